package unnamed;

/**
 * A modal message box: a title, a text, an optional image and up to two buttons. Its action
 * listeners hear which button was pressed: the event's second object is Boolean.TRUE for the
 * positive one.
 *
 * Flags: 1 no positive button, 4 a negative button, 8 a text field (0x10 as password field), 0x20
 * hide after an answer.
 */
public final class DialogScreen extends ActionItem {
	private final int flags;
	private final String positiveLabel;
	private final String negativeLabel;
	private final DialogLayout layout;

	public DialogScreen(String title, String text, int flags, ImageHolder image) {
		this(title, text, flags, image, null, null);
	}

	public DialogScreen(String title, String text, int flags, Object image, String positiveLabel,
			String negativeLabel) {
		this.flags = flags;
		this.positiveLabel = positiveLabel;
		this.negativeLabel = negativeLabel;
		setBorder(Padding.EMPTY);
		layout = new DialogLayout(this, title, text, image == null ? new ImageHolder() : (ImageHolder) image);
		add(layout);
	}

	/** As wide as the screen but for a margin, as tall as its content. */
	public final Size getPreferredSize() {
		Widget root = getParent() == null ? this : getParent();
		int width = root.getWidth() - 16;
		return new Size(width, layout.getPreferredHeight(width));
	}

	public final void handleEvent(int event, Object data) {
		super.handleEvent(event, data);
		if (event == 8)
			layout.setBounds(0, 0, getWidth(), getHeight());
	}

	/** Shows the dialog centred over the widget, on the canvas's screen. */
	public final void show(MainCanvas canvas, Widget over) {
		int width = canvas.getWidth() - 16;
		int height = layout.getPreferredHeight(width);
		positionItem(over, (over.getWidth() - width) / 2, (over.getHeight() - height) / 2);
	}

	/** false hides the dialog. */
	public final void setShown(boolean shown) {
		setVisible(shown);
		if (!shown && getParent() != null)
			getParent().removeChild(this);
	}

	static DialogLayout getLayout(DialogScreen dialog) {
		return dialog.layout;
	}

	static int getDialogFlags(DialogScreen dialog) {
		return dialog.flags;
	}

	static String getPositiveLabel(DialogScreen dialog) {
		return dialog.positiveLabel;
	}

	static String getNegativeLabel(DialogScreen dialog) {
		return dialog.negativeLabel;
	}
}
