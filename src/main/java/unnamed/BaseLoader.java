/*
 * Ignores the link flag and delegates to the two-argument readItem.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class BaseLoader extends ItemReader {
    public final Widget readItem(DataInputStream stream, Object context, boolean isLink) throws IOException {
        return readItem(stream, context);
    }
}
