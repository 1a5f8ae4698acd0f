/*
 * A lazily created singleton holding the UI's colors, images and borders, each looked up by a
 * numeric class code. Colors use 1000 plus an index, images 3000 plus an index and borders 4000
 * plus an index. The arrays start with built-in defaults, and load overwrites entries from a
 * binary stream of code-tagged records. getColor, getBorder and getImage reject codes outside
 * their array with IllegalArgumentException.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class Theme {
    private static Theme instance = null;
    private int noColor = -1;
    private int black = -16777216;
    private int gray = -3355444;
    /**
     * Entry n is the color for code 1000 + n; the zero entries are defaults that load may replace.
     */
    private int[] colors = {0, -11184811, noColor,
        noColor, gray, 0x0,
        black, -1118465, -1, -658445, -1118482, -6710887, -3421237,
        black, -16777216,
        -16777216, -14540033, -1,
        -5592406, -16777216, -1, 0, 0, 0, 0, 0, 0, -5592406, -12303292, -3421237, -16777216
        , -5592406, -1, 15725559,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0,};
    /**
     * Field initializers run top to bottom, so colors must stay declared above this line: both
     * bevel borders read codes 1009 to 1012 while the object is being built.
     */
    private Drawable raisedBorder = new BevelBorder(0,
        this.getColor(1009), this.getColor(1010),
        this.getColor(1011), this.getColor(1012));
    private Drawable sunkenBorder = new BevelBorder(1,
        this.getColor(1009), this.getColor(1010),
        this.getColor(1011), this.getColor(1012));
    /**
     * Entry n is the border for code 4000 + n. Several codes share the same raised and sunken
     * instances, and null entries have no default until load sets them.
     */
    private Drawable[] borders = {this.raisedBorder, this.sunkenBorder, this.raisedBorder,
        this.sunkenBorder, this.raisedBorder, this.sunkenBorder, Padding.EMPTY, Padding.EMPTY,
        this.raisedBorder, this.raisedBorder, this.sunkenBorder,
        this.raisedBorder, this.raisedBorder, this.sunkenBorder,
        this.sunkenBorder, Padding.EMPTY, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null,};
    private int[] sizes = {3, 0, 0, 0, 0, 0, 0,
        0, 0, 0};
    private Image[] images = {null, null, null, null, null, null, null,
        null, null, null, null, null, null, null,
        null, null, null, null, null};

    public static Theme getInstance() {
        // The instance is created on the first call and reused by every later one.
        if (instance == null) {
            instance = new Theme();
        }
        return instance;

    }

    public final int getColor(int clazz) {
        // For example, code 1009 maps to index 9, and codes below 1000 give a negative index and
        // throw.
        int index = clazz - 1000;
        if ((index < 0) || (index >= this.colors.length)) {
            throw new IllegalArgumentException(
                "Unknown color type");
        }
        return this.colors[index];
    }

    private void setColor(int clazz, int color) {
        int index = clazz - 1000;
        if ((index < 0) || (index >= this.colors.length)) {
            throw new IllegalArgumentException(
                "Unknown color type: " + clazz);
        }
        this.colors[index] = color;
    }

    private void setBorder(int clazz, Drawable padding) {
        int index = clazz - 4000;
        if ((index < 0) || (index >= this.colors.length)) {
            throw new IllegalArgumentException(
                "Unknown color type");
        }
        this.borders[index] = padding;
    }

    public final Drawable getBorder(int clazz) {
        int index = clazz - 4000;
        if ((index < 0) || (index >= this.borders.length)) {
            throw new IllegalArgumentException(
                "Unknown color type");
        }
        return this.borders[index];
    }

    public final int getSize(int clazz) {
        int index = 0;
        if ((index < 0) || (index >= this.sizes.length)) {
            throw new IllegalArgumentException(
                "Unknown color type");
        }
        return this.sizes[index];
    }

    public final Image getImage(int clazz) {
        // Image codes start at 3000, and the entries stay null until load supplies an image.
        int index = clazz - 3000;
        if ((index < 0) || (index >= this.images.length)) {
            throw new IllegalArgumentException(
                "Unknown color type");
        }
        return this.images[index];
    }

    private void setImage(int clazz, Image image) {
        int index = clazz - 3000;
        if ((index < 0) || (index >= this.images.length)) {
            throw new IllegalArgumentException(
                "Unknown color type");
        }
        this.images[index] = image;
    }

    public final void load(InputStream in) {
        try {
            DataInputStream dataIn = new DataInputStream(in);
            // Reading goes on while the stream reports at least four bytes, enough for the next
            // class code.
            while (dataIn.available() >= 4) {
                // read clazz:
                int clazz = dataIn.readInt();
                // Codes below 2000 carry one int color; codes of 5000 and above carry no payload
                // here and are skipped.
                if (clazz < 2000) {
                    // colors from 1xxx classes:
                    int color = dataIn.readInt();
                    this.setColor(clazz, color);
                } else if (clazz < 4000) {
                    // images from 3xxx classes:
                    int size = dataIn.readInt();
                    // An image record is an int byte count followed by that many bytes of encoded
                    // image data, decoded with Image.createImage.
                    byte[] imageData = new byte[size];
                    dataIn.readFully(imageData);
                    Image image = Image.createImage(imageData, 0, imageData.length);
                    this.setImage(clazz, image);
                } else if (clazz < 5000) {
                    // padding borders from 4xxx classes:
                    int type = dataIn.read();
                    switch (type) {
                        // A bevel record is one byte followed by five ints, passed to BevelBorder
                        // in that order.
                        case 1:
                            // 1 = bevel border
                            this.setBorder(clazz, new BevelBorder(dataIn.read(), dataIn.readInt(),
                                dataIn.readInt(), dataIn.readInt(), dataIn.readInt(), dataIn.readInt()));
                            break;
                        case 2:
                            // 2 = image border
                            int fillColor = dataIn.readInt();
                            // An image border record holds an int fill color and then 3 * 3 + 4 =
                            // 13 length-prefixed images; a length of zero or less leaves that slot
                            // null.
                            Image[] images = new Image[3 * 3 + 4];
                            for (int i = 0; i < images.length; i++) {
                                int imageSize = dataIn.readInt();
                                if (imageSize > 0) {
                                    byte[] imageData = new byte[imageSize];
                                    dataIn.readFully(imageData);
                                    Image image = Image.createImage(imageData, 0, imageData.length);
                                    images[i] = image;
                                } else {
                                    images[i] = null;
                                }
                            }
                            this.setBorder(clazz, new NinePatchFrame(images, fillColor));
                            break;
                        case 3: // 3 = margin
                            int l = dataIn.read(); // left
                            int r = dataIn.read(); // right
                            int t = dataIn.read(); // top
                            int b = dataIn.read(); // bottom
                            // The four bytes are read as left, right, top, bottom and passed to
                            // Padding as left, top, right, bottom.
                            this.setBorder(clazz, new Padding(l, t, r, b));
                            System.out.println("Load margin border: " + l + "," + t + "," + r + "," + b);
                            break;
                    }
                }
            }
            try {
                dataIn.close();
            } catch (Exception ignore) {
            }
        } catch (Throwable t) {
            // Any failure, including IOException or an image that fails to decode, keeps the
            // entries already loaded and reaches the caller unchanged.
            throw rethrow(t);
        }
    }

    // Passes checked exceptions on without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred at the call site as RuntimeException, and the erased cast lets the
        // original checked exception through; the return type lets callers write throw rethrow(t)
        // so the compiler sees the method end there.
        throw (T) thrown;
    }
}
