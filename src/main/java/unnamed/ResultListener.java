package unnamed;

/**
 * Told of a named change or result of its source.
 */
public interface ResultListener {
	void onResult(Object source, String result);
}
