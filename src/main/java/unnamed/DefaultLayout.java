package unnamed;

/**
 * Latin keypad layout: the letters printed on a phone's number keys.
 */
public final class DefaultLayout implements CharLookup {
	private static final String[] KEYS = {" 0", ".,?!'\"-()@/:_1", "abc2", "def3", "ghi4", "jkl5", "mno6",
			"pqrs7", "tuv8", "wxyz9"};

	public final String getString(int digit, CharFilter filter) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < KEYS[digit].length(); i++) {
			if (filter == null || !filter.isBlocked(KEYS[digit].charAt(i)))
				buffer.append(KEYS[digit].charAt(i));
		}
		return buffer.toString();
	}

	/** Latin keys stand for themselves. */
	public final char getChar(int keyCode) {
		return (char) keyCode;
	}
}
