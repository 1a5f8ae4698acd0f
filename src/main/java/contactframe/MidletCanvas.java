/*
 * Canvas that lays out the midlet's widgets again after the base class handles each size change.
 */
package contactframe;

final class MidletCanvas extends unnamed.MainCanvas {
	
	private final ContactFrameMidlet midlet;
	
	MidletCanvas(final ContactFrameMidlet midlet) {
		this.midlet = midlet;
	}

	public final void sizeChanged(int width, int height) {
		super.sizeChanged(width, height);
		midlet.layoutWidgets();
	}

}
