package unnamed;

/**
 * The font and padding of a widget, as handed from one widget to another.
 */
public final class Style {
	private final TextFont font;
	private final Insets padding;

	Style(TextFont font, Insets padding) {
		this.font = font;
		this.padding = padding;
	}

	/** The font's line height, the size of list marks. */
	public final int getFontHeight() {
		return font.getHeight();
	}

	final TextFont getTextFont() {
		return font;
	}

	public final Insets getPadding() {
		return padding;
	}
}
