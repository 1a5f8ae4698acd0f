package unnamed;

/**
 * One step of a PagedTextView's page slide and scroll animation.
 */
final class PageSlideTask implements Runnable {
	private final PagedTextView view;

	PageSlideTask(PagedTextView view) {
		this.view = view;
	}

	public final void run() {
		PagedTextView.animate(view);
	}
}
