/*
 * Starts work off the UI thread in three ways: a single named thread, a group of threads
 * optionally joined, or a shared fixed pool that returns Futures. It also posts work back to the
 * main thread. Task-based runs wrap a Task so that failures inside it go to ExceptionHandler and a
 * success handler is registered before the thread starts. Logging helpers return at once while
 * LogEnabled is false.
 */
package jsg.mobile.core.system;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.helper.ActionTask;
import jsg.mobile.core.system.helper.ExtThread;
import jsg.mobile.core.system.helper.Task;
import jsg.mobile.core.ui.UI;

public final class Ext  {
	public static interface Block {
		void run(boolean isBackThead);
	}

	public static ExtThread fxThread(String name, Runnable run) {
		ExtThread thr = fxPrepareThread(name, run);
		thr.start();
		return thr;
	}

	/**
	 * Returns an unstarted thread so the caller can adjust it before calling start.
	 */
	public static ExtThread fxPrepareThread(String name, Runnable run) {
		ExtThread thr = new ExtThread(run);
		thr.setName(name);
		return thr;
	}

	public static void fxTask(String name, ActionTask.Call call) {
		fxTask(name, call, e -> {
		});
	}

	public static void fxTask(String name, final ActionTask.Call call, Task.EventHandler onSucceeded) {
		fxTask(name, new ActionTask(name, call), onSucceeded);
	}

	public static void fxTask(String name, Task<Boolean> action, Task.EventHandler onSucceeded) {
		try {
			ExtThread thr = new ExtThread(fxPrepareTask(action, onSucceeded));
			thr.setName(name);
			thr.start();
		} catch (Exception ex) {

		}
	}

	public static Runnable fxPrepareTask(Task<Boolean> action) throws Exception {
		return fxPrepareTask(action, event -> {
		});
	}

	public static Runnable fxPrepareTask(final Task<Boolean> action, Task.EventHandler onSucceeded) throws Exception {
		// The handler is registered before the runnable is returned, so it is in place before the
		// task can finish.
		action.setOnSucceeded(onSucceeded);
		final Task<Boolean> t = action;
		return () -> {
            try {
                t.run();
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        };
	}

	public static void cxStack(String name, ActionTask.Call... actions) {
		cxStack(name, true, actions);
	}

	public static void cxStack(String name, boolean join, ActionTask.Call... actions) {
		try {
			int index = 0;

			ArrayList<Thread> threads = new ArrayList<Thread>();
			// All threads are created before any is started, and they are named "name(1)",
			// "name(2)", and so on.
			for (ActionTask.Call act : actions) {
				ExtThread thr = new ExtThread(fxPrepareTask(new ActionTask(name, act)));
				thr.setName(Str.combine(name, "(", ++index, ")"));
				threads.add(thr);
			}
			for (Thread t : threads) {
				t.start();
			}
			if (join) {
				// Joins in start order, so this returns only after every thread has ended. An
				// interrupt while waiting goes to ExceptionHandler and the remaining threads are
				// not waited for.
				for (Thread t : threads) {
					t.join();
				}
			}
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
	}

	/**
	 * At most 100 tasks run at once and the rest queue. Every pool thread gets the same name.
	 */
	private static final ExecutorService ThreadPool = Executors.newFixedThreadPool(100,
			r -> new Thread(r, "Ext.ThreadPool.Th"));

	public static <V> Future<V> vxLoad(Callable<V> task) {
		return vxLoad(ThreadPool, task);
	}

	public static <V> Future<V> vxLoad(ExecutorService executor, Callable<V> task) {
		return executor.submit(task);
	}

	private static final boolean LogEnabled = false;

	public static void ppn(final String message, Object... args) {
		if (!LogEnabled)
			return;
	}

	public static void ptr(Object... args) {
		if (!LogEnabled)
			return;
	}

	public static void sleep(long ms) {
		App.sleep(ms);
	}

	public static void onMainThread(Block b) {
		UI.post(() -> b.run(true));
	}

	public static void out(Object... args) {
		if (!LogEnabled)
			return;
	}

	public static void out(Exception e) {
		// Prints even while LogEnabled is false.
		e.printStackTrace();
	}

}
