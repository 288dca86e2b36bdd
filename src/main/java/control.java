import java.awt.Button;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class control extends Panel {
	private Button  action;
	String STR[];
	public TextField  distance,wavelength;
	TextField mouseP;
	Animation anim;

	public boolean action(Event evt, Object what) {
		String label = (String)what;
		if (evt.target instanceof Button) {
			// STR[0] may have been replaced by an applet parameter, so the label is compared to it
			// rather than to a literal.
			if (label.equals(STR[0])) anim.reset(true);
			return true;
		}
		else if (evt.target instanceof TextField && evt.id == Event.ACTION_EVENT) {
			// The return value is false, so the event continues to be handled after the reset.
			anim.reset(false);
		}
		return false;
	}

	control(Animation anim0,String[] s) { //source control
		anim = anim0;
		STR = s;
		add(new Label(STR[1]));	
		add(distance = new TextField("150",4));
		add(new Label(STR[2]));	
		add(wavelength = new TextField("15",4));
		add(action = new Button(STR[0]));
		add(mouseP = new TextField("0 , 0",14));
		// The fields take numbers only. With input methods on, a focused field makes AWT hand the
		// frame's window events to listeners, and MainWindow.handleEvent never sees WINDOW_DESTROY.
		distance.enableInputMethods(false); wavelength.enableInputMethods(false); mouseP.enableInputMethods(false);
	}
}
