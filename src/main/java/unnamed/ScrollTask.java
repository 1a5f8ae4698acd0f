package unnamed;

/**
 * Scrolls a TextItem's text to the left while it is too wide, starting again from the right.
 */
final class ScrollTask implements Runnable {
	private final TextItem item;
	private final int rate;
	private final int switchRate;

	ScrollTask(TextItem item, int rate, int switchRate) {
		this.item = item;
		this.rate = rate;
		this.switchRate = switchRate;
	}

	public final void run() {
		while (TextItem.isScrolling(item)) {
			if (TextItem.advanceScroll(item, -rate) < -TextItem.getTextWidth(item))
				TextItem.setScrollOffset(item, item.getWidth());
			item.repaint();
			try {
				Thread.sleep(switchRate);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
