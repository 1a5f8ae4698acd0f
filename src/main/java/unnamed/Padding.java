package unnamed;

/**
 * An empty border of fixed widths; it paints nothing.
 */
public final class Padding extends MarginedItem {
	public static final Padding EMPTY = new Padding(0, 0, 0, 0);

	public Padding(int left, int top, int right, int bottom) {
		super(new Insets(top, left, bottom, right));
	}
}
