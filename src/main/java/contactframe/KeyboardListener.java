/*
 * Lays out the midlet's widgets again only when the control bar reports "KeyBoardVisible"; any
 * other result is ignored.
 */
package contactframe;

import unnamed.ResultListener;

final class KeyboardListener implements ResultListener {
	
	private final ContactFrameMidlet midlet;
	
	KeyboardListener(final ContactFrameMidlet midlet) {
		super();
		this.midlet = midlet;
	}
	public final void onResult(final Object subject, final String result) {
		if("KeyBoardVisible".equals(result)) {
			midlet.layoutWidgets();
		}
	}
	
}
