package unnamed;

/**
 * One step of a PagedTextView's page slide and scroll animation.
 */
final class ScrollTask2 implements Runnable {
	private final PagedTextView view;

	ScrollTask2(PagedTextView view) {
		this.view = view;
	}

	public final void run() {
		PagedTextView.animate(view);
	}
}
