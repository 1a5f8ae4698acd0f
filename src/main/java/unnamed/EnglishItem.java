/*
 * Builds 44 Option keys: forty character keys from the four rows and a bottom row of backspace,
 * space and two arrow keys. It lays them out when event 8 arrives, and forwards each key action to
 * the canvas.
 */
package unnamed;

/**
 * On-screen keyboard with an English layout; its keys send their codes to the canvas as
 * VirtualKeyboard's do.
 */
public final class EnglishItem extends BaseContentItem implements ItemCallback {
	private static final String[] ROWS = { "1234567890", "qwertyuiop", "asdfghjkl.", "zxcvbnm,?!" };
	private static final String[] LABELS = { "Bksp", " ", "\u2190", "\u2192" };
	private static final int[] CODES = { -8, 32, -3, -4 };

	private final String title;
	private final Option[] keys = new Option[44];

	public EnglishItem(MainCanvas canvas, String title) {
		super(canvas);
		this.title = title;
		setBorder(Padding.EMPTY);
		for (int i = 0; i < keys.length; i++) {
			// Keys below 40 take row i / 10 and column i % 10, so key 13 is 'r'; keys 40 to 43
			// take the special codes in order.
			int code = i < 40 ? ROWS[i / 10].charAt(i % 10) : CODES[i - 40];
			keys[i] = new Option(code);
			keys[i].setLabel(i < 40 ? String.valueOf((char) code) : LABELS[i - 40]);
			keys[i].setActionTarget(this);
			add(keys[i]);
		}
	}

	public final String getTitle() {
		return title;
	}

	/** Ten square keys a row, five rows. */
	public final int getPreferredHeight(int width) {
		// Integer division makes square keys: width 240 gives 24-pixel keys and a height of 120.
		return width / 10 * 5;
	}

	public final void handleEvent(int event, Object data) {
		super.handleEvent(event, data);
		if (event == 8) {
			int size = getWidth() / 10;
			for (int i = 0; i < 40; i++)
				keys[i].setBounds(i % 10 * size, i / 10 * size, size, size);
			// Bottom-row widths in key units add up to ten; with size 24 the four keys start at x
			// 0, 48, 168 and 192.
			int[] widths = { 2, 5, 1, 2 };
			for (int i = 0, x = 0; i < 4; x += widths[i++] * size)
				keys[40 + i].setBounds(x, 4 * size, widths[i] * size, size);
		}
	}

	public final void onAction(Object source, int keyType) {
		// The key code comes from the pressed Option and the event type passes through unchanged.
		getCanvas().dispatchKey(keyType, ((Option) source).keyCode, true);
	}
}
