/*
 * Runs every DiagnosticTest in declaration order, logging each one's output and timing and
 * catching its exception. Also holds a flag that startLogging and stopLogging switch on and off.
 */
package jsg.mobile.core;

import java.util.ArrayList;
import java.util.List;

import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Var;
import jsg.mobile.core.system.Ext;

@Deprecated
public final class DebugSession
{

    // ============================================================== DEBUG-TESTS ============================================================= \\

    protected static boolean Logcat_Saving;


    protected static enum DiagnosticTest
    {

        /**
         * All three test actions are empty, so running them only appends the elapsed-time line.
         */
        SANDBOX((controler, resultCollector) -> {
        }),
        SQLITE((controler, resultCollector) -> {
        }),
        DOC((controler, resultCollector) -> {
        });

        private TestAction action;


        DiagnosticTest(TestAction action)
        {
            this.action = action;
        }


        /**
         * The time is measured around exec. A test that throws appends nothing, because the
         * exception leaves before the deltaT line is written.
         */
        public void run(Controler controler, StringBuilder resultCollector) throws Exception
        {
            long timestamp = System.currentTimeMillis();
            action.exec(controler, resultCollector);
            resultCollector.append("-> deltaT = ");
            resultCollector.append(System.currentTimeMillis() - timestamp);
            resultCollector.append("ms");
        }
    }


    protected static interface TestAction
    {
        public void exec(Controler controler, StringBuilder resultCollector) throws Exception;
    }


    /* Initialisiere tests */
    public static void start(final App app)
    {
        // Each test gets a Var keyed by the test with a null value; the value is replaced by the
        // caught exception when that test fails, so one failing test does not stop the following
        // tests.
        List<Var<Object>> results = new ArrayList();
        for (DiagnosticTest t : DiagnosticTest.values()) {
            Ext.ppn("Exec Test: ", t);
            Var var = new Var(t, null);
            StringBuilder message = new StringBuilder();
            try {
                t.run(App.getControler(), message);
            } catch (Exception e) {
                Ext.ppn("Exec Test: ", e);
                e.printStackTrace();
                var.setValue(t, e);
            }
            Ext.ppn("Exec Test: ", message);
            results.add(var);
        }
    }


    public static void startLogging()
    {
        Logcat_Saving = true;
    }


    public static void stopLogging()
    {
        Logcat_Saving = false;
    }
}
