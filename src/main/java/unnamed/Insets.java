package unnamed;

/**
 * The widths of the four edges of a border.
 */
public final class Insets {
	public int top, left, bottom, right;

	public Insets(int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}
}
