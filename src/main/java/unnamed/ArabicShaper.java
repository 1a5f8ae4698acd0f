/*
 * Converts a string into one glyph per char by choosing each character's contextual form from a
 * ShapeTable, then, when asked, reverses runs of glyphs to set display order. shapeText makes the
 * form choice in one left-to-right pass, tracking the last two joining entries, and passes its
 * array to reverseRuns, which builds a new array of the same length. Both methods read the table's
 * map from Character to ShapeEntry; reverseRuns also uses it to swap parentheses.
 */
package unnamed;

final class ArabicShaper {

    /**
     * Returns an array the same length as text, so an empty string yields an empty array.
     * Characters missing from table.glyphs take the isolated form of the table's entry for '\1'.
     */
    public static GlyphInfo[] shapeText(ShapeTable table, String text, boolean isrtl, boolean reorder) {
        GlyphInfo[] items = null;
        ShapeEntry prev = null;
        ShapeEntry beforePrev = null;
        // offset is the distance back from pos to the slot holding prev's glyph, so pos - offset
        // skips any joinType 0 characters in between.
        int offset = 1;

        char[] chars = text.toCharArray();
        items = new GlyphInfo[chars.length];

        for (int pos = 0; pos < items.length; pos++) {
            ShapeEntry entry = null;
            ShapeEntry found = (ShapeEntry) table.glyphs.get(new Character(chars[pos]));
            if (found != null) {
                entry = found;
                // The first character and every joinType 0 character take the isolated form and
                // never rewrite an earlier slot.
                if (pos == 0 || found.joinType == 0) {
                    items[pos] = entry.isolatedForm;
                } else if (prev != null && (found.initialForm != null || found.finalForm != null)) {
                    // prev's glyph is rewritten to its final form when the entry before it has a
                    // medial or final form, otherwise to its medial form if it has one; if neither
                    // applies, that slot keeps its glyph.
                    if (pos > 1 && prev.finalForm != null && beforePrev != null && (beforePrev.medialForm != null || beforePrev.finalForm != null)) {
                        items[pos - offset] = prev.finalForm;
                    } else if (prev.medialForm != null) {
                        items[pos - offset] = prev.medialForm;
                    }
                    // The current character takes its initial form, or its final form when it has
                    // no initial form, only if prev has a medial or final form to connect to;
                    // otherwise it stays isolated.
                    if (prev.finalForm != null || prev.medialForm != null) {
                        if (found.initialForm != null) {
                            items[pos] = found.initialForm;
                        } else {
                            items[pos] = found.finalForm;
                        }
                    } else {
                        items[pos] = found.isolatedForm;
                    }
                } else {
                    items[pos] = found.isolatedForm;
                }
                // joinType 0 leaves prev and beforePrev in place and grows offset. Example: A
                // (joining), B (joinType 0), C (joining) gives offset 2 at C, so C's step rewrites
                // slot 0 (A) and B stays isolated.
                if (found.joinType == 0) {
                    offset++;
                } else {
                    beforePrev = prev;
                    prev = entry;
                    offset = 1;
                }
            } else {
                // An unknown character becomes prev, so the next character takes its context from
                // the fallback entry.
                entry = (ShapeEntry) table.glyphs.get(new Character('\1'));
                items[pos] = entry.isolatedForm;
                beforePrev = prev;
                prev = entry;
            }
        }

        // The reorder flag controls only reordering. Contextual forms are always applied.
        if (!reorder) {
            // Do nothing
        } else if(isrtl) {
            // Right-to-left reverses runs of glyphs whose joinType has bit 1 set and mirrors
            // parentheses outside those runs; left-to-right reverses runs with bit 2 set.
            items = reverseRuns(table, items, 0, items.length, 1, -1, isrtl);
        } else {
            items = reverseRuns(table, items, 0, items.length, 2, -1, isrtl);
        }

        return items;
    }

    /**
     * Reverses each maximal run of joining glyphs in place; every other glyph keeps its slot. Bit
     * 4 joins when the last glyph without bits 4 and 8 equals jointype; bit 8 also needs the next
     * such glyph to equal it. Example, jointype 1, types plain,1,1,plain: items0, items2, items1,
     * items3.
     */
    private static GlyphInfo[] reverseRuns(ShapeTable table, GlyphInfo[] items, int start, int end, int jointype, int mytype, boolean rtl) {
        GlyphInfo[] result = new GlyphInfo[items.length];
        int runStart = -1;
        int lastType = jointype;
        int lastPlain = 0;

        for (int pos = start; pos < end; pos++) {
            GlyphInfo glyph = items[pos];
            int type = glyph.style.joinType;
            // With no later glyph free of bits 4 and 8, nextType is the other direction's value,
            // so for the jointype shapeText passes, a trailing bit 8 glyph can't join.
            int nextType = rtl ? 2 : 1;
            for (int ahead = pos; ahead < end; ahead++) {
                GlyphInfo aheadGlyph = items[ahead];
                int aheadType = aheadGlyph.style.joinType;
                if ((aheadType & 0xc) == 0) {
                    nextType = aheadType;
                    break;
                }
            }

            if ((type & jointype) <= 0 && ((type & 4) <= 0 || lastType != jointype) && ((type & 8) <= 0 || nextType != jointype || lastType != jointype)) {
                // A plain glyph closes the open run: items[runStart..pos-1] are written back into
                // the same slots in reverse order.
                if (runStart > -1) {
                    int dst = runStart;
                    for (int src = pos - 1; dst < pos; src--) {
                        result[dst] = items[src];
                        dst++;
                    }

                }
                runStart = -1;
                lastPlain = pos;
                result[pos] = items[pos];
                // Only in the right-to-left pass, a plain ')' becomes the isolated glyph of '('
                // and the reverse.
                if (jointype == 1 && rtl) {
                    if (result[pos].ch == ')') {
                        result[pos] = ((ShapeEntry) table.glyphs.get(new Character('('))).isolatedForm;
                    } else if (result[pos].ch == '(') {
                        result[pos] = ((ShapeEntry) table.glyphs.get(new Character(')'))).isolatedForm;
                    }
                }
            } else if (runStart == -1) {
                runStart = pos;
            }
            // Glyphs with bit 4 or 8 leave lastType alone, so context comes from the last glyph
            // without them.
            if ((type & 0xc) == 0) {
                lastType = type;
            }
        }

        // A run still open at the end is reversed. Otherwise the tail from lastPlain is copied
        // again, giving the same glyphs because the swap is reapplied to the unchanged input.
        if (lastPlain < end) {
            if (runStart > -1) {
                int dst = runStart;
                for (int src = end - 1; dst < end; src--) {
                    result[dst] = items[src];
                    dst++;
                }

            } else {
                for (int pos = lastPlain; pos < end; pos++) {
                    result[pos] = items[pos];
                    if (jointype == 1 && rtl) {
                        if (result[pos].ch == ')') {
                            result[pos] = ((ShapeEntry) table.glyphs.get(new Character('('))).isolatedForm;
                        } else if (result[pos].ch == '(') {
                            result[pos] = ((ShapeEntry) table.glyphs.get(new Character(')'))).isolatedForm;
                        }
                    }
                }

            }
        }
        return result;
    }

}
