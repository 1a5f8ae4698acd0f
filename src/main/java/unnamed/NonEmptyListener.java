package unnamed;

/**
 * Listener which shows a button only while its text is not empty.
 */
final class NonEmptyListener implements ResultListener {

	/**
	 * Creates a new listener for the OK button
	 * @param parent The keyboard we are involved with
	 */
	NonEmptyListener(KeyboardPanel parent) {
		super();
	}

	public final void onResult(Object source, String hint) {
		ButtonItem ok = (ButtonItem) source;
		// The source must be a ButtonItem. It is hidden when its text is null or empty.
		ok.setVisible(ok.getText() != null && ok.getText().length() != 0);
	}
}
