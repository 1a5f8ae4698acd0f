/*
 * Holds string properties in a Hashtable. They can be written out as key=value lines, parsed back
 * from UTF-8 text, and saved to or restored from the "cf_storemanager" record store as a count
 * followed by UTF key and value pairs. Parsing and restoring both add to the existing entries
 * rather than replacing the table.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class PropertyStore {
    private Hashtable values = new Hashtable();

    public final PropertyStore put(String key, String value) {
        // Null values are refused here, and a null key makes the Hashtable throw; returning this
        // lets calls be chained.
        if (value == null) {
            throw new IllegalArgumentException("null value");
        }
        this.values.put(key, value);
        return this;
    }

    public final String get(String key) {
        Object obj = this.values.get(key);
        if (obj == null) {
            return null;
        }
        return obj.toString();
    }

    public final String toText() {
        StringBuffer buffer = new StringBuffer();
        // Pairs come out in Hashtable enumeration order, not insertion order, and nothing is
        // escaped, so a value containing a newline would be split in two when read back with load.
        Enumeration en = values.keys();
        while (en.hasMoreElements()) {
            Object key = en.nextElement();
            Object value = values.get(key);
            String fqn = key.toString();
            String val = value.toString();
            buffer.append(fqn).append("=").append(val).append('\n');
        }
        return buffer.toString();
    }

    /**
     * Loads properties from the specified stream into this PropertyStore.
     * All key-values pairs are added to any previous values.
     * 
     * @param in the input stream
     * @throws java.io.IOException if something goes wrong while reading the input stream
     */
    public final void load(InputStream in) throws IOException {
        InputStreamReader r = new InputStreamReader(in, "UTF-8");
        StringBuffer buffer = new StringBuffer();
        boolean isValue = false;
        String key = null;
        // Input is scanned one character at a time: the first '=' ends the key and any later '='
        // stays in the value, so "a=b=c\n" stores key "a" with value "b=c".
        while (true) {
            int c;
            c = r.read();
            if (c == -1) {
                break;
            }
            if (c == '\n') {
                // Lines with no '=' or an empty key are dropped; nothing is trimmed, so spaces and
                // a '\r' before the newline stay part of the key or value.
                if ((key != null) && (key.length() > 0)) {
                    this.values.put(key, buffer.toString());
                }
                buffer = new StringBuffer();
                isValue = false;
                key = null;
                continue;
            } else if (c == '=') {
                if (isValue) {
                    buffer.append((char) c);
                } else {
                    key = buffer.toString();
                    isValue = true;
                    buffer = new StringBuffer();
                }
                continue;
            }
            // Text after the last newline is never stored, because an entry is only committed when
            // '\n' arrives.
            buffer.append((char) c);
        }
    }

    public final boolean loadFromRecordStore() {
        boolean answer = true;

        RecordStore rs = null;
        DataInputStream in = null;
        ByteArrayInputStream bais = null;
        try {
            // With createIfNecessary false, a missing store throws RecordStoreNotFoundException,
            // which counts as success below and leaves the table unchanged.
            rs = RecordStore.openRecordStore("cf_storemanager", false);
            if (rs.getNumRecords() > 0) {
                byte[] rec = rs.getRecord(1);

                bais = new ByteArrayInputStream(rec);

                in = new DataInputStream(bais);

                // The count is one unsigned byte, matching the single byte saveToRecordStore
                // writes; an empty record yields -1 and the loop does not run.
                int size = in.read();
                for (int i = 0; i < size; i++) {
                    String key = in.readUTF();
                    String val = in.readUTF();
                    // Each pair goes into the table at once, so entries read before a failure stay
                    // there even when false is returned.
                    this.put(key, val);
                }
                in.close();
                bais.close();
            }
        } catch (RecordStoreNotFoundException e) {
            answer = true;
        } catch (RecordStoreException e) {
            e.printStackTrace();
            answer = false;
        } catch (IOException e) {
            e.printStackTrace();
            answer = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                    bais.close();
                } catch (Exception e1) {
                }
            }
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e2) {
                }
            }
        }
        return answer;
    }

    public final boolean saveToRecordStore() {
        boolean answer = true;
        RecordStore rs = null;
        DataOutputStream out = null;

        ByteArrayOutputStream dst = null;
        try {
            // The store is created if absent; below, its existing record 1 is overwritten, or a
            // first record is added.
            rs = RecordStore.openRecordStore("cf_storemanager", true);
            dst = new ByteArrayOutputStream();

            out = new DataOutputStream(dst);
            // Writes the entry count as one byte, the form loadFromRecordStore reads back with
            // read().
            out.write(values.size());

            Enumeration en = values.keys();
            while (en.hasMoreElements()) {
                Object key = en.nextElement();
                Object value = values.get(key);
                String fqn = key.toString();
                String val = value.toString();
                out.writeUTF(fqn);
                out.writeUTF(val);
            }

            byte[] data = dst.toByteArray();
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            answer = false;
        } catch (RecordStoreException e) {
            // A record store failure returns false without printing a trace, unlike an IO failure.
            answer = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                    dst.close();
                } catch (Exception e1) {
                }
            }
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e1) {
                }
            }
        }
        return answer;
    }
}
