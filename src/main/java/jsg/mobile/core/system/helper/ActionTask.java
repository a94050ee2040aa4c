/*
 * Wraps a Call callback as a Task: call returns true when the callback finishes, or false after
 * handing its exception to ExceptionHandler. The callback gets the task itself so it can report
 * progress, and without a name the Dcx timestamp serves as one.
 */
package jsg.mobile.core.system.helper;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Dcx;

public class ActionTask extends Task<Boolean> {

    protected String str_Name;
    protected Call   call_Action;

    public ActionTask(Call call_Action) {
        this(Dcx.getCurrentSQLTimestampe(), call_Action);
    }

    public ActionTask(String str_Name, Call call_Action) {
        this.call_Action = call_Action;
        this.str_Name = str_Name;
    }

    @Override
    protected Boolean call() throws Exception {
        try {
            call_Action.run(this);
            return true;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return false;
        }
    }

    public void setName(String str_Name) {
        this.str_Name = str_Name;
    }

    public interface Call {
        void run(ActionTask task) throws Exception;
    }

}
