/*
 * Callback that consumes one value of type T and returns nothing.
 */
package jsg.mobile.core.system.helper;

public interface Procedure<T> {
    void exec(T value);
}
