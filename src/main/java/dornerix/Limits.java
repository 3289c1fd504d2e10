/*
 * Holds one shared size bound, 524288, which is 512 times 1024.
 */
package dornerix;

public final class Limits {
	/**
	 * 0.5M
	 */
	public static final int LIMIT = 524288;
}
