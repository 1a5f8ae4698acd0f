package unnamed;

/**
 * A key whose presses are sent on as key codes.
 */
public interface Pressable {}
