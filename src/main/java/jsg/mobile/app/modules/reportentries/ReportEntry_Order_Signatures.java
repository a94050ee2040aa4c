/*
 * Collects the user's and the contact's signatures for an order and closes the order once both are
 * drawn. `modify_Views` picks one of three states. An unfinished, complete order outside the
 * preview stage gets editable fields, and the end button appears only while both are filled. Any
 * other unfinished order hides the whole view. A finished order shows its stored signatures
 * read-only. Confirming the end dialog runs `finishOrder`, which stores both signatures, rewrites
 * the end of the logbook, finishes the order, switches to the daily report and fires a sync.
 */
package jsg.mobile.app.modules.reportentries;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.ClockWork;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adaptation.UI_Integrated_View;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.graphics.DrawView;
import jsg.mobile.core.ui.views.SignatureField;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.LogBook;
import jsg.mobile.modle.entities.LogBookEntry;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Signature;
import jsg.mobile.modle.entities.types.LogBookEntryType;

public class ReportEntry_Order_Signatures extends UI_Integrated_View {
    public ReportEntry_Order_Signatures(Context context) {
        super(context);
    }

    public ReportEntry_Order_Signatures(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public ReportEntry_Order_Signatures(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    // Views
    protected SignatureField sig_User, sig_Target;
    protected Button btn_End;

    @Override
    protected View init_ContentView() {
        return ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.uiv_wr_report_document_signatures, this, true);
    }

    @Override
    protected void prepare_Views() {
        this.sig_User   = (SignatureField)  castView(R.id.uiv_wr_report_document_signatures_sig_user);
        this.sig_Target = (SignatureField)  castView(R.id.uiv_wr_report_document_signatures_sig_target);
        this.btn_End    = (Button)          castView(R.id.uiv_wr_report_document_signatures_btn_end);
    }

    // Data
    protected String str_Duration, str_Contact, str_User;

    @Override
    protected void modify_Views() {
        setBackgroundColor(Color.WHITE);

        Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);

        if (order.isNotFinished()) {
            // The signature fields become editable only when `NWorkbench.isComplete` accepts the
            // order and the next UI stage is not `CLIPBOARD_ORDERPREVIEW`.
            if (NWorkbench.isComplete(order) && !getControler().getNextCurrentUIStage().is(AcxUIMode.CLIPBOARD_ORDERPREVIEW)) {
                // `toString` is called directly on each bundle value, so `DURATION`, `CONTACT` and
                // `USER` must all be non-null here.
                this.str_Duration = getUIModule().getActiveBundle().get(AcxProperties.DURATION).toString();
                this.str_Contact  = getUIModule().getActiveBundle().get(AcxProperties.CONTACT).toString();
                this.str_User     = getUIModule().getActiveBundle().get(AcxProperties.USER).toString();

                // While either field is being drawn on, the UI loader stops scrolling and the
                // app's swipe listener is disabled. Both are switched back on when drawing stops,
                // so pen strokes are not read as scrolls or swipes. A failure touching the swipe
                // listener goes to `ExceptionHandler` instead of escaping the callback.
                DrawView.OnDrawingStateChange drawing =  isDrawing -> {
                    if (hasUILoader()) getUILoader().setScrollable(!isDrawing);
                    try { App.getInstance().getSwipeListener().setEnabled(!isDrawing); }
                    catch (Exception e) { ExceptionHandler.handle(e); }
                };

                // This one listener serves both fields and rechecks both fill states on every
                // change. Clearing either signature therefore hides the button again. `INVISIBLE`
                // keeps the button's layout space.
                DrawView.OnFillStateChangeListener fill = doneDrawing -> {
                    if ((sig_Target.getFillState()) && (sig_User.getFillState())) {
                        btn_End.setVisibility(View.VISIBLE);
                        btn_End.requestFocus();
                    } else {
                        btn_End.setVisibility(View.INVISIBLE);
                    }
                };

                sig_Target.setEditable(true);
                sig_User  .setEditable(true);

                sig_User  .setOnDrawStateChangeListener(drawing);
                sig_Target.setOnDrawStateChangeListener(drawing);

                sig_User  .setOnFillStateChangeListener(fill);
                sig_Target.setOnFillStateChangeListener(fill);

                // Only when the dialog's action flag is true is rotation locked and `finishOrder`
                // run with the dialog's progress bar. The order is the one read from the bundle
                // above.
                btn_End.setOnClickListener(v -> Dlg.startProgress(
                        App.getResString(R.string.uiv_wr_report_document_signatures__dlg_end_order_title),
                        App.getResString(R.string.uiv_wr_report_document_signatures__dlg_end_order_okay),
                        App.getResString(R.string.uiv_wr_report_document_signatures__dlg_end_order_cancel),
                        (act,pd) -> { if (act) { App.lockRotation(true); finishOrder(order, pd); } }
                ));

                // The name lines are preset: the user field from the bundle's `USER` value and the
                // target field from its `CONTACT` value.
                sig_User  .setText(str_User,      "");
                sig_Target.setText(str_Contact,   "");

            } else {
                setVisibility(GONE);
            }
        } else {
            // A finished order is shown read-only with the stored owner names and bitmaps.
            sig_User.setEditable(false);
            sig_Target.setEditable(false);

            // Any exception while reading the stored signatures ends this block silently, leaving
            // whatever was set before it.
            try {
                sig_User.setText(order.getUserSignature().getOwnerOfSignature(), "");
                sig_Target.setText(order.getTargetSignature().getOwnerOfSignature(), "");

                sig_User.setBitmap(order.getUserSignature().getSignatureAsBitmap());
                sig_Target.setBitmap(order.getTargetSignature().getSignatureAsBitmap());
            } catch (Exception e) { }
        }
    }

    /**
     * Runs the closing steps in a fixed order inside an `Ext.fxTask` named after the order's
     * headline, stepping the progress dialog to fixed percentages along the way. The rotation lock
     * taken in the dialog callback is released only after the UI mode has switched and the dialog
     * is dismissed.
     */
    public void finishOrder(Order order, ProgressDialog pd) {
        Ext.fxTask(Str.combine("Order:finishOrder(", order.getHeadLine(), ")"), task -> {
            pd.setMax(100);
            pd.setProgress(0);

            pd.setProgress(15);

            // The customer signature takes the target field's name line and bitmap and is tagged
            // with the order ID and indicator. Its stored result, not the unsaved object, is
            // attached to the order.
            Signature target = (Signature) Workbench.createEmptySignature(order)
                    .setOwnerOfSignature(sig_Target.getNameLine())
                    .setType(Signature.Type.CUSTOMER)
                    .setSignature(sig_Target.getBitmap())
                    .setField("AUFTRAG", order.getOrderID())
                    .setField("MANDANT", order.getIndicator());

            order.setTargetSignature((Signature) target.store());

            pd.setProgress(20);

            // The user signature is built and attached the same way, with type `USER` and the user
            // field's name and bitmap.
            Signature user = (Signature) Workbench.createEmptySignature(order)
                    .setOwnerOfSignature(sig_User.getNameLine())
                    .setType(Signature.Type.USER)
                    .setSignature(sig_User.getBitmap())
                    .setField("AUFTRAG", order.getOrderID())
                    .setField("MANDANT", order.getIndicator());

            order.setUserSignature((Signature) user.store());
            pd.setProgress(30);

            // init the log-entries ...
            Long since0 = System.currentTimeMillis();
            // The first logbook matching the current time is used. If its last entry is a return
            // journey, that entry is destroyed and removed, so the completion entry is linked
            // after the work that preceded it. A new return journey then follows it.
            LogBook book = Reg.first(NWorkbench.getLogBooks(Property.createMap(AcxProperties.TIMESTAMP, since0), null));
            if (book.isNotEmpty() && book.getLastEntry().getDefinedType().is(LogBookEntryType.RETURN_JOURNEY)) {
                book.removeLogBookEntry((LogBookEntry) book.getLastEntry().destroy());
            }

            pd.setProgress(40);

            // The completion entry is chained after the book's current last entry. `str_Duration`
            // passes through `Str.eatNull` before `Str.toInt` parses it into minutes or whatever
            // unit the entry uses.
            LogBookEntry logEntry = NWorkbench.createLogBookEntry(Property.createMap(AcxProperties.ORDER, order,
                    AcxProperties.LOGBOOKENTRYTYPE, "Abschluss"));

            logEntry
                .setLogBook(book)
                .setPreviousEntry(book.getLastEntry())
                .setDuration(Str.toInt(Str.eatNull(str_Duration)))
                .setDate(System.currentTimeMillis())
                .setType(LogBookEntryType.COMPLETION);

            // `recalulate` is called only after the log book, previous entry, duration, date and
            // type are set.
            logEntry.recalulate();

            pd.setProgress(50);

            // The entry is stored before being added, so the book holds the stored instance. That
            // instance then serves as the previous entry below.
            book.addLogBookEntry((LogBookEntry) logEntry.store());

            pd.setProgress(55);

            // The return journey's filter map carries only the entry type, not the order. It is
            // linked to the completion entry rather than to `book.getLastEntry()`, so the book
            // ends with completion followed by return journey.
            LogBookEntry returnLogEntry = NWorkbench.createLogBookEntry(Property.createMap(AcxProperties.LOGBOOKENTRYTYPE, "Rückfahrt"));

            returnLogEntry
                .setLogBook(book)
                .setPreviousEntry(logEntry)
                .setDate(System.currentTimeMillis())
                .setType(LogBookEntryType.RETURN_JOURNEY)
                .recalulate();

            pd.setProgress(60);

            book.addLogBookEntry((LogBookEntry) returnLogEntry.store());

            pd.setProgress(65);

            // The order is finished only after both signatures and both log entries have been
            // stored.
            order.finishOrder();

            pd.setProgress(70);

            pd.setProgress(75);

            pd.setProgress(80);

            pd.setProgress(100);

            // "Database.Last_Sync" is reset to "0" before the UI mode switch and before the sync
            // task is fired.
            getControler().getSettings().set("Database.Last_Sync", "0");
            getControler().setUIMode(Controler.UIStepType.SWITCH, AcxUIMode.DAILYREPORT);

            pd.dismiss();

            App.lockRotation(false);

            // The sync task fires last, after the order is finished, the dialog is dismissed and
            // rotation is unlocked.
            ClockWork.fireTask("Sync::TimedAction");
        });
    }
}
