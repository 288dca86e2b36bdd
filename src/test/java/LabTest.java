/*
 * Tests the virtual lab by building its window either through main or through an applet whose host
 * is faked by a stub, then driving it with synthetic mouse, action and window events. Each event
 * is dispatched on the AWT event thread and waited for, so the asserts that follow read the state
 * the handlers left behind. Fields of Animation and the texts of its control row are checked
 * directly. Tests about the running phase sleep so the animation thread can move it.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.*;
import java.awt.event.*;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

// Each test drives the classes as startButton joins them, under the display of xvfb-run.
public class LabTest {

	// The test plays the applet host: its stub hands over the parameters, given as name, value, ...
	static startButton applet(String... p) throws Exception {
		Map<String,String> params = new HashMap<>();
		// Arguments come in name, value pairs, so an odd count throws at p[i+1]. A repeated name
		// keeps its last value, and a name never given reads as null.
		for(int i=0;i<p.length;i+=2) params.put(p[i],p[i+1]);
		startButton s = new startButton();
		s.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String name) { return params.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int w, int h) { }
		});
		// init runs on the event thread, and invokeAndWait returns only after it finishes.
		EventQueue.invokeAndWait(s::init);
		return s;
	}

	/**
	 * No parameters are given, so every getParameter call inside init returns null.
	 */
	static Animation open() throws Exception { return applet().m.anim; }

	static void post(Component c, AWTEvent e) throws Exception {
		// dispatchEvent goes straight to the component's handlers, and invokeAndWait blocks until
		// they have returned.
		EventQueue.invokeAndWait(() -> c.dispatchEvent(e));
	}

	static void mouse(Animation a, int id, int x, int y, int modifiers) throws Exception {
		// The modifiers choose the button: BUTTON1_MASK acts as a left click and META_MASK as a
		// right click.
		post(a, new MouseEvent(a, id, 0, modifiers, x, y, 1, false));
	}

	static void press(Button b) throws Exception {
		post(b, new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	static void enter(TextField f, String text) throws Exception {
		// The text is set before the event is posted, so a listener that reads the field sees the
		// new value.
		f.setText(text);
		post(f, new ActionEvent(f, ActionEvent.ACTION_PERFORMED, text));
	}

	@Test public void mainShowsTheLabWithTheDefaultProbe() throws Exception {
		startButton.main(new String[0]);
		MainWindow m = null;
		// Frames left over from other tests may live in the same JVM, so only a window not owned
		// by an applet is taken.
		for(Frame f : Frame.getFrames()) if(f instanceof MainWindow && !((MainWindow)f).is_applet) m = (MainWindow)f;
		assertEquals("Virtual Lab. Java by Jane Doe", m.getTitle());
		assertTrue(m.anim.isShowing() && m.anim.controls.isShowing());
		// The default probe sits 225 px right of the slits; at 15 px per wavelength this is the
		// 15.0 that opens the readout.
		assertEquals(m.anim.x1 + 15 * 15, m.anim.xs);
		assertEquals("15.0 - 18.0 = -3.0", m.anim.controls.mouseP.getText());
	}

	@Test public void phaseAdvancesHoldsWhileFrozenAndStepsBackAWholeWavelength() throws Exception {
		Animation a = open();
		int i = a.indexNumber;
		Thread.sleep(300);
		assertTrue(a.indexNumber > i);
		a.frozen = true;
		// Waits for any tick in progress to finish before sampling the frozen phase.
		Thread.sleep(150);
		i = a.indexNumber;
		Thread.sleep(300);
		assertEquals(i, a.indexNumber);
		// Starts the phase just under its limit. Afterwards it must stay within the last
		// wavelength and differ from the start by whole steps of wavelength/3, which is 5 px at
		// wavelength 15.
		int top = a.indexNumber = a.maxNumber - 1;
		a.frozen = false;
		Thread.sleep(500);
		assertTrue(a.indexNumber <= a.maxNumber && a.indexNumber > a.maxNumber - a.wavelength);
		assertEquals(0, (a.indexNumber - top) % (a.wavelength / 3));
	}

	@Test public void leftClickMovesTheProbeAndRunsAgainOnRelease() throws Exception {
		Animation a = open();
		int x = a.x1 + 45, y = a.y1;
		mouse(a, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_MASK);
		assertTrue(a.frozen);
		mouse(a, MouseEvent.MOUSE_RELEASED, x, y, InputEvent.BUTTON1_MASK);
		assertFalse(a.frozen);
		assertEquals(x, a.xs);
		assertEquals(y, a.ys);
		// 45 px and sqrt(45*45 + 150*150) = 156.6 px, in wavelengths of 15
		assertEquals("3.0 - 10.4 = -7.4", a.controls.mouseP.getText());
	}

	@Test public void readOutDifferenceIsTheDifferenceOfTheShownLengths() throws Exception {
		Animation a = open();
		for(int x = a.x1 + 5; x < a.getWidth(); x += 31)
			for(int y = 5; y < a.getHeight(); y += 47) {
				mouse(a, MouseEvent.MOUSE_DRAGGED, x, y, InputEvent.BUTTON1_MASK);
				// Splitting on " - " or " = " gives the two shown lengths and their difference.
				// The 0.01 tolerance allows for the one-decimal rounding.
				String[] t = a.controls.mouseP.getText().split(" [-=] ");
				assertEquals(a.controls.mouseP.getText(), Double.parseDouble(t[0]) - Double.parseDouble(t[1]), Double.parseDouble(t[2]), 0.01);
			}
	}

	@Test public void rightClickTogglesFreezingAndKeepsTheProbe() throws Exception {
		Animation a = open();
		int xs = a.xs, ys = a.ys;
		for(boolean frozen : new boolean[] {true, false}) {
			// Each right-button press and release at the same point flips frozen, first to true
			// and then back to false.
			mouse(a, MouseEvent.MOUSE_PRESSED, 200, 100, InputEvent.META_MASK);
			mouse(a, MouseEvent.MOUSE_RELEASED, 200, 100, InputEvent.META_MASK);
			assertEquals(frozen, a.frozen);
		}
		assertEquals(xs, a.xs);
		assertEquals(ys, a.ys);
	}

	@Test public void draggingSlit2MovesSlit1Mirrored() throws Exception {
		Animation a = open();
		int y = a.y2 + 20;
		// The press lands 3 px right of and 5 px above slit 2 and still grabs it.
		mouse(a, MouseEvent.MOUSE_PRESSED, a.x2 + 3, a.y2 - 5, InputEvent.BUTTON1_MASK);
		mouse(a, MouseEvent.MOUSE_DRAGGED, a.x2, y, InputEvent.BUTTON1_MASK);
		mouse(a, MouseEvent.MOUSE_RELEASED, a.x2, y, InputEvent.BUTTON1_MASK);
		assertEquals(y, a.y2);
		assertEquals(a.getHeight(), a.y1 + a.y2);
		assertEquals("" + (a.y2 - a.y1), a.controls.distance.getText());
	}

	@Test public void fieldsAreReReadOnEnterAndStartSetsThePhaseBack() throws Exception {
		Animation a = open();
		control c = a.controls;
		a.indexNumber = 300;
		// Component 4 of the control row is the Start button.
		press((Button)c.getComponent(4));
		assertTrue(a.indexNumber < a.wavelength);
		a.indexNumber = 300;
		int xs = a.xs, ys = a.ys;
		enter(c.distance, "-20");
		enter(c.wavelength, "1");
		// A distance of -20 is shown as 20, and a wavelength of 1 is raised to 3.
		assertEquals("20", c.distance.getText());
		assertEquals("3", c.wavelength.getText());
		assertEquals(20, a.y2 - a.y1);
		assertEquals(3, a.wavelength);
		// Entering field values leaves the phase and the probe as they were.
		assertTrue(a.indexNumber >= 300);
		assertEquals(xs, a.xs);
		assertEquals(ys, a.ys);
	}

	@Test public void slitsSitOnWholeWavelengthsAndFrontsReachTheFarCorners() throws Exception {
		Animation a = open();
		for(String w : new String[] {"7", "15", "33"}) {
			enter(a.controls.wavelength, w);
			assertEquals(0, a.x1 % a.wavelength);
		}
		enter(a.controls.distance, "" + a.getHeight());
		enter(a.controls.wavelength, "3");
		// With the slits a full height apart, the fronts must reach from slit 2 to the far corner.
		assertTrue(a.maxNumber >= Math.hypot(a.getWidth() - a.x1, a.y2));
	}

	@Test public void appletOpensWindowsAsItsParametersSay() throws Exception {
		startButton s = applet("windowTitle", "T", "windowWidth", "500", "windowHeight", "250",
			"Start", "Go", "Distance", "D", "Wavelength", "W");
		assertTrue(s.m.isShowing());
		assertEquals("T", s.m.getTitle());
		assertEquals(new Dimension(500, 250), s.m.getSize());
		Component[] row = s.m.anim.controls.getComponents();
		// The row is laid out as label, field, label, field, button.
		assertEquals("D", ((Label)row[0]).getText());
		assertEquals("W", ((Label)row[2]).getText());
		assertEquals("Go", ((Button)row[4]).getLabel());

		// With "wait" given, init opens no window until the applet's button is pressed.
		s = applet("windowTitle", "T", "wait", "");
		assertNull(s.m);
		// Each press opens a new window whose title is prefixed with a running count.
		for(String title : new String[] {"1: T", "2: T"}) {
			MainWindow before = s.m;
			press((Button)s.getComponent(0));
			assertNotSame(before, s.m);
			assertEquals(title, s.m.getTitle());
			assertTrue(s.m.isShowing());
		}
	}

	@Test public void closingAnAppletWindowDisposesItAndEndsItsAnimation() throws Exception {
		MainWindow m = applet().m;
		TextField f = m.anim.controls.distance;
		EventQueue.invokeAndWait(f::requestFocus);
		// Waits up to five seconds for the field to take focus before the window is closed.
		for(int i=0; i<50 && !f.isFocusOwner(); i++) Thread.sleep(100);
		assertTrue(f.isFocusOwner());
		Thread t = m.anim.animThread;
		post(m, new WindowEvent(m, WindowEvent.WINDOW_CLOSING));
		// The close must end the animation thread within two seconds and dispose the window.
		t.join(2000);
		assertFalse(t.isAlive());
		assertFalse(m.isDisplayable());
	}
}
