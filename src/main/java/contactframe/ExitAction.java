/*
 * Exit handler: clears the display, lets destroyApp(false) hide the top screen and save the
 * history, then tells the platform the MIDlet has ended.
 */
package contactframe;

import javax.microedition.lcdui.Display;

import unnamed.ActionListener;
import unnamed.EventData;

final class ExitAction implements ActionListener {
		
	private final ContactFrameMidlet midlet;
	
	ExitAction(final ContactFrameMidlet midlet) {
		this.midlet = midlet;
	}


	public final void handle(final EventData event) {
		Display.getDisplay(midlet).setCurrent(null);
		midlet.destroyApp(false);
		midlet.notifyDestroyed();
	}

}
