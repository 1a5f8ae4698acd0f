/*
 * Keeps ToggleButton listeners in registration order; getListeners enumerates the Vector itself,
 * so one added twice appears twice.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class ListenerList {
	
	private Vector listeners = new Vector();

	public final void addListener(ToggleButton e) {
		listeners.addElement(e);
	}

	public final void removeListener(ToggleButton e) {
		listeners.removeElement(e);
	}

	public final Enumeration getListeners() {
		return listeners.elements();
	}
	
}
