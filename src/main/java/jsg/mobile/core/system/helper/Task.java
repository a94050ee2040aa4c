/*
 * Base for tasks: run calls the subclass's call and then passes true to the succeeded handler;
 * updateProgress forwards counts to the progress handler. Both handlers default to no-ops.
 */
package jsg.mobile.core.system.helper;

public abstract class Task<T> {
    protected EventHandler eh_OnSucceeded = succeeded -> {};
    protected ProgressHandler ph_OnUpdate = (done, total) -> {};

    public void setOnSucceeded(EventHandler handler) {
        this.eh_OnSucceeded = handler;
    }

    public void setOnUpdateHandler(ProgressHandler handler) {
        ph_OnUpdate = handler;
    }

    public void run() throws Exception {
        // The result of call is dropped; if call throws, the handler is skipped.
        call();
        eh_OnSucceeded.run(true);
    }

    public void updateProgress(long done, long total) {
        ph_OnUpdate.update(done, total);
    }

    protected abstract T call() throws Exception;

    public interface EventHandler {
        void run(boolean succeeded);
    }

    public interface ProgressHandler {
        void update(long workDone, long max);
    }

}
