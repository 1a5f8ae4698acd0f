/*
 * Carries an event's two objects from its source to a listener.
 */
package unnamed;

public final class EventData {
	private Object first = null;
	private Object second = null;
	public EventData() {
		this(null, null, -1, -1);
	}
	public EventData(Object first, Object second) {
		this(first, second, -1, -1);
	}
	/**
	 * x and y are accepted but not stored, so only the two objects are kept.
	 */
	public EventData(Object first, Object second, int x, int y) {
		this.first = first;
		this.second = second;
	}
	
	public final Object getSecond() {
		return second;
	}
	public final void setSecond(Object second) {
		this.second = second;
	} 
	public final Object getFirst() {
		return first;
	}
	public final void setFirst(Object first) {
		this.first = first;
	}
}
