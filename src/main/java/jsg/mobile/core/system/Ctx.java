/*
 * Static helpers that test and clear bit flags in int values, zero-pad numbers and round up to a
 * multiple.
 */
package jsg.mobile.core.system;

/**
 * Bit and number helpers.
 */
public final class Ctx {

	private Ctx() {
	}

	/**
	 * true when all of the bits are set in value.
	 */
	public static boolean mask(int value, int bits) {
		// With bits 0 this is always true.
		return (value & bits) == bits;
	}

	/**
	 * true when any of the bits is set in value.
	 */
	public static boolean any(int value, long... bits) {
		for (long b : bits)
			if ((value & b) != 0)
				return true;
		return false;
	}

	/**
	 * value with the bits cleared.
	 */
	public static int rmv(int value, int... bits) {
		for (int b : bits)
			value &= ~b;
		return value;
	}

	/**
	 * fillPrefix(2, 5) gives "05".
	 */
	public static String fillPrefix(int width, int value) {
		StringBuilder sb = new StringBuilder(String.valueOf(value));
		while (sb.length() < width)
			sb.insert(0, '0');
		return sb.toString();
	}

	/**
	 * Rounds value up to the next multiple of m, so a partial row counts as a row.
	 */
	public static int moduloTo0(int value, int m) {
		// Example: value 7 and m 3 give 7 + 3 - 1 = 9, while value 9 stays 9. An m of 0 throws
		// ArithmeticException.
		return value % m == 0 ? value : value + m - value % m;
	}
}
