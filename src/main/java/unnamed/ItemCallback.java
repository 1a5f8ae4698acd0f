package unnamed;

/**
 * Receives the key event types (1 press, 2 release, 3 repeat) of the widgets it is the action
 * target of.
 */
public interface ItemCallback extends Actionable {
	void onAction(Object source, int keyType);
}
