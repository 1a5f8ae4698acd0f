package unnamed;

/**
 * Scrolls a list so that a newly focused item is visible.
 */
final class FocusScroller implements ResultListener {
	/** The list*/
	private final ScrollableList flow;

	/**
	 * Constructs.
	 */
	FocusScroller(ScrollableList list) {
		super();
		flow = list;
	}

	public final void onResult(Object source, String auxData) {
		// Only "Focused" notices for items that are still focused scroll the list.
		if ("Focused".equals(auxData)) {
			Widget item = (Widget) source;
			if (item.hasFocus()) {
				// The item's y is relative to the visible list. An item above the top scrolls the
				// list by -y, and one past the bottom aligns its bottom edge. Example: list 100
				// tall, item at 90 and 20 tall gives a scroll of -10.
				if (item.getY() < 0) {
					ScrollableList.scrollBy(flow, -item.getY());
				} else if (item.getY() + item.getHeight() > flow.getHeight())
					ScrollableList.scrollBy(flow, flow.getHeight() - (item.getY() + item.getHeight()));
			}
		}
	}
}
