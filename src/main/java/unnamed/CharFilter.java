package unnamed;

/**
 * Tells which characters of a key are not allowed.
 */
public interface CharFilter {
	boolean isBlocked(char c);
}
