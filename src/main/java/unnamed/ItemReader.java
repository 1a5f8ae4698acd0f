package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads one page of the pack into a widget, for the dispatcher that loads it.
 */
public abstract class ItemReader {
	private Dispatcher dispatcher;
	private String name;

	public abstract Widget readItem(DataInputStream in, Object pageRef) throws IOException;

	public abstract Widget readItem(DataInputStream in, Object pageRef, boolean includeAll) throws IOException;

	public final Dispatcher getDispatcher() {
		return dispatcher;
	}

	public final void setDispatcher(Dispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	/** Records the page's name or title. */
	public final void setName(String name) {
		this.name = name;
	}
}
