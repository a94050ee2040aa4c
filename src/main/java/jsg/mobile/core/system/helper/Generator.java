/*
 * Runs a batch of ValueFetchers, each on its own SubThread, with at most int_Limit running at
 * once, and keeps their values in feed order. feed pushes every fetcher onto a stack and starts a
 * first wave; each finishing thread calls notifyThreadCompleted, which starts more from the stack
 * or, once all are done or the run is interrupted, calls the OnComplete listener. await joins the
 * threads before reading values, while get and first read whatever is set so far. Each instance
 * takes one feed, since list_SubThread is never reset.
 */
package jsg.mobile.core.system.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;

public class Generator<T> {

    protected String str_Name;
    protected OnComplete<T> lis_OnComplete;
    /**
     * Threads finished, with or without a value; reaching list_SubThread.size() marks the end of
     * the run.
     */
    protected volatile int int_Complete;
    /**
     * Threads started and not yet finished; changed only while holding the generator's lock.
     */
    protected volatile int int_Active;
    protected int  int_Limit;
    protected boolean bln_NoThreadLimit;
    protected volatile boolean bln_Interrupted;
    protected volatile boolean bln_Complete;
    protected volatile boolean bln_IsDone;
    protected List<SubThread<T>> list_SubThread;
    /**
     * Threads not yet started; as a stack, the last fetcher fed starts first.
     */
    protected Stack<SubThread<T>> stc_Buffer;
    /**
     * Fetchers gathered by buffer until feedFromBuffer runs them.
     */
    protected List<ValueFetcher<T>> list_Buffer;
    protected List<ValueFetcher<T>> clb_Mask;

    public Generator(String str_Name) {
        this(str_Name, -1);
    }

    public Generator(String str_Name, int int_Limit) {
        this.str_Name = str_Name;
        this.int_Limit = int_Limit;
        // Example: the one-argument constructor passes -1, so every thread starts at once.
        this.bln_NoThreadLimit = int_Limit <= 0;
        clb_Mask = new ArrayList<>();
    }

    protected synchronized void notifyThreadCompleted() {
        try {
            this.int_Complete++;
            int_Active--;
            // isInterrupted here reads the finishing worker's own flag, so interrupting any worker
            // marks the whole generator interrupted.
            if (int_Complete == list_SubThread.size() && !isInterrupted()) {
                bln_Complete = true;
                bln_IsDone = true;
                onComplete(bln_Complete && !isInterrupted());
            } else if (isInterrupted()) {
                bln_Complete = false;
                bln_IsDone = false;
                onComplete(bln_Complete && !isInterrupted());
            } else {
                startNextThreadWave();
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }

    protected void onComplete(boolean bln_Success) throws Exception {
        if (lis_OnComplete != null) {
            // first() is the value of the first fetcher fed, which is null if its fetch threw.
            lis_OnComplete.onComplete(this, bln_Success, bln_Success ? first() : null);
        }
    }

    protected synchronized void startNextThreadWave() {
        // Example: limit 2 and five fetchers start two threads here; each completion then starts
        // one more until the stack is empty.
        while ((int_Active < int_Limit || bln_NoThreadLimit)
                && !stc_Buffer.isEmpty()
                && !isInterrupted()) {
            // The new thread cannot do its bookkeeping before the increment, because
            // notifyThreadCompleted needs the lock held here.
            stc_Buffer.pop().exec();
            int_Active++;
        }
    }

    public Generator<T> buffer(ValueFetcher<T> fetcher) {
        if (list_Buffer == null) {
            list_Buffer = new ArrayList<>();
        }
        list_Buffer.add(fetcher);
        return this;
    }

    /**
     * Returns null when feed throws, including when the generator is busy, after passing the
     * exception to ExceptionHandler.
     */
    public Generator<T> feedSafty(ValueFetcher<T>... fetcher) {
        try {
            return feed(fetcher);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        return null;
    }

    public Generator<T> feedSafty(List<ValueFetcher<T>> fetcher) {
        try {
            return feed(fetcher);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        return null;
    }

    public Generator<T> feedFromBuffer() throws Exception {
        // buffer must have been called first, or copying null throws; clearing list_Buffer lets
        // later buffer calls start a fresh list.
        List<ValueFetcher<T>> l = new ArrayList<>(list_Buffer);
        list_Buffer = null;
        return feed(l);
    }

    public Generator<T> feed(ValueFetcher<T>... fetcher) throws Exception {
        return feed(Arrays.asList(fetcher));
    }

    public Generator<T> feed(List<ValueFetcher<T>> fetchers) throws Exception {
        Ext.ppn("Generator: ", str_Name + "_" + fetchers.size() + " fed");
        // Also fails after a finished run, because list_SubThread stays set.
        if (this.list_SubThread != null) {
            throw new InterruptedException("Generator: " + str_Name + " is busy!");
        }
        int_Complete = 0;
        int_Active = 0;
        bln_Complete = false;
        bln_Interrupted = false;
        bln_IsDone = false;
        list_SubThread = new ArrayList<>();
        stc_Buffer = new Stack<>();

        for (ValueFetcher<T> f : fetchers) {
            SubThread<T> s = new SubThread<>(this, f);
            stc_Buffer.push(s);
            list_SubThread.add(s);
        }

        // Empty input is done at once, without calling the listener.
        if (list_SubThread.size() == 0) {
            bln_IsDone = true;
            bln_Complete = true;
            return this;
        }

        startNextThreadWave();
        return this;
    }

    public Generator<T> setOnComplete(OnComplete<T> lis_OnComplete) {
        this.lis_OnComplete = lis_OnComplete;
        return this;
    }

    /**
     * Threads still on the stack never start after this; running fetchers that ignore interruption
     * finish normally.
     */
    public Generator<T> interrupt() throws Exception {
        Ext.ppn("Generator: ", str_Name + " interrupted");
        bln_Interrupted = true;
        if (list_SubThread != null) {
            for (SubThread<T> t : list_SubThread) {
                try {
                    t.setPriority(Thread.MIN_PRIORITY);
                    t.interrupt();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return this;
    }

    public List<T> await() throws Exception {
        // Returns null before feed or after an interrupt, including when the calling thread itself
        // is interrupted.
        if (list_SubThread == null || isInterrupted()) {
            return null;
        }
        // Join in start order (the reverse of feed order); each thread starts the next before it
        // ends.
        for (int i = list_SubThread.size() - 1; i >= 0; i--) {
            list_SubThread.get(i).join();
        }
        List<T> l = new ArrayList<>();
        for (SubThread<T> t : list_SubThread) {
            // A fetcher that threw leaves null in its slot.
            l.add(t.getValue());
        }
        return l;
    }

    /**
     * Does not wait, so unfinished slots are null; list_SubThread must exist, so call feed first.
     */
    public List<T> get() {
        List<T> l = new ArrayList<>();
        for (SubThread<T> t : list_SubThread) {
            l.add(t.getValue());
        }
        return l;
    }

    public T first() {
        try {
            return list_SubThread.get(0).getValue();
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        return null;
    }

    /**
     * A null or failed await becomes an empty list, so callers cannot tell an interrupt from an
     * empty run.
     */
    public List<T> awaitSafty() {
        try {
            List<T> list = await();
            if (list != null) {
                return list;
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        return new ArrayList<>();
    }

    public String getName() {
        return str_Name;
    }

    /**
     * The flag is sticky: once any caller's thread is interrupted, the generator stays
     * interrupted.
     */
    public synchronized boolean isInterrupted() {
        bln_Interrupted = bln_Interrupted || Thread.currentThread().isInterrupted();
        return bln_Interrupted;
    }

    public synchronized boolean isDone() {
        return bln_IsDone;
    }

    protected class SubThread<T> extends ExtThread {

        protected ValueFetcher<T> fetcher;
        protected T t_Value;
        protected Generator<T> gen;

        public SubThread(Generator<T> gen, ValueFetcher fetcher) {
            this.fetcher = fetcher;
            this.gen = gen;
        }

        public SubThread<T> exec() {
            this.setPriority(Thread.NORM_PRIORITY + 1);
            // Example: a generator named load gives names like "load_Thread-7".
            this.setName(Str.combine(gen.getName(), "_", this.getName()));
            start();
            return this;
        }

        public T getValue() {
            return t_Value;
        }

        @Override
        public void run() {
            try {
                t_Value = fetcher.fetch();
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }
            // Reached even when fetch throws an Exception, so a failed fetcher still counts as
            // finished.
            gen.notifyThreadCompleted();
        }
    }

    public interface OnComplete<T> {
        void onComplete(Generator<T> gen, boolean bln_Success, T firstValue);
    }

    public interface ValueFetcher<T> {
        T fetch();
    }
}
