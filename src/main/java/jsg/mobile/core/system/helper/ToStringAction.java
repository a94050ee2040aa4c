/*
 * Maps an item of type T to the String used for it.
 */
package jsg.mobile.core.system.helper;

public interface ToStringAction<T> {
    String get(T item);
}
