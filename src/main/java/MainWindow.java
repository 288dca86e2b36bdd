/*
 * Frame hosting the animation and its control panel; start() resets everything, while each frame
 * repaint re-reads the fields via reset(false).
 */
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;

class MainWindow extends Frame
{
	boolean is_applet;
	Animation anim;

	public void start() { anim.reset(true); }

	public boolean handleEvent(Event evt)
	{
		if (evt.id == Event.WINDOW_DESTROY)
		{
			anim.stop(); hide(); removeAll(); dispose();
            // An applet's window only closes; a standalone run ends the JVM.
            if(!is_applet) System.exit(0);
		}
		return super.handleEvent(evt);
	}

	public void paint(Graphics g)
	{
		anim.reset(false);
	}

    MainWindow(String s, String[] STR,boolean _isapplet) {
		super(s); is_applet = _isapplet;
		add("Center",anim = new Animation(this,STR));
    }
}
