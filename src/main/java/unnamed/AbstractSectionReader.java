/*
 * Reads a section header from a data stream in a fixed order: a type byte, a name that becomes
 * this reader's name, two more UTF strings, a record count, then that many records. It then hands
 * the rest of the stream to the two-argument readItem, which decides what Widget is built.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class AbstractSectionReader extends ItemReader {

    public Widget readItem(DataInputStream in, Object pageRef, boolean includeAll)
                throws IOException {
        String title, wapid, text;
        int count;
        int type, index;
        SectionEntry entry;

        type = in.read();
        title = in.readUTF();
        setName(title);

        title = in.readUTF();
        wapid = in.readUTF();
        count = in.readInt();

        // Each record is one byte followed by two UTF strings; all of them must be read so the
        // two-argument readItem starts at the byte after the last record.
        this.entries = new SectionEntry[count];
        for(int i = 0; i < count; ++i) {
            entry = new SectionEntry();
            index = in.readByte();

            wapid = in.readUTF();
            text = in.readUTF();
            entries[i] = entry;
        }

        return readItem(in, pageRef);
    }

    private SectionEntry [] entries;
}
