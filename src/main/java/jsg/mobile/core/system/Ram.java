/*
 * Static helpers that request garbage collection, null out an object's reference fields through
 * reflection and look up constructors, private ones included.
 */
package jsg.mobile.core.system;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Memory and reflection helpers.
 */
public final class Ram {

	private Ram() {
	}

	/**
	 * A hint to free memory, e.g. after a screen was left.
	 */
	public static void cleanUp() {
		System.gc();
	}

	/**
	 * Sets every non-static, non-final object field of target to null, in from and its
	 * superclasses up to, not including, stopAt.
	 */
	public static void clearNullableFields(Class<?> from, Class<?> stopAt, Object target) throws Exception {
		// A null stopAt walks up to and including Object.
		for (Class<?> c = from; c != null && c != stopAt; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				// Primitive fields are skipped because Field.set with null on them throws
				// IllegalArgumentException; static fields are skipped because they are shared by
				// every instance.
				if (Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType().isPrimitive())
					continue;
				f.setAccessible(true);
				f.set(target, null);
			}
	}

	/**
	 * The accessible constructor with the given parameter types, or null when there is none.
	 */
	public static <T> Constructor<T> getConstructor(Class<T> c, Class<?>... params) {
		try {
			Constructor<T> constructor = c.getDeclaredConstructor(params);
			constructor.setAccessible(true);
			return constructor;
		} catch (Exception e) {
			return null;
		}
	}
}
