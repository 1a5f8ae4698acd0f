package unnamed;

/**
 * Holds one placed character with its position, size and style entry.
 */
final class GlyphInfo {
    public char ch;
    public int x;
    public int y;
    public int width;
    public int height;
    public ShapeEntry style;
}
