/*
 * Holds one character's joinType and its four contextual glyph forms, which shaping chooses
 * between.
 */
package unnamed;

final class ShapeEntry {

    char ch;
    int joinType;
    GlyphInfo isolatedForm, initialForm, medialForm, finalForm;
}
