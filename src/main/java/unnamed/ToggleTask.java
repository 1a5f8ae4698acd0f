package unnamed;

/**
 * Each run flips the changed flag and repaints. Repeated runs therefore alternate the cursor
 * state.
 */
final class ToggleTask implements Runnable {
    private final CursorController owner;

    ToggleTask(CursorController cursorcontroller) {
        this.owner = cursorcontroller;
    }

    public final void run() {
        CursorController.setChangedFlag(owner, !CursorController.isChangedFlag(owner));
        CursorController.getEditor(owner).repaintIfFocused();
    }
}
