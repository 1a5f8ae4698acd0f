/*
 * Widget that, on event type 8, renders its background, a Drawable border and a centred icon into
 * an off-screen image. It then paints by copying that image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Thumbnail extends Widget {
	private Drawable drawable;
	private Image icon;
	private Image buffer;
	public Thumbnail() {
		this(Theme.getInstance().getBorder(4015), null);
	}
	public Thumbnail(Drawable drawable, Image icon) {
		this.drawable = drawable;
		this.icon = icon;
		setBackground(Theme.getInstance().getColor(1005));
	}
	protected final void paint(Graphics g) {
		// Nothing is painted until a type 8 event has filled the buffer.
		if(buffer != null) {
			Rectangle bounds = this.getRect();
			g.drawImage(buffer, bounds.getX(), bounds.getY(), 0);
		}
	}
	public final void handleEvent( int eventType, Object data ) {
		switch( eventType ) {
		case 8: {
			// Renders the background, border and icon into an off-screen buffer.
			if(this.getWidth() < 1 || this.getHeight() < 1)
				return;
			Rectangle bounds = this.getRect();
			// A new image is made on each such event, sized to the current bounds; zero sizes
			// return early above because createImage needs positive sizes.
			buffer = Image.createImage(bounds.getWidth(), bounds.getHeight());
			Graphics g = buffer.getGraphics();
			if ((this.getBackground() & 0xff000000) != 0) {
	            g.setColor(this.getBackground());
	            g.fillRect(0, 0, this.getWidth(), this.getHeight());
	        }
			drawable.paint(g, 0, 0, bounds.getWidth(), bounds.getHeight());
			if(icon != null) {
				// Centres the icon in the buffer, so a 20-wide icon in 60-wide bounds lands at 20.
				g.drawImage(icon, (bounds.getWidth() - icon.getWidth()) / 2,
						(bounds.getHeight() - icon.getHeight()) / 2, 
						0);
			}
		} break;
		default: break;
		}
	}
	public final Rectangle getBounds() {
		// The reported bounds are the drawable's layout of the widget rectangle, not the rectangle
		// itself.
		return drawable.layout(this.getRect());
	}
}
