/*
 * Paintable shape that reports its Insets and lays out a Rectangle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Drawable {
	void paint(Graphics g, int x, int y, int width, int height);
	Insets getSize();
	Rectangle layout(Rectangle rect);
}
