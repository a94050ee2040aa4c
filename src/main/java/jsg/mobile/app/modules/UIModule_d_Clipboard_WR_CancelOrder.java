/*
 * Lets the user cancel an order with a required note, which is asked for by a text field and
 * confirmed through a dialog. applyProperties loads the order and builds one tracking record,
 * which both the note's validation callback and the confirmation handler share. On confirmation
 * the record is stored and cancelOrder runs inside an Ext.fxTask, reusing the dialog as its
 * progress display. Rotation is locked before that task and released at its end. The task rewrites
 * the tail of the log book, terminates the order, writes a setting and switches to the daily
 * report mode.
 */
package jsg.mobile.app.modules;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.form.FormItemMultiAutoComplete;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.LogBook;
import jsg.mobile.modle.entities.LogBookEntry;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.WR_Tracking;
import jsg.mobile.modle.entities.types.LogBookEntryType;

public class UIModule_d_Clipboard_WR_CancelOrder extends UIModule {

    protected FormItemMultiAutoComplete te_Note;
    protected Button btn_CancelOrder;

    @Override
    protected View init_Content(LayoutInflater inflater) {

        return inflater.inflate(R.layout.uim_d_clipboard_wr_cancel_order, null);

    }

    @Override
    protected void init_Views(View view) {

        te_Note = (FormItemMultiAutoComplete) castView(R.id.uim_d_clipboard_wr_cancelorder_te_note);
        btn_CancelOrder = (Button) castView(R.id.uim_d_clipboard_wr_cancelorder_btn_cancel);

        // Because the note is required, validateValue() below can report it incomplete, and then
        // the cancel click does nothing.
        te_Note.setRequired(true);

    }

    @Override
    protected void applyProperties() {

        super.applyProperties();

        try {

            // REF_ORDER_ID must hold a Long. Any exception from here on goes to ExceptionHandler,
            // and if it happens before the listener is set, the button stays unwired.
            Order _order = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
            WR_Tracking _wr_tracking = new WR_Tracking("ERM_Tracking", new HashMap<>())
                    .setType("Auftragsabbruch")
                    .setResult("XX");

            _wr_tracking.put("MANDANT", _order.getIndicator());
            _wr_tracking.put("AUFTRAG", _order.getOrderID());
            // The action date is taken when the screen is set up, not when the cancellation is
            // confirmed.
            _wr_tracking.put("AKTIONSDATUM", Dcx.getCurrentSQLTimestampe());

            setToolbarTitle(_order.getToolbarHeadLine());

            // Each validation overwrites the note, so the record is stored with the text that
            // passed the last validateValue() call.
            te_Note.setOnValidateValue(_note -> _wr_tracking.setNote(_note));

            btn_CancelOrder.setOnClickListener(view -> {

                if (te_Note.validateValue().isComplete()) {

                    Dlg.startProgress(App.getResString(R.string.uim_d_clipboard_wr_cancelorder__dlg_cancel_order_title),
                            App.getResString(R.string.uim_d_clipboard_wr_cancelorder__dlg_cancel_order_okay),
                            App.getResString(R.string.uim_d_clipboard_wr_cancelorder__dlg_cancel_order_cancel),
                            (isPositive, dialog) -> {

                                if (isPositive) {

                                    // Rotation is unlocked only as the last step of the
                                    // cancelOrder task.
                                    App.lockRotation(true);
                                    _wr_tracking.store();
                                    cancelOrder(_order, dialog);

                                }

                            });

                }

            });

        } catch (Exception _ex) {
            ExceptionHandler.handle(_ex);
        }

    }

    /**
     * The dialog passed in is the confirmation dialog from applyProperties. Its progress is driven
     * from 0 to 100 here and it is dismissed at the end.
     */
    public void cancelOrder(Order order, ProgressDialog dialog) {

        Ext.fxTask(Str.combine("Order:terminateOrder(", order.getHeadLine(), ")"),
                ref -> {

                    dialog.setMax(100);
                    dialog.setProgress(0);

                    dialog.setProgress(30);

                    Long now = System.currentTimeMillis();

                    // The log book found for the current timestamp is the one both new entries are
                    // appended to.
                    LogBook _logBook = Reg.first(NWorkbench.getLogBooks(Property.createMap(AcxProperties.TIMESTAMP, now), null));

                    // a trailing return journey is replaced by the one created below
                    if (_logBook.isNotEmpty() && _logBook.getLastEntry().getDefinedType().is(LogBookEntryType.RETURN_JOURNEY)) {
                        _logBook.removeLogBookEntry((LogBookEntry) _logBook.getLastEntry().destroy());
                    }

                    dialog.setProgress(40);
                    LogBookEntry _orderTermination = NWorkbench.createLogBookEntry(Property.createMap(
                            AcxProperties.ORDER, order,
                            AcxProperties.LOGBOOKENTRYTYPE, "Auftragsabbruch"
                    ));

                    // The previous entry is read after any trailing return journey was removed, so
                    // the termination links to the last remaining entry.
                    _orderTermination
                            .setLogBook(_logBook)
                            .setPreviousEntry(_logBook.getLastEntry())
                            .setDuration((int) order.getCurrentDuration() / 60000)
                            .setDate(System.currentTimeMillis())
                            .setType(LogBookEntryType.ORDER_TERMINATION)
                            .recalulate();

                    dialog.setProgress(50);

                    // Each entry is stored first, and the stored result is what gets added to the
                    // log book.
                    _logBook.addLogBookEntry((LogBookEntry) _orderTermination.store());

                    dialog.setProgress(60);

                    LogBookEntry _returnJourney = NWorkbench.createLogBookEntry(Property.createMap(
                            AcxProperties.LOGBOOKENTRYTYPE, "Rückfahrt"
                    ));

                    // Chaining the return journey after the termination makes it the log book's
                    // last entry, which is exactly the case the earlier check removes on a later
                    // cancellation.
                    _returnJourney
                            .setLogBook(_logBook)
                            .setPreviousEntry(_orderTermination)
                            .setDate(System.currentTimeMillis())
                            .setType(LogBookEntryType.RETURN_JOURNEY)
                            .recalulate();

                    dialog.setProgress(70);

                    _logBook.addLogBookEntry((LogBookEntry) _returnJourney.store());

                    dialog.setProgress(80);

                    order.terminateOrder();

                    dialog.setProgress(90);

                    dialog.setProgress(100);

                    // The last-sync setting is written as "0" before the screen switches to the
                    // daily report mode.
                    getControler().getSettings().set("Database.Last_Sync", "0");
                    getControler().setUIMode(Controler.UIStepType.SWITCH, AcxUIMode.DAILYREPORT);

                    dialog.dismiss();

                    App.lockRotation(false);

                });

    }

    @Override
    public String getDefaultToolbarTitle() {
        // No default title is given; applyProperties sets the title from the order.
        return null;
    }

}
