/*
 * An immutable rectangle with a point test.
 */
package unnamed;

/**
 * A position and a size.
 */
public final class Rectangle {
	private final int x, y, width, height;

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final boolean contains(int px, int py) {
		// The left and top edges count and the right and bottom do not: with x 10 and width 5, 10
		// to 14 are inside and 15 is not.
		return px >= x && py >= y && px < x + width && py < y + height;
	}
}
