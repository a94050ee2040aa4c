/*
 * Static helpers that build mutable ArrayList and HashMap instances from varargs and read a list's
 * first element null-safely.
 */
package jsg.mobile.core.system;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Short builders for lists and maps.
 */
public final class Reg {

	private Reg() {
	}

	/**
	 * A mutable list of the items; none for a null array (a directory's missing listing).
	 */
	@SafeVarargs
	public static <T> List<T> list(T... items) {
		// Copies the items into a new ArrayList, so the list can grow and shrink, which the
		// fixed-size list from Arrays.asList alone cannot.
		return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
	}

	/**
	 * A mutable map of the key, value, key, value... pairs.
	 */
	@SuppressWarnings("unchecked")
	public static <K, V> HashMap<K, V> hmp(Object... keyValuePairs) {
		HashMap<K, V> map = new HashMap<>();
		for (int i = 0; i + 1 < keyValuePairs.length; i += 2)
			map.put((K) keyValuePairs[i], (V) keyValuePairs[i + 1]);
		return map;
	}

	/**
	 * The first element, or null for a null or empty list.
	 */
	public static <T> T first(List<T> list) {
		return list == null || list.isEmpty() ? null : list.get(0);
	}
}
