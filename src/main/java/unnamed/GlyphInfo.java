package unnamed;

/**
 * Holds one form of a character: its place and width in the font's atlas, its advance and its
 * style entry.
 */
final class GlyphInfo {
    public char ch;
    public int atlasY;
    public int advance;
    public int atlasX;
    public int width;
    public ShapeEntry style;
}
