package unnamed;

/**
 * A listener which when attached to a button representing either the next or
 * the previous text items, scrolls content forwards or backwards.
 */
final class PagerCommandListener implements ActionListener {

	/** The Pager we're forwarding the next/prev to. */
	private final PagedTextView pager;

	/**
	 * Creates a new Pager CommandListener forwarding next and prev commands to
	 * the given pager.
	 * @param p The pager we belong to.
	 */
	PagerCommandListener(PagedTextView p) {
		super();
		pager = p;
	}

	public final void handle(EventData event) {
		ButtonItem source = (ButtonItem) event.getFirst();
		// Commands are matched exactly as "next" and "previous", and any other command is ignored.
		// The source must be a ButtonItem.
		if ("next".equals(source.getActionCommand()))
			PagedTextView.advancePage(pager);
		else if ("previous".equals(source.getActionCommand()))
			pager.previousPage();
	}
}
