/*
 * Supplies characters for keypad-style text entry. getString returns the keyLabels row for a key
 * number, minus any characters a filter blocks. getChar translates a key code by range into the
 * letters, symbols or digits table. Neither method changes the tables.
 */
package unnamed;

/**
 * Key Mappings for Persian
 */
public final class PersianKeyMap implements CharLookup
{
	private char[] letters = {'\u0634', '\u0630', '\u0632', '\u06cc', '\u062b', '\u0628', '\u0644', '\u0627', '\u0647',
			'\u062a', '\u0646', '\u0645', '\u0626', '\u062f', '\u062e', '\u062d', '\u0636', '\u0642', '\u0633',
			'\u0641', '\u0639', '\u0631', '\u0635', '\u0637', '\u063a', '\u0638'};

	private char[] symbols = {'\u064e', '\u0625', '\u0698', '\u0650', '\u064d', '\u0651', '\u06c0', '\u0622', ']', '\u0640',
			'\u00ab', '\u00bb', '\u0621', '\u0623', '[', '\\', '\u064b', '\u0642', '\u064f', '\u060c', ',', '\u0624',
			'\u064c', '\u064a', '\u061b', '\u0629'};

	private char[] digits = {'\u06f1', '\u06f2', '\u06f3', '\u06f4', '\u06f5', '\u06f6', '\u06f7', '\u06f8', '\u06f9',
			'\u06f0'};

	private char[] extras = {'\u062c', '\u0686', '\u06a9', '\u06af', '\u067e', '\u0648', '\u00d7'};

	/**
	 * Rows are indexed by key number, so getString only accepts 0 to 9.
	 */
	private char[][] keyLabels = new char[][]
	{
	{' ', '+', '-', '@', '\u00d7', '$', '%', '=', '\\', '\u00bb', '\u00ab', '\u06f0', '0'},
	{'-', '\u061f', '!', '\u060c', '.', ':', '"', '\u061b', ')', '(', '\u06f1', '1'},
	{'\u062c', '\u0686', '\u062d', '\u062e', '\u06f2', '2'},
	{'\u0627', '\u0628', '\u067e', '\u062a', '\u062b', '\u06cc', '\u0622', '\u06f3', '3'},
	{'\u0637', '\u0638', '\u0639', '\u063a', '\u06f4', '4'},
	{'\u0633', '\u0634', '\u0635', '\u0636', '\u06f5', '5'},
	{'\u062f', '\u0630', '\u0631', '\u0632', '\u06f6', '6'},
	{'\u0648', '\u06cc', '\u064a', '\u0621', '\u0623', '\u0625', '\u0626', '\u0624', '\u06f7', '7'},
	{'\u0645', '\u0646', '\u0647', '\u06f8', '8'},
	{'\u0641', '\u0642', '\u06a9', '\u06af', '\u0644', '\u06f9', '9'} };

	/**
	 * Get the supported character set.
	 * 
	 * @param keyNum the key number
	 * @param filter A filter specifying any disallowable keys
	 */
	public final String getString(int keyNum, CharFilter filter)
	{
		char[] data = keyLabels[keyNum];
		if (filter == null)
			return new String(data);
		// Blocked characters are skipped, so the result can be shorter than the row, or empty if
		// every character is blocked.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < data.length; i++)
			if (!filter.isBlocked(data[i]))
				buffer.append(data[i]);
		return buffer.toString();
	}

	/**
	 * Get the character for a given key in latin format.
	 * 
	 * @param keyCode
	 *            the key code
	 */
	public final char getChar(int keyCode)
	{
		// Lower case 'a' to 'z' index letters, so 'c' gives letters[2]; upper case 'A' to 'Z'
		// index symbols the same way.
		if (keyCode >= 'a' && keyCode - 'a' < letters.length)
			return letters[keyCode - 'a'];
		if (keyCode >= 'A' && keyCode - 'A' < symbols.length)
			return symbols[keyCode - 'A'];
		// digits has ten entries, so codes '1' to ':' map here: '1' gives digits[0] and ':' gives
		// digits[9].
		if (keyCode >= '1' && keyCode - '1' < digits.length)
			return digits[keyCode - '1'];
		for (int i = 0; i < extras.length; i++)
			if (extras[i] == keyCode)
				return extras[i];
		// Codes outside these ranges come back as the same character, including those found in
		// extras.
		return (char) keyCode;
	}
}
