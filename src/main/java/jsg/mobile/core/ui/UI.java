/*
 * Hands Runnables to the main thread's message queue; r runs later, after the current work, even
 * when called from the main thread.
 */
package jsg.mobile.core.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs UI work on the main thread.
 */
public final class UI {

    private UI() {
    }

    /**
     * Queues r on the main looper; callable from any thread.
     */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
