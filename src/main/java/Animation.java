import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

// Animation object which draws the animation frames

class Animation extends Canvas implements Runnable {

	int indexNumber;// index number for counting phase mod waveLength
	int maxNumber = 300, x1, y1, x2, y2, xs, ys;
	Thread animThread;
	long delay;
	long startTime;
	long lastTime;
	boolean frozen;
	int moving;
	int ys2;
	Dimension area;

	// Initialize the Animation
	// -- that's all we have to do in the way of initialization
	void init() {
		indexNumber = 0; frozen = false; startTime = 0L;
		moving = 0;
		xs = 0;
		delay = 100;
	}

	public void reset(boolean rs) {
		area = size();
		// Text that is not a whole number keeps the last value, which is written back below.
		try { distance = Integer.parseInt(controls.distance.getText().trim()); } catch(NumberFormatException e) {}
		try { wavelength = Integer.parseInt(controls.wavelength.getText().trim()); } catch(NumberFormatException e) {}

		// Both values are forced positive and at least 3, so wavelength/3 in run() is at least 1
		// and the phase always advances.
		if(wavelength<0) wavelength = -wavelength;
		if(wavelength<3) wavelength = 3;
		if(distance<0) distance = -distance;
		if(distance<3) distance = 3;
		controls.distance.setText(distance+"");
		controls.wavelength.setText(wavelength+"");

		// For wavelength 15, 80%15 = 5, so both sources sit at x = 75, a whole number of
		// wavelengths, where the plane fronts meet the circles.
		x2 = x1 = 80 - 80%wavelength;
		// The sources are centred vertically: height 300 and distance 150 give y1 = 75 and y2 =
		// 225.
		y1 = (area.height - distance) / 2;  y2 = y1 + distance;
		// This is the largest radius worth drawing, from a source to the farthest corner, plus five
		// wavelengths. For width 600, x1 = 75 and y2 = 225, sqrt(525*525 + 225*225) = 571, plus 75
		// gives 646.
		maxNumber = (int) Math.sqrt((area.width - x1) * (area.width - x1) + y2 * y2) + 5 * wavelength;
		maxNumber += wavelength % maxNumber;
		if(rs) {
			indexNumber = 0;
			// xs of 0 means no probe point has been chosen yet, so a default is placed 15
			// wavelengths to the right of the sources.
			if(xs==0) {
				xs = x1 + 15 * wavelength;
				ys = y1;
			}
		}
		writeText(xs,ys);
		start();
	}

	// Start the animation
	void start()  {
		frozen  = false;
		if(animThread == null) {
			animThread = new Thread(this);
			animThread.start();
			startTime = lastTime = System.currentTimeMillis();
		}
	}

	// Stop the animation
        public void stop() {
		animThread = null;
	}

	// The body of the animation thread.  Note that a simple integer 
	// is used to count the frames and compute the appropriate offset
	public void run()  {
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		while (Thread.currentThread() == animThread) {
			if (!frozen) {
				// Wrapping back by a whole wavelength keeps indexNumber unchanged mod wavelength,
				// so the pattern does not jump.
				indexNumber+=wavelength/3;
				if(indexNumber>maxNumber) indexNumber -= wavelength;
				repaint();
			}
			try {// sleeping until starTime+delay==current time in milliseconds
				// Each frame is timed from the previous target rather than from now, so the rate
				// does not drift. A late frame sleeps 0.
				startTime += delay;
				Thread.sleep(Math.max(0,startTime-System.currentTimeMillis()));
			} catch(InterruptedException e) { break; }
		}
	}

	// Input control for the Animation object
        public boolean mouseDown(Event evt, int x, int y) {
		// The hit test uses the |dx|+|dy| distance. Source 2 is checked before source 1.
		if(Math.abs(x-x2)+Math.abs(y-y2)<wavelength ) moving=1;
		else if(Math.abs(x-x1)+Math.abs(y-y1)<wavelength) moving=-1;

		// This rounds the phase up to a whole wavelength, for example 37 becomes 45 when the
		// wavelength is 15.
		if(indexNumber%wavelength!=0)
			indexNumber += wavelength-indexNumber%wavelength;
		frozen = !frozen;

		// META_MASK marks the right button. A right click only toggles freezing and leaves the
		// probe alone.
		if(evt.modifiers!=Event.META_MASK) {
		if(moving==0) { xs = x; ys = y; }
		else { ys2 = y; };
		writeText(xs,ys);
		repaint();
		}
		return true;
	}
	double ratio1,ratio2;
	
	String d2String(double d) {
		String s;
		// The value is rounded to the nearest tenth, for example 3.79 gives "3.8".
		s = String.valueOf( (float) (Math.round(10*d)/10.0) );
		// Add ".0" if the string has no decimal point
		if(s.indexOf(".")==-1) s += ".0";
		return s;
	}

	// Input control for the Animation object
        public boolean mouseDrag(Event evt, int x, int y) {
		if(moving!=0) { 
			// Moving one source mirrors the other about the centre, so the pair stays centred.
			if(moving==1) { y2=y; y1=area.height-y; }
			else { y1=y; y2=area.height-y; }
			if(y1>y2) { ys2=y1; y1=y2; y2=ys2; }
			// Because y1 <= y2 here, distance is zero or negative, and the field shows its
			// magnitude.
			distance=y1-y2;
			controls.distance.setText(""+(-distance));
		}
		else { xs = x; ys = y; }
	
		writeText(xs,ys);
		repaint();
		return true;
	}

	// Input control for the Animation object
        public boolean mouseUp(Event evt, int x, int y) {
		// A left click toggles freezing on both down and up, so it freezes only while held.
		if(evt.modifiers!=Event.META_MASK) frozen = !frozen;
		moving = 0;
		return true;
	}

	void writeText(int xs,int ys) {
		double k=10;
		// Both ratios are path lengths measured in wavelengths.
		ratio1 = Math.sqrt((xs-x1)*(xs-x1)+(ys-y1)*(ys-y1))/(wavelength);
		ratio2 = Math.sqrt((xs-x2)*(xs-x2)+(ys-y2)*(ys-y2))/(wavelength);
		ratio1 = (int)(ratio1*k)/k;
		ratio2 = (int)(ratio2*k)/k;
		if(controls.mouseP != null) 
			controls.mouseP.setText(d2String(ratio1) + " - " + d2String(ratio2)+" = "+d2String(ratio1-ratio2));
	}


	// Update is overridden to avoid flashing which can occur in animation systems
	public void paint(Graphics g) { update(g); }

	// The off-screen image to draw to
	Dimension offDimension;
	Image offImage;
	Graphics offGraphics;

	// Update the display
	public void update(Graphics g) {
		// The off-screen buffer is rebuilt whenever the canvas size changes.
		Dimension d = area = size();

		// Create the off-screen graphics context, if required
		if ((offGraphics == null)
		|| (area.width != offDimension.width) || (area.height != offDimension.height)) {
			offDimension = d;
			offImage = createImage(d.width, d.height);
			offGraphics = offImage.getGraphics();
		}

		offGraphics.setColor(getBackground());// Erase the previous image
		offGraphics.fillRect(0, 0, d.width, d.height);

		offGraphics.setColor(Color.black);
		offGraphics.drawRect(0, 0, d.width-1, d.height-1);
		offGraphics.setColor(Color.blue);
		offGraphics.drawLine(x1-1,0,x1-1,y1-2);
		offGraphics.drawLine(x1-1,y1+2,x1-1,y2-2);
		offGraphics.drawLine(x1-1,y2+2,x1-1,d.height);

		offGraphics.setColor(Color.red);
		offGraphics.drawLine(x1,y1,xs,ys);
		offGraphics.drawLine(x2,y2,xs,ys);
		if(ratio1<ratio2) {
			double ik = 1-(ratio1/ratio2);
			offGraphics.drawLine(x1,y1,x2+(int)(ik*(xs-x2)),y2+(int)(ik*(ys-y2)));
			int rk = (int)(wavelength*(ratio2-ratio1) );
			offGraphics.drawArc(x2-rk,y2-rk,2*rk,2*rk,-90,180);
		}
		else if (ratio2<ratio1) {
			double ik = 1-(ratio2/ratio1);
			offGraphics.drawLine(x2,y2,x1+(int)(ik*(xs-x1)),y1+(int)(ik*(ys-y1)));
			int rk = (int)(wavelength*(ratio1-ratio2) );
			offGraphics.drawArc(x1-rk,y1-rk,2*rk,2*rk,-90,180);
		}

		offGraphics.setColor(Color.black);
		// Draw the frame representing the current image
		if(indexNumber>0) {
			int x, rk;
			double aa = 180.0/Math.PI;
			for(x=indexNumber-(indexNumber/wavelength)*wavelength;x<x1;x+=wavelength)
				offGraphics.drawLine(x,0,x,d.height);
			for(x=indexNumber;x>0;x-=wavelength) {
				if(x>y2) rk = (int)(aa*Math.asin((double)y2/x));
				else rk = 90;
				offGraphics.drawArc(x1-x,y1-x,2*x,2*x,-rk,2*rk);
				offGraphics.drawArc(x2-x,y2-x,2*x,2*x,-rk,2*rk);
			}
		}

		g.drawImage(offImage, 0, 0, this);
	}

	// Constructor for the Animation object
	Animation(MainWindow mainWindow, String[] s)
	{
		controls = new control(this,s);
		mainWindow.add("North",controls);
		setBackground(Color.white);
		init();
	}

	control controls;
	int distance, wavelength;
}
