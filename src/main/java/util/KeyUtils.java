/*
 * String building helpers that the compiled code shares: a StringBuilder started with one or two
 * parts (the callers append the rest), a two-part join, and the ordinal of a state that the
 * compiled code passes as an int (the state's ordinal plus one, 0 standing for none).
 */
package util;

public final class KeyUtils {

	private KeyUtils() {
	}

	public static StringBuilder builderOf(String first) {
		return new StringBuilder().append(first);
	}

	public static StringBuilder builderOf(String first, String second) {
		return new StringBuilder().append(first).append(second);
	}

	public static String join(String first, String second) {
		return first + second;
	}

	public static int toCode(int state) {
		if (state == 0) {
			throw new NullPointerException();
		}
		return state - 1;
	}
}
