package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import contactframe.StringResources;

/**
 * Reads the page "cf_init": key=value lines that go into the stored settings. It shows no
 * widget.
 */
public final class ValueLoader extends BaseLoader {

	public ValueLoader(Dispatcher dispatcher) {
		setDispatcher(dispatcher);
	}

	public final Widget readItem(DataInputStream in, Object pageRef) throws IOException {
		if (in != null) {
			StringResources.getInstance().load(in);
			StringResources.getInstance().saveToRecordStore();
		}
		return null;
	}
}
