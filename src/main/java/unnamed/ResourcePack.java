package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class ResourcePack {
    private int[] offsets;
    private int[] lengths;
    private int[] chunkIndexes;
    private String[] names;
    private Hashtable indexByName;
    private String basePath;
    private byte[] chunkData = null;
    private int loadedChunk = 0;

    /**
     * The index holds a char file count, then a UTF name and an int length per file. Chunks are
     * read from the index path with the chunk number appended.
     */
    public ResourcePack(String indexFile, int chunkSize) throws IOException {
        InputStream stream = null;
        try {
            stream = new Object().getClass().getResourceAsStream(indexFile);
            if (stream == null) {
                throw new IllegalArgumentException(
                        indexFile + " not found!");
            }
            DataInputStream indexInput = new DataInputStream(stream);

            this.indexByName = new Hashtable();
            // readChar is unsigned 16-bit, so an index lists at most 65535 files.
            int fileCount = indexInput.readChar();
            this.offsets = new int[fileCount];
            this.lengths = new int[fileCount];
            this.chunkIndexes = new int[fileCount];
            this.names = new String[fileCount];

            int offset = 0;
            int currentChunk = 0;

            for (int i = 0; i < fileCount; ++i) {
                // the name of the file
                String name = indexInput.readUTF();

                // If a name repeats, the later index wins here, while names keeps both entries.
                this.indexByName.put(name, new Integer(i));

                // the position and size of the file
                this.offsets[i] = offset;
                this.names[i] = name;
                int length = indexInput.readInt();
                // a file that does not fit into the current chunk starts the next one
                if (offset + length > chunkSize) {
                    currentChunk++;
                    offset = length;
                    this.offsets[i] = 0;
                } else {
                    offset += length;
                }
                this.lengths[i] = length;
                this.chunkIndexes[i] = currentChunk;

            }
            System.out.println(currentChunk);

            // remember the base path for loading the individual chunks
            this.basePath = indexFile;
        } finally {
            // Close failures are swallowed, so the not-found exception above still reaches the
            // caller.
            try {
                stream.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns the file in this resource pack as a byte array.
     * @param filename the name of the file that should be retrieved
     * @return the data as a byte array, null if no such file exists or it is not
     * readable.
     */
    public final byte[] getFile(String filename) {
        if (filename == null) {
            throw new IllegalArgumentException("null filename");
        }
        System.gc();

        // Looks up the index of the file
        Integer index = (Integer) this.indexByName.get(filename);
        if (index == null) {
            System.out.println(filename + " File not found!");
            return null;
        }
        int i = index.intValue();

        // Load the appropriate chunk if its not yet loaded
        if ((this.chunkData == null || this.chunkIndexes[i] != this.loadedChunk)) {
            int chunkIndex = this.chunkIndexes[i];
            InputStream stream = null;
            try {
                System.gc(); // making sure to have enough memory for the next chunk...
                stream = getClass().getResourceAsStream(this.basePath + chunkIndex);
                this.chunkData = new byte[stream.available()];
                stream.read(this.chunkData);
                this.loadedChunk = chunkIndex;
            } catch (Exception e) {
                e.printStackTrace();
                this.chunkData = null;
            } finally {
                try {
                    if (stream != null)
                        stream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Copies the file's bytes from the loaded chunk
        if (this.chunkData == null) {
            // The file's chunk could not be loaded.
            return null;
        }
        byte[] buffer = null;
        ByteArrayInputStream chunkInput = null;

        try {
            chunkInput = new ByteArrayInputStream(this.chunkData);
            buffer = new byte[this.lengths[i]];

            // offsets[i] is relative to the start of the file's own chunk.
            chunkInput.skip(this.offsets[i]);
            chunkInput.read(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                chunkInput.close();
            } catch (Exception ex) {
            }
        }
        return buffer;
    }

    /**
     * Returns the internal array in index order, including repeated names.
     */
    public final String[] getNames() {
        return this.names;
    }
}
