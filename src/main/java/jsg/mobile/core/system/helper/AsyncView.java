/*
 * Lets a view supply its background work as a Runnable and say whether that work starts on its
 * own.
 */
package jsg.mobile.core.system.helper;

public interface AsyncView {
    Runnable getAsyncRunnable();

    boolean isAutostartEnabled();
}
