package unnamed;

/**
 * Stand-in: the decoding of the hidden /sig resource is not part of this build and no /sig
 * resource is shipped, so start-up skips the step that would call this.
 */
public class ByteShuffler {
	public byte[] shuffle(byte[] data, int off, int len) {
		throw new IllegalStateException("/sig decoding is not available");
	}
}
