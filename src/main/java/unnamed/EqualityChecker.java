/*
 * Stores in the event's second slot whether its first value is the positive button, then forwards
 * the event to the dialog's listeners.
 */
package unnamed;

/**
 * Reports whether an event came from the dialog's positive button.
 */
final class EqualityChecker implements ActionListener {
    private final DialogScreen owner;
    EqualityChecker(DialogScreen owner) {
        this.owner = owner;
    }

    public void handle(EventData arg) {
        boolean equals = DialogLayout.getPositiveButton(DialogScreen.getLayout(this.owner)).equals(arg.getFirst());
        arg.setSecond(new Boolean(equals));
        this.owner.notifyListeners(arg);
        // Hides only if flag 0x20 is set and flag 1 is clear, after the listeners have run.
        if ((DialogScreen.getDialogFlags(this.owner) & 0x20) > 0 && (DialogScreen.getDialogFlags(this.owner) & 1) == 0) {
            this.owner.setVisible(false);
        }
    }
}
