package unnamed;

/**
 * Each run flips the shown flag and repaints. Repeated runs therefore alternate the cursor
 * state.
 */
final class ToggleTask implements Runnable {
    private final CursorController owner;

    ToggleTask(CursorController cursorcontroller) {
        this.owner = cursorcontroller;
    }

    public final void run() {
        CursorController.setShownFlag(owner, !CursorController.isShownFlag(owner));
        CursorController.getEditor(owner).repaintIfFocused();
    }
}
