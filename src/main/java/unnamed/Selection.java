package unnamed;

import java.util.Vector;

/**
 * A group of radio buttons of which one is selected.
 */
public final class Selection {
	public Vector buttons = new Vector();
}
