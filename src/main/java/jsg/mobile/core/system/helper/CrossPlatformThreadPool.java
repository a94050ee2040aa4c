/*
 * Gives one submit-and-stop interface over two ways to run Runnables, chosen by API level in
 * getInstance: above 19 a fixed-size ExecutorService, otherwise a new plain Thread per task.
 * Callers submit work and later call killAll to interrupt it.
 */
package jsg.mobile.core.system.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jsg.mobile.core.App;

public interface CrossPlatformThreadPool {

    abstract class CrossPool {

        protected int int_Amount;

        protected CrossPool(int int_Amount) {
            this.int_Amount = int_Amount;
        }

        public static CrossPool getInstance(int int_Amount) {
            // API 19 and below get the thread-per-task pool, which does not use int_Amount, so
            // there is no limit on concurrent threads.
            if (App.API > 19) {
                return new CrossPoolPostV19(int_Amount);
            } else {
                return new CrossPoolPreV19(int_Amount);
            }
        }

        public abstract Future<?> submit(Runnable run);

        public abstract void killAll();

    }

    class CrossPoolPreV19 extends CrossPool {

        protected List<Thread> list_Threads = new ArrayList<>();

        protected CrossPoolPreV19(int int_Amount) {
            super(int_Amount);
        }

        @Override
        public Future<?> submit(Runnable run) {
            Thread t = new Thread(run);
            list_Threads.add(t);
            t.start();
            // Returns null, so callers on this path get no Future to wait on or cancel.
            return null;
        }

        @Override
        public void killAll() {
            // Interrupts every thread submitted so far, finished ones included, since the list is
            // not pruned here.
            for (Thread t : list_Threads) {
                t.interrupt();
            }
        }
    }

    class CrossPoolPostV19 extends CrossPool {

        protected ExecutorService thpl_ThreadPool;

        protected CrossPoolPostV19(int int_Amount) {
            super(int_Amount);
            // newFixedThreadPool throws IllegalArgumentException when int_Amount is zero or
            // negative.
            this.thpl_ThreadPool = Executors.newFixedThreadPool(int_Amount);
        }

        @Override
        public Future<?> submit(Runnable run) {
            return this.thpl_ThreadPool.submit(run);
        }

        @Override
        public void killAll() {
            // shutdownNow interrupts running tasks, drops queued ones and makes later submits
            // throw, so the pool cannot be reused.
            this.thpl_ThreadPool.shutdownNow();
        }
    }

}
