/*
 * Function taking a parameter of type P and returning a result of type R.
 */
package jsg.mobile.core.system.helper;

public interface Func<P, R> {
    R run(P param);
}
