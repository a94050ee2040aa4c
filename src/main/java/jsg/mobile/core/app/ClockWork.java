package jsg.mobile.core.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Stack;

import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.vectors.Vec3;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.ExtThread;

/**
 * The Class ClockWork.
 */
public class ClockWork extends Service implements Runnable
{
    /** The th_ main. */
    protected ExtThread th_Main;

    /** The running instance. */
    protected static volatile ClockWork self;

    /** The registered tasks. */
    protected static volatile HashMap<String, TimedTask> Tasks;

    /** Tasks registered before the service was started. */
    protected static volatile Stack<Vec3<String, Long, TimedTaskAction>> TaskBuffer;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A repeated start command replaces the running instance: the old worker thread is
        // interrupted first so two loops never tick the same task map at once.
        try
        {
            if (self != null)
            {
                self.interrupt();
            }
            // Publishing the new instance before its thread exists lets registerTask create tasks
            // directly from now on instead of buffering them.
            self = this;
            try
            {
                /* create and start the main thread */
                self.th_Main = new ExtThread(self);
                self.th_Main.setName("Clockwork Main Thread");
                self.th_Main.start();
            }
            catch (Exception ex)
            {
                ExceptionHandler.handle(ex);
            }
        }
        catch (Exception ex)
        {
            ExceptionHandler.handle(ex);
        }
        // START_STICKY asks the system to restart the service after it is killed, which runs this
        // method again with a fresh worker thread.
        return START_STICKY;
    }

    /**
     * Starts the ClockWork service.
     *
     * @param act_Ref the app
     */
    public static void init(App act_Ref)
    {
        // The service is started from the UI thread of the given activity.
        act_Ref.runOnUiThread(() -> act_Ref.startService(new Intent(act_Ref, ClockWork.class)));
    }

    /**
     * Register task.
     *
     * @param str_TaskID the str_ task id
     * @param lng_TimedTaskDuration the lng_ timed task duration
     * @param tsk_TimedTask the tsk_ timed task
     */
    public static void registerTask(String str_TaskID, long lng_TimedTaskDuration, TimedTaskAction tsk_TimedTask)
    {
        // Locking on the class serialises registration with unregisterTask and with the worker
        // loop's snapshot of the map.
        synchronized (ClockWork.class)
        {
            if (Tasks == null)
            {
                Tasks = new HashMap<>();
            }
            // Before the service runs there is no instance to build tasks with, so the request is
            // parked in the buffer and replayed by the worker loop.
            if (self == null)
            {
                if (TaskBuffer == null)
                {
                    TaskBuffer = new Stack<>();
                }
                TaskBuffer.push(new Vec3<>(str_TaskID, lng_TimedTaskDuration, tsk_TimedTask));
            }
            else
            {
                // A task registered again under the same id replaces the previous one, and its
                // timer starts over from now.
                Tasks.put(str_TaskID, self.createTask(str_TaskID, lng_TimedTaskDuration, tsk_TimedTask));
            }
        }
    }

    public static void lockTask(String taskId, boolean locked)
    {
        try
        {
            // Throws on an unknown id or before any registration, because the map or its entry is
            // null; the handler swallows it.
            Tasks.get(taskId).block(locked);
        }
        catch (Exception ex)
        {
            ExceptionHandler.handle(ex);
        }
    }

    /**
     * Fire task.
     *
     * @param taskId the task id
     */
    public static void fireTask(String taskId)
    {
        try
        {
            // Fire only makes the task due; it runs on the next loop tick, so at most about one
            // second later, and not while it is blocked.
            Tasks.get(taskId).fire();
        }
        catch (Exception ex)
        {
            ExceptionHandler.handle(ex, true, "FIRE_TASK");
        }
    }

    /**
     * Unregister task.
     *
     * @param str_TaskID the str_ task id
     */
    public static void unregisterTask(String str_TaskID)
    {
        synchronized (ClockWork.class)
        {
            if (Tasks == null)
            {
                return;
            }
            Tasks.remove(str_TaskID);
        }
    }

    /**
     * return self if exists.
     *
     * @return ClockWork
     */
    public static ClockWork getInstance()
    {
        return self;
    }

    /**
     * Creates the task.
     *
     * @param str_TaskID the str_ task id
     * @param lng_TimedTaskDuration the lng_ timed task duration
     * @param tsk_TimedTask the tsk_ timed task
     * @return the timed task object
     */
    protected TimedTask createTask(String str_TaskID, long lng_TimedTaskDuration, TimedTaskAction tsk_TimedTask)
    {
        return new TimedTask(str_TaskID, lng_TimedTaskDuration, tsk_TimedTask);
    }

    /**
     * Feed from buffer.
     */
    protected void feedFromBuffer()
    {
        // Called from the worker loop; each popped entry goes through registerTask, which now
        // finds a running instance and creates the task directly.
        if (TaskBuffer == null)
        {
            return;
        }
        // The buffer is a stack, so buffered tasks are registered newest first; for the same id
        // the oldest request is the last one put and wins.
        while (!TaskBuffer.empty())
        {
            Vec3<String, Long, TimedTaskAction> vec_Temp = TaskBuffer.pop();
            registerTask(vec_Temp.getX(), vec_Temp.getY(), vec_Temp.getZ());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        try
        {
            Ext.out("CLOCKWORK START");
            // The loop only starts about eight seconds after the service comes up, so no task runs
            // before then.
            App.sleep(8000);
            /* Create HashMap if not exists */
            if (Tasks == null)
            {
                Tasks = new HashMap<>();
            }
            /* loop */
            while (!Thread.currentThread().isInterrupted())
            {
                /* fill new tasks from buffer */
                feedFromBuffer();
                /* loop through TimedTasks and run if necessary */
                TimedTask[] arr_Tasks;
                synchronized (ClockWork.class)
                {
                    arr_Tasks = Tasks.values().toArray(new TimedTask[0]);
                }
                for (TimedTask tsk_Temp : arr_Tasks)
                {
                    // One failing task is reported and skipped, so it cannot stop the loop for the
                    // others.
                    try
                    {
                        if (!tsk_Temp.isBlocked())
                            tsk_Temp.update();
                    }
                    catch (Exception ex)
                    {
                        ExceptionHandler.handle(ex);
                    }
                }
                /* sleep 1s */
                App.sleep(1 * 1000);
            }
        }
        catch (Exception ex)
        {
            // Reaching here ends the worker thread; no task runs again until the service is
            // started anew.
            ExceptionHandler.handle(ex);
            Ext.out("CLOCKWORK INTERNAL ERROR");
        }
    }

    /**
     * Interrupt.
     */
    public void interrupt()
    {
        Ext.out("CLOCKWORK INTERRUPTED");
        try
        {
            // Throws if no worker thread was created yet; the handler absorbs it.
            this.th_Main.interrupt();
        }
        catch (Exception ex)
        {
            ExceptionHandler.handle(ex);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy()
    {
        Ext.out("CLOCKWORK DESTROIED");
        super.onDestroy();
    }

    /**
     * Inner class TimedTask.
     */
    protected class TimedTask implements Runnable
    {
        /** The lng_ last execute. */
        private long lng_LastExecute;

        /** The str_ id. */
        private String str_ID;

        /** The bln_ locked. */
        private boolean bln_Locked;

        /**
         * Set from outside through lockTask; separate from bln_Locked, which only marks a run in
         * progress.
         */
        private boolean bln_Blocked;

        /** The lng_ intervall. */
        private long lng_Intervall;

        /** The tsk_ action. */
        private TimedTaskAction tsk_Action;

        /**
         * Instantiates a new timed task.
         *
         * @param str_ID the str_ task id
         * @param lng_Intervall the lng_ timed task duration
         * @param tsk_Action the tsk_ timed task action
         */
        public TimedTask(String str_ID, long lng_Intervall, TimedTaskAction tsk_Action)
        {
            /* set var */
            this.str_ID = str_ID;
            this.bln_Locked = false;
            this.bln_Blocked = false;
            // The first run comes one full interval after creation, not at once.
            this.lng_LastExecute = System.currentTimeMillis();
            this.lng_Intervall = lng_Intervall;
            this.tsk_Action = tsk_Action;
        }

        public synchronized void block(boolean bln_Locked)
        {
            Ext.out(Str.combine("CLOCKWORK lock: ", this, " |", bln_Locked));
            this.bln_Blocked = bln_Locked;
        }

        /**
         * Makes the task due on the next update.
         */
        public synchronized void fire()
        {
            // Zero makes the elapsed time larger than any interval that fits a long, so poke holds
            // on the next check.
            this.lng_LastExecute = 0;
        }

        public synchronized boolean isBlocked()
        {
            return bln_Blocked;

        }

        /**
         * Poke.
         *
         * @return true, if successful
         */
        public synchronized boolean poke()
        {
            // Due when the interval has passed and the task is neither running nor blocked; e.g.
            // last run at 10000, interval 5000, due from 15000.
            return System.currentTimeMillis() - this.lng_LastExecute >= this.lng_Intervall && !bln_Locked && !bln_Blocked;
        }

        /**
         * Update.
         */
        public synchronized void update()
        {
            /* run task is necessary */
            if (poke() && !Thread.currentThread().isInterrupted())
            {
                // Runs on the worker thread while holding this task's lock, so block, fire and
                // isBlocked calls wait until the action returns.
                this.run();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Runnable#run()
         */
        @Override
        public synchronized void run()
        {
            /* set var */
            this.bln_Locked = true;
            /* try to execute */
            try
            {
                Ext.out(Str.combine("CLOCKWORK run: ", this));
                // The action gets the task id, so one action can serve several tasks.
                this.tsk_Action.execute(str_ID);
            }
            catch (Exception ex)
            {
                ExceptionHandler.handle(ex);
            }
            /* set var */
            this.bln_Locked = false;
            // The next interval is measured from the end of the run, so a slow action pushes later
            // runs back by its own duration.
            this.lng_LastExecute = System.currentTimeMillis();
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString()
        {
            return this.str_ID;
        }
    }

    /**
     * Interface TimedTaskAction.
     */
    public interface TimedTaskAction extends Serializable
    {
        /**
         * Execute.
         *
         * @param str_ID the str_ id
         */
        public abstract void execute(String str_ID);
    }
}
