/*
 * Applet, or standalone program through main, that opens a MainWindow running the wave animation.
 * init takes labels and window settings from applet parameters, then opens a window at once unless
 * a "wait" parameter is set; the added button opens further numbered windows. go sizes, shows and
 * starts whichever window m holds.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Event;

public class startButton extends Applet {
	String buttonText = "start";
	String windowTitle = "Virtual Lab. Java by Jane Doe";
	int windowWidth = 600;
	int windowHeight = 300;
	MainWindow m;
	int windowCount = 1;
	String rts;
	String[] STR = {"Start","Distance","Wavelength"};

	public void init() {
		for(int i=0;i<STR.length;i++) {
			// A parameter named after a default label, such as Distance, replaces that label.
			if( (rts=getParameter(STR[i]) ) != null) STR[i] = rts;
		}

    	String k;
		if( ( k = getParameter("buttonText") ) != null) buttonText = k; else buttonText = STR[0];
		if( ( k = getParameter("windowTitle") ) != null) windowTitle = k;
		if( ( k = getParameter("windowWidth") ) != null) windowWidth = Integer.parseInt(k);
		if( ( k = getParameter("windowHeight") ) != null) windowHeight = Integer.parseInt(k);
		if( ( k = getParameter("wait") ) == null) {
			m = new MainWindow(windowTitle,STR,true);
			go();
		}
		add(new Button(buttonText));
	}

	private void go() {
		m.resize(windowWidth, windowHeight);
		m.show();
		m.start();
	}

    public boolean action(Event e, Object what) {
		if (e.target instanceof Button && ((String)what).equals(buttonText)) {
			m = new MainWindow(windowCount++ + ": " + windowTitle,STR,true);
		}
		// Any other action re-shows and restarts the current window.
		go();
		return true;
    }

	// Main method for running the applet as an application as well
	public static void main(String args[]) {
	new startButton().begin();
	}

	private void begin() {
		m = new MainWindow(windowTitle,STR,false);
		go();
	}
}
