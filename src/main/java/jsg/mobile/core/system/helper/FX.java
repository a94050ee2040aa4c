/*
 * Callback that receives a single int value and returns nothing.
 */
package jsg.mobile.core.system.helper;

public interface FX {
    void f(int value);
}
