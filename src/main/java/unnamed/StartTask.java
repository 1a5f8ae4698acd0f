/*
 * Resets the field's last-key and multi-tap state to 0 and, while the field is active, shows the
 * cursor and repaints the caret.
 */
package unnamed;

final class StartTask implements Runnable {
    private final TextField owner;

    StartTask(TextField textfield) {
        this.owner = textfield;
    }

    public final void run() {
        TextField.resetLastKey(owner, 0);
        TextField.resetMultiTap(owner, 0);
        if (owner.isActive()) {
            TextField.getCursor(owner).setShown(true);
            TextField.getCaret(owner).repaint();
        }
    }
}
