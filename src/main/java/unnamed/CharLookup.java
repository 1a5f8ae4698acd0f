package unnamed;

/**
 * Maps a key index to one character, or to the filtered set of characters for that key.
 */
public interface CharLookup {

    /**
     * Returns a single character for the given key.
     *
     * @param digit key index
     * @return character for the key
     */
    char getChar(int digit);

    /**
     * Returns the characters for the given key.
     *
     * @param digit key index
     * @param filter character filter
     * @return characters for the key
     */
    String getString(int digit, CharFilter filter);

}
