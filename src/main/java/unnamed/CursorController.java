package unnamed;

/**
 * The caret of a TextField: its position in the text and its blinking.
 */
public final class CursorController {
	private final TextField editor;
	private final PeriodicTask blink;
	private int cursor;
	private boolean changed;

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
	public final void setChanged(boolean on) {
		changed = on;
		blink.signal(on);
	}

	/** Whether the caret is drawn now. */
	public final boolean isActive() {
		return changed;
	}

	static boolean setChangedFlag(CursorController controller, boolean value) {
		return controller.changed = value;
	}

	static boolean isChangedFlag(CursorController controller) {
		return controller.changed;
	}

	static TextField getEditor(CursorController controller) {
		return controller.editor;
	}
}
