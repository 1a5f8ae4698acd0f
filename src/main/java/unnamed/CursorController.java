package unnamed;

/**
 * The caret of a TextField: its position in the text and its blinking.
 */
public final class CursorController {
	private final TextField editor;
	private final PeriodicTask blink;
	private int cursor;
	private boolean shown;

	public CursorController(TextField editor) {
		this.editor = editor;
		this.blink = new PeriodicTask(new ToggleTask(this), 500, true);
	}

	public final int getCursor() {
		return cursor;
	}

	/** Sets the caret position, kept within the text. */
	public final void setCursor(int position) {
		cursor = Math.max(0, Math.min(position, TextField.getTextBuffer(editor).length()));
	}

	public final void moveCursor(int by) {
		setCursor(cursor + by);
	}

	/** true shows the caret and starts its blinking, false hides it. */
	public final void setShown(boolean on) {
		shown = on;
		blink.signal(on);
	}

	/** Whether the caret is drawn now. */
	public final boolean isShown() {
		return shown;
	}

	static boolean setShownFlag(CursorController controller, boolean value) {
		return controller.shown = value;
	}

	static boolean isShownFlag(CursorController controller) {
		return controller.shown;
	}

	static TextField getEditor(CursorController controller) {
		return controller.editor;
	}
}
