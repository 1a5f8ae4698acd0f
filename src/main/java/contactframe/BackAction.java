/*
 * Back handler: pops the previous screen from the midlet's history and shows it through
 * justVisible, and does nothing when pop returns null.
 */
package contactframe;

import unnamed.ActionListener;
import unnamed.EventData;
import unnamed.Widget;

final class BackAction implements ActionListener {
	
	private final ContactFrameMidlet midlet;
	
	BackAction(ContactFrameMidlet midlet) {
		this.midlet = midlet;
	}

	public final void handle(final EventData event) {
		Widget screen = midlet.getBackwardManager().pop();
		if( screen != null) {
			midlet.justVisible(screen);
		}
	}
	
}
