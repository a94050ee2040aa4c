/*
 * Static conversions that turn loose values, often null or the text "null", into strings, numbers
 * and booleans with fixed fallbacks instead of exceptions. Most helpers go through valueOf and
 * eatNull, so null, "null" and "" are treated alike as empty. The number parsers fall back from
 * long to double to 0. encrypt is the symmetric character shift that User applies to its saved
 * attributes.
 */
package jsg.mobile.core.system;

import java.util.Arrays;
import java.util.List;

import jsg.mobile.core.system.helper.Text;

/**
 * Null-safe string, number and list helpers. Callers pass raw database values and properties, so
 * every method accepts null.
 */
public final class Str {

	private Str() {
	}

	public static String combine(Object... parts) {
		return Text.combine(parts);
	}

	/**
	 * null gives "".
	 */
	public static String valueOf(Object o) {
		return o == null ? "" : o.toString();
	}

	/**
	 * null and the text "null" (e.g. BuildConfig values left unset) give "".
	 */
	public static String eatNull(Object o) {
		String s = valueOf(o);
		return s.equals("null") ? "" : s;
	}

	/**
	 * Joins the values with sep; null and empty values are left out.
	 */
	public static String csv(String sep, Object... values) {
		return csv(sep, Arrays.asList(values));
	}

	public static String csv(String sep, List<?> values) {
		StringBuilder sb = new StringBuilder();
		for (Object v : values) {
			// Example: csv(",", "a", null, "null", "", "b") gives "a,b", because only the kept
			// values decide where separators go.
			String s = eatNull(v);
			if (s.isEmpty())
				continue;
			if (sb.length() > 0)
				sb.append(sep);
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * Wraps each item in prefix and suffix and joins them with sep: list(",", "'", "'", "a", "b")
	 * gives 'a','b', e.g. for an SQL IN list.
	 */
	public static String list(String sep, String prefix, String suffix, String... items) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0)
				sb.append(sep);
			sb.append(prefix).append(items[i]).append(suffix);
		}
		return sb.toString();
	}

	public static String listValues(Object sep, List<?> values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			if (i > 0)
				sb.append(valueOf(sep));
			// Unlike csv, null items keep their place as empty text, so listValues(",", [a, null,
			// b]) gives "a,,b".
			sb.append(valueOf(values.get(i)));
		}
		return sb.toString();
	}

	public static String lines(Object... parts) {
		return listValues("\n", Arrays.asList(parts));
	}

	/**
	 * Compares the string forms; two nulls are equal.
	 */
	public static boolean cmp(Object a, Object b) {
		// Values of different types can be equal here, so cmp(1, "1") is true.
		return a == null ? b == null : b != null && a.toString().equals(b.toString());
	}

	public static String alternate(Object value, String fallback) {
		String s = eatNull(value);
		return s.isEmpty() ? fallback : s;
	}

	public static String ifValueless(String value, String fallback) {
		// Whitespace-only text counts as empty here, and a kept value is returned untrimmed.
		return eatNull(value).trim().isEmpty() ? fallback : value;
	}

	/**
	 * true if any of the values is null.
	 */
	public static boolean isNull(String... values) {
		for (String s : values)
			if (s == null)
				return true;
		return false;
	}

	public static String[] array(String... values) {
		return values;
	}

	/**
	 * leadZero(10, 5) gives "05".
	 */
	public static String leadZero(int limit, int value) {
		return value < limit ? combine("0", value) : String.valueOf(value);
	}

	public static String repeat(int n, String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(s);
		return sb.toString();
	}

	/**
	 * Pads with fill, or cuts, to exactly len characters.
	 */
	public static String toLenght(Object s, int len, String fill) {
		StringBuilder sb = new StringBuilder(valueOf(s));
		// An empty fill pads nothing, so the result can stay shorter than len. A longer fill may
		// overshoot and is then cut, so toLenght("ab", 5, "xy") gives "abxyx".
		while (sb.length() < len && !fill.isEmpty())
			sb.append(fill);
		return sb.length() > len ? sb.substring(0, len) : sb.toString();
	}

	public static String trim(int max, String s) {
		String v = valueOf(s);
		return v.length() > max ? v.substring(0, max) : v;
	}

	public static String makeNullNumeric(CharSequence s) {
		// A non-empty text is returned as it is, without any check that it is a number.
		return eatNull(s).isEmpty() ? "0" : s.toString();
	}

	public static String toMoney(float value) {
		// String.format without a Locale uses the default locale, so the decimal separator may be
		// a comma.
		return String.format("%.2f", value);
	}

	/**
	 * true for true, 1, J, JA, Y, YES, T and W in any case; false otherwise and for null.
	 */
	public static boolean toBln(Object o) {
		return eatNull(o).trim().toUpperCase().matches("TRUE|1|J|JA|Y|YES|T|W");
	}

	/**
	 * Decimals are cut ("12.6" gives 12); 0 when the value is no number.
	 */
	public static int toInt(Object o) {
		// The narrowing cast keeps the low 32 bits, so longs outside int range wrap.
		return (int) toLng(o);
	}

	public static long toLng(Object o) {
		if (o instanceof Number)
			return ((Number) o).longValue();
		String s = eatNull(o).trim();
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			// A decimal text such as "12.6" fails parseLong, is parsed as a double and is then cut
			// to 12. A text too large for long saturates at Long.MAX_VALUE through the cast.
			return (long) toDbl(s);
		}
	}

	public static float toFlt(Object o) {
		return (float) toDbl(o);
	}

	public static double toDbl(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		try {
			return Double.parseDouble(eatNull(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Its own inverse: each printable ASCII character is reflected over the key
	 * (c' = 33 + (k - (c - 33)) mod 94), so encrypt(k, encrypt(k, x)) is x. Other characters stay,
	 * which keeps the result valid text for files.
	 */
	public static String encrypt(String key, String text) {
		if (text == null)
			return null;
		String k = eatNull(key);
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] < 33 || c[i] > 126)
				continue;
			// The key position follows the text position, skipped characters included, so the same
			// character can map differently at different places.
			int ki = k.isEmpty() ? 0 : k.charAt(i % k.length());
			// Example with key "A" (65): 'B' (66) gives 33 + floorMod(65 - 33, 94) = 65, which is
			// 'A'. Applied again, 'A' gives 33 + (65 - 32) = 66, 'B'. floorMod keeps the result in
			// 33..126 even when ki - (c - 33) is negative.
			c[i] = (char) (33 + Math.floorMod(ki - (c[i] - 33), 94));
		}
		return new String(c);
	}
}
