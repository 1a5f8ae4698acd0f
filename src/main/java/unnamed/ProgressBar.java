package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A bar which shows a window of a total range.
 */
public final class ProgressBar extends Widget {

	private int orientation;

	private int offset;

	private int length;

	/**
	 * Starts at 1 because paintBar divides by total; it must stay non-zero.
	 */
	private int total = 1;

	public ProgressBar(int style) {
		super();
		setFocusable(false);
		// Orientation starts at 0, so this call switches to vertical and invalidates the layout.
		setOrientation(1);
		setBackground(Theme.getInstance().getColor(1000));
		setColor(Theme.getInstance().getColor(1001));
	}

	protected final void paint(Graphics g) {
		final int w = getWidth();

		final int h = getHeight();

		g.setColor(getColor());

		// orientation 1 draws the bar vertically
		if (orientation == 1) {
			// Offset and length are scaled from the total range to pixels, and length times h must
			// fit in an int. Example: offset 25, length 50, total 100 and height 200 give a bar
			// starting at y 50 that is 100 tall.
			final int barHeight = (length * h) / total;

			g.fillRect(0, (offset * h) / total, w, barHeight);
			return;
		}

		final int barWidth = (length * w) / total;

		g.fillRect((offset * w) / total, 0, barWidth, h);
	}

	/**
	 * Sets the orientation.
	 * 
	 * @param direction
	 *            The orientation.
	 */
	public final void setOrientation(int direction) {
		// The layout is invalidated only on a real change.
		if (orientation != direction) {
			orientation = direction;
			updateLayout();
		}
	}

	/**
	 * Returns the orientation.
	 * 
	 * @return The orientation.
	 */
	public final int getOrientation() {
		return orientation;
	}

	/**
	 * Set the current window.
	 * 
	 * @param offset
	 *            The start of the window
	 * @param length
	 *            The window size
	 * @param total
	 *            The total range
	 */
	public final void setWindow(int offset, int length, int total) {
		this.offset = offset;
		this.length = length;
		this.total = total;
		repaint();
	}

	/**
	 * Set the current offset.
	 * 
	 * @param offset
	 *            The start of the window
	 */
	public final void setOffset(int offset) {
		setWindow(offset, length, total);
	}
}
