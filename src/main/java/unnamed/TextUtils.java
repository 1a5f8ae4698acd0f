package unnamed;

import java.util.Vector;

/**
 * String helpers that CLDC lacks.
 */
public final class TextUtils {

	private TextUtils() {
	}

	/** Replaces every occurrence of what by with. */
	public static String replace(String text, String what, String with) {
		StringBuffer out = new StringBuffer();
		int from = 0;
		for (int at = text.indexOf(what); at > -1; at = text.indexOf(what, from)) {
			out.append(text.substring(from, at)).append(with);
			from = at + what.length();
		}
		return out.append(text.substring(from)).toString();
	}

	/** Splits at every separator; the parts between two separators may be empty. */
	public static String[] split(String text, String separator) {
		Vector parts = new Vector();
		int from = 0;
		for (int at = text.indexOf(separator); at > -1; at = text.indexOf(separator, from)) {
			parts.addElement(text.substring(from, at));
			from = at + separator.length();
		}
		parts.addElement(text.substring(from));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * Breaks the text into lines at most width pixels wide: at each '\n', else after the last
	 * space that fits, else inside a word too long for one line.
	 */
	public static String[] wrapText(String text, TextFont font, int width, Object unused) {
		Vector lines = new Vector();
		String[] paragraphs = split(text, "\n");
		for (int p = 0; p < paragraphs.length; p++) {
			String rest = paragraphs[p];
			while (font.stringWidth(rest) > width && rest.length() > 1) {
				int end = 1;
				while (end < rest.length() && font.stringWidth(rest.substring(0, end + 1)) <= width)
					end++;
				int space = rest.lastIndexOf(' ', end);
				if (space > 0)
					end = space + 1;
				lines.addElement(rest.substring(0, end));
				rest = rest.substring(end);
			}
			lines.addElement(rest);
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
