/*
 * Installed as an uncaught-exception handler bound to an activity. On a crash it first calls every
 * registered ChaughtExceptionHandler. It then ignores four common exception types when they occur
 * off the main thread. Otherwise, unless the app is still at entry, launch or login, it encodes
 * the UI back stack plus an incremented restart counter into a copy of the launch intent. It
 * schedules that intent through AlarmManager and exits the process.
 */
package jsg.mobile.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Stack;

import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.PropertyMap;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Flx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIBackStack;
import jsg.mobile.core.ui.UIMode;
import jsg.mobile.core.ui.UIStage;

public class GloabelExceptionHandler implements Thread.UncaughtExceptionHandler
{

    /* ======================================== Zentraler AbstürzHandler ======================================== */

    // ~FELDER

    protected Intent itt_Info;
    /**
     * Built from itt_Info in uncaughtException and handed to AlarmManager to start the activity
     * again right after exit.
     */
    protected PendingIntent pdi_EscapePod;
    protected Context ctx_Main;
    protected int int_Flags;
    protected Class<?> cls_Anchor;

    // ^HANDLER-COLLECTION
    protected static PropertyMap<Object, ChaughtExceptionHandler> Handler = new PropertyMap();


    /* Registriere einzelnen handler */
    public static void registerHandler(Object issuer, ChaughtExceptionHandler handler)
    {
        // Handlers are keyed by issuer; unregisterHandler removes a handler with the same issuer
        // object.
        Handler.add(issuer, handler);
    }


    /* Deregistriere einzelnen handler */
    public static void unregisterHandler(Object issuer)
    {
        Handler.remove(issuer);
    }


    public GloabelExceptionHandler(AppCompatActivity activity, Class<?> cls_Anchor)
    {
        this.ctx_Main = activity.getBaseContext();
        this.cls_Anchor = cls_Anchor;
        // Copies the activity's launch intent so that setting its action on a crash does not
        // change the intent the activity is holding.
        this.itt_Info = new Intent(activity.getIntent());
        activity.getIntent().getFlags();

        // FLAG_UPDATE_CURRENT makes a pending intent with the same request code take the new stack
        // data instead of keeping old extras.
        this.int_Flags = PendingIntent.FLAG_UPDATE_CURRENT;
    }


    @Override
    public void uncaughtException(final Thread thread, final Throwable exception)
    {
        exception.printStackTrace();

        // Registered handlers run before any filtering, so they see every crash, including the
        // ones that return early below.
        for (Property<Object, ChaughtExceptionHandler> item : Handler.values()) {
            item.getValue().handleException(thread, exception);
        }

        /* DarfUnGOehn errors */
        if (thread != Looper.getMainLooper().getThread()) {
            // On a background thread these four types return without restarting or exiting, so the
            // process keeps running.
            if (exception instanceof IllegalStateException) return;
            if (exception instanceof IllegalArgumentException) return;
            if (exception instanceof NullPointerException) return;
            if (exception instanceof IndexOutOfBoundsException) return;
        }

        // Replaces the default handler with one that does nothing, so an exception thrown while
        // building the restart cannot re-enter this method.
        Thread.setDefaultUncaughtExceptionHandler((th, ex) -> {
        });

        UIBackStack stack = App.getControler().getBackStack();

        try {
            if (stack.peek().isNot(UIMode.ENTRYPOINT, UIMode.LAUNCH, UIMode.LOGIN)) {

                /* Prüfe auf CurrentUIStage */
                if (stack.peek().getID() != App.getControler().getCurrentUIStage().getID())
                    stack.push(App.getControler().getCurrentUIStage());

                // The restart counter goes on top of the serialized stack. For example, with
                // getLastRestart returning 2, "3" is pushed and 3 is also used as the pending
                // intent's request code.
                Stack<String> tmp_Stack = stack.getSerializable();
                tmp_Stack.push(Str.valueOf(App.getInstance().getLastRestart() + 1));
                Ext.ppn("STAGING crash: ", (Object[]) stack.toString().split("\n"));

                // The encoded stack travels in the intent's action string, which the relaunched
                // activity can read back.
                String undecodedStackData = Flx.encodeBASE64(tmp_Stack);
                itt_Info.setAction("");
                itt_Info.setAction(undecodedStackData);

                pdi_EscapePod = PendingIntent.getActivity(ctx_Main, App.getInstance().getLastRestart() + 1,
                        itt_Info, int_Flags);

                Ext.ppn("STAGING reqID: ", App.getInstance().getLastRestart() + 1);
                ((AlarmManager) (ctx_Main.getSystemService(Context.ALARM_SERVICE)))
                        .set(AlarmManager.RTC, System.currentTimeMillis(), pdi_EscapePod);
            }
        } catch (Exception e) {
            // Any failure while staging the restart is only logged, and the process still exits
            // below.
            Ext.ppn("STAGING error: ", (Object[]) e.getStackTrace());
        }

        /* terminate */
        System.exit(2);
    }


    /**
     * Writes a crash report to the ERROR runtime file. It holds a timestamp, the device maker,
     * model and OS release, the free, total and max heap sizes, the back stack, the current and
     * next UI stages, and the stack trace. Any exception is swallowed.
     */
    protected void saveErrorContext(final Thread thread, final Throwable exception)
    {
        try {
            System.out.println(App.getInstance().getClass());

            System.out.println(exception);

            FileOutputStream file = new FileOutputStream(RTFiles.Files.ERROR.getFile(AppContext.getControler()
                    .stopAutoSyncMode()));
            PrintWriter writer = new PrintWriter(file);

            writer.write("[_]\n");
            writer.write(Dcx.getCurrentSQLTimestampe());
            writer.write("\n");

            writer.write(Str.combine(Str.valueOf(Build.MANUFACTURER).toUpperCase(), " ",
                    Build.MODEL, " (", Build.VERSION.RELEASE, ")", "\n\n"));

            writer.write("\n");

            writer.write(Str.combine("F: ", Runtime.getRuntime().freeMemory(), "\n"));
            writer.write(Str.combine("T: ", Runtime.getRuntime().totalMemory(), "\n"));
            writer.write(Str.combine("M: ", Runtime.getRuntime().maxMemory(), "\n"));

            writer.write("\n");

            for (UIStage stage : App.getControler().getBackStack()) {
                writer.write(stage.toString());
                writer.write("\n");
            }

            writer.write((App.getControler().getCurrentUIStage() != null
                    ? App.getControler().getCurrentUIStage().toString() : ""));
            writer.write((App.getControler().getNextCurrentUIStage() != null
                    ? App.getControler().getNextCurrentUIStage().toString() : ""));

            writer.write("\n");

            writer.write("\n");
            exception.printStackTrace(writer);
            writer.close();
            file.close();
        } catch (Exception ignore) {
        }
    }


    // INTERFACE

    public interface ChaughtExceptionHandler
    {
        /**
         * Called for every uncaught exception that reaches uncaughtException, on the crashing
         * thread.
         */
        public void handleException(final Thread thread, final Throwable exception);
    }
}
