/*
 * Opens a chosen grid item's page by its id and shows it.
 */
package unnamed;

/**
 * Opens the page of the grid item that was chosen.
 */
final class OpenItemListener implements ActionListener {
	private final ContactDataReader reader;

	OpenItemListener(ContactDataReader reader) {
		this.reader = reader;
	}

	public final void handle(EventData event) {
		// The event's second object must be a GridItem.
		GridItem item = (GridItem) event.getSecond();
		try {
			Widget page = reader.getDispatcher().loadPage(item.id, null, true);
			if (page != null)
				reader.getDispatcher().getMidlet().justVisible(page);
		} catch (Exception e) {
			// Failures are printed and dropped, so the current page stays.
			e.printStackTrace();
		}
	}
}
