/*
 * Shows the two signature fields for an order (one for the user, one for the contact) and, once
 * both are signed, lets the user finish the order. modify_Views reads the order and three text
 * values from the module's active bundle and then takes one of three paths. For an unfinished
 * order that is complete and whose next stage is not the clipboard preview, it makes the fields
 * editable. For an unfinished order that fails that test, it hides the whole view. For a finished
 * order, it shows the stored signatures read-only. Finishing runs finishOrder in a background
 * task. That task stores both signatures, rewrites the end of the log book and switches the UI to
 * the daily report.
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

public class ReportEntry_Order_Signatures_HT extends UI_Integrated_View
{

    // ================================================== OBJECT-CONTEXT ============================================ \\

    protected SignatureField sig_Target;
    /**
     * Filled in by modify_Views from the inflated layout; finishOrder reads the name line and
     * bitmap of both fields, so it needs modify_Views to have run first.
     */
    protected SignatureField sig_User;

    /**
     * Kept invisible by the fill-state listener until both signature fields report a fill state.
     */
    protected Button btn_End;

    // ================================================== CONSTRUCTOR =============================================== \\

    public ReportEntry_Order_Signatures_HT(Context context)
    {
        super(context);
    }


    public ReportEntry_Order_Signatures_HT(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    public ReportEntry_Order_Signatures_HT(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    // ============================================= INTERFACE-METHODS ============================================== \\


    @Override
    protected View init_ContentView()
    {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root with attach set to true adds the layout as children of this
        // view, so castView can find the fields by their IDs afterwards.
        View rtn = li.inflate(R.layout.uiv_wr_report_document_signatures, this, true);
        return rtn;
    }


    @Override
    protected void prepare_Views()
    {
    }


    @Override
    protected void modify_Views()
    {
        sig_User = (SignatureField) castView(R.id.uiv_wr_report_document_signatures_sig_user);
        sig_Target = (SignatureField) castView(R.id.uiv_wr_report_document_signatures_sig_target);
        btn_End = (Button) castView(R.id.uiv_wr_report_document_signatures_btn_end);
        setBackgroundColor(Color.WHITE);

        // The bundle must hold an Order under AcxProperties.ORDER; a null here fails on the next
        // line.
        final Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
        if (order.isNotFinished()) {
            // Only a complete order still on its way to a stage other than the clipboard preview
            // gets editable fields; every other unfinished order takes the else branch and the
            // view is hidden.
            if (NWorkbench.isComplete(order) && !getControler().getNextCurrentUIStage().is(AcxUIMode.CLIPBOARD_ORDERPREVIEW)) {
                /* Vorbereitungen */
                str_Duration = getUIModule().getActiveBundle().get(AcxProperties.DURATION).toString();
                str_Contact = getUIModule().getActiveBundle().get(AcxProperties.CONTACT).toString();
                str_User = getUIModule().getActiveBundle().get(AcxProperties.USER).toString();

                // One drawing listener serves both fields; while a stroke is in progress it turns
                // off loader scrolling and the app-wide swipe listener, so a pen stroke is not
                // also taken as a scroll or swipe. Any error while toggling the swipe listener is
                // only passed to ExceptionHandler.
                DrawView.OnDrawingStateChange change = new DrawView.OnDrawingStateChange() {
                    @Override
                    public void onChange(boolean isDrawing) {
                        if (hasUILoader()) {
                            getUILoader().setScrollable(!isDrawing);
                        }

                        try {
                            App.getInstance().getSwipeListener().setEnabled(!isDrawing);
                        } catch (Exception e) {
                            ExceptionHandler.handle(e);
                        }
                    }
                };

                DrawView.OnFillStateChangeListener listener = new DrawView.OnFillStateChangeListener() {
                    @Override
                    public void onChange(boolean isDrawed) {
                        // The argument is ignored and both fields are checked each time, so
                        // clearing either signature hides the end button again.
                        if (sig_Target.getFillState() && sig_User.getFillState()) {
                            btn_End.setVisibility(VISIBLE);
                            btn_End.requestFocus();
                        } else {
                            btn_End.setVisibility(INVISIBLE);
                        }
                    }
                };

                /* Listener */
                sig_Target.setEditable(true);
                sig_User.setEditable(true);

                // The same two listener instances are attached to both fields so that their state
                // is shared between the fields.
                sig_User.setOnDrawStateChangeListener(change);
                sig_Target.setOnDrawStateChangeListener(change);

                sig_User.setOnFillStateChangeListener(listener);
                sig_Target.setOnFillStateChangeListener(listener);

                // Tapping the button opens a progress dialog; finishing starts only when the user
                // confirms, and that same dialog is handed on to finishOrder to show progress.
                btn_End.setOnClickListener(view -> Dlg.startProgress(
                        App.getResString(R.string.uiv_wr_report_document_signatures__dlg_end_order_title),
                        App.getResString(R.string.uiv_wr_report_document_signatures__dlg_end_order_okay),
                        App.getResString(R.string.uiv_wr_report_document_signatures__dlg_end_order_cancel),
                        (confirmed, dialog) -> {
                            if (confirmed) {
                                // Rotation is locked before the background task starts and is
                                // released at the end of finishOrder.
                                App.lockRotation(true);
                                finishOrder(order, dialog);
                            }
                        }
                ));

                /* Finish Props */
                sig_User.setText(str_User, "");
                // Prefills the name lines with the user and contact names read from the bundle
                // above; finishOrder later stores whatever name line each field then holds.
                sig_Target.setText(str_Contact, "");
            } else {
                setVisibility(GONE);
            }
        } else {
            /* Finish Order */

            sig_User.setEditable(false);
            sig_Target.setEditable(false);

            // For a finished order, both stored signatures must exist; their owner names and
            // bitmaps are shown with the fields made read-only above.
            sig_User.setText(order.getUserSignature().getOwnerOfSignature(), "");
            sig_Target.setText(order.getTargetSignature().getOwnerOfSignature(), "");

            sig_User.setBitmap(order.getUserSignature().getSignatureAsBitmap());
            sig_Target.setBitmap(order.getTargetSignature().getSignatureAsBitmap());
        }
    }


    // =============================================== FILE-METHODS ================================================= \\

    /* Prop String */
    protected String str_Duration;
    /**
     * Set only on the editable path of modify_Views, from the bundle values for the duration, the
     * contact and the user; str_Duration becomes the duration of the completion entry.
     */
    protected String str_Contact;
    protected String str_User;


    /**
     * Steps run in a fixed order inside Ext.fxTask, raising the dialog's progress from 0 to 100.
     * First the customer and user signatures are stored on the order, each tagged with AUFTRAG set
     * to the order ID and MANDANT set to the order's indicator. Then a trailing return-journey
     * entry is removed, and a completion entry and a new return journey are appended. Last, the
     * order is finished and the UI switches to the daily report.
     */
    public void finishOrder(final Order order, final ProgressDialog dialog)
    {
        Ext.fxTask(Str.combine("Order:finishOrder(", order.getHeadLine(), ")"), task -> {
            dialog.setMax(100);
            dialog.setProgress(0);

            /* Unterschriften bereitstellen */
            order.setTargetSignature(
                    (Signature) Workbench.createEmptySignature(order).setOwnerOfSignature(sig_Target.getNameLine())
                            .setType(Signature.Type.CUSTOMER).setSignature(sig_Target.getBitmap())
                            .setField("AUFTRAG", order.getOrderID()).setField("MANDANT", order.getIndicator()).store());
            dialog.setProgress(20);

            /* Unterschriften ablegen */
            order.setUserSignature(
                    (Signature) Workbench.createEmptySignature(order).setOwnerOfSignature(sig_User.getNameLine())
                            .setType(Signature.Type.USER).setSignature(sig_User.getBitmap())
                            .setField("AUFTRAG", order.getOrderID())
                            .setField("MANDANT", order.getIndicator()).store());
            dialog.setProgress(30);

            /* LogBook query (Workaround) */
            Long timestamp = System.currentTimeMillis();
            // Picks the first log book that NWorkbench returns for the current timestamp; the code
            // after this assumes one is found.
            LogBook logBook = Reg.first(NWorkbench.getLogBooks(Property
                    .createMap(AcxProperties.TIMESTAMP, timestamp), null));

            /* Rückfahrteintrag überprüfen */
            if (logBook.isNotEmpty() && logBook.getLastEntry().getDefinedType() == LogBookEntryType.RETURN_JOURNEY) {
                /* letzter Eintrag wird entfernt wenn er vom typ Rückfahrt ist */
                logBook.removeLogBookEntry(((LogBookEntry) logBook.getLastEntry().destroy()));
            }
            dialog.setProgress(40);

            /* Initalisiere Abschlusstempel */
            LogBookEntry entry_Completion = NWorkbench.createLogBookEntry(
                    Property.createMap(AcxProperties.ORDER, order, AcxProperties.LOGBOOKENTRYTYPE, "Abschluss")
            );

            // The completion entry is linked to the log book's last entry after any return journey
            // was removed above. Its duration is str_Duration turned into an int, with Str.eatNull
            // applied first to guard against a null string.
            entry_Completion.setLogBook(logBook).setPreviousEntry(logBook.getLastEntry())
                    /* Stelle paramenter bereit */
                    .setDuration(Str.toInt(Str.eatNull(str_Duration))).setDate(System.currentTimeMillis())
                    .setType(LogBookEntryType.COMPLETION).recalulate();
            dialog.setProgress(50);

            /* speichere Dateneintrag */
            logBook.addLogBookEntry((LogBookEntry) entry_Completion.store());
            dialog.setProgress(60);

            /* Initalisiere Rückfahrt auf der Baustelle*/
            LogBookEntry entry_ReturnJourney = NWorkbench.createLogBookEntry(Property
                    .createMap(AcxProperties.LOGBOOKENTRYTYPE, "Rückfahrt"));

            // The new return journey is chained to the completion entry just made. For example, a
            // log book ending in "work, return journey" ends in "work, completion, return journey"
            // once this step is done.
            entry_ReturnJourney.setLogBook(logBook).setPreviousEntry(entry_Completion).setDate(System
                    .currentTimeMillis()).setType(LogBookEntryType.RETURN_JOURNEY).recalulate();
            dialog.setProgress(70);

            /* speichere Rückfahrt entry */
            logBook.addLogBookEntry((LogBookEntry) entry_ReturnJourney.store());
            dialog.setProgress(80);

            /* Abschluss */
            order.finishOrder();
            dialog.setProgress(90);

            /* ONFINISH */
            dialog.setProgress(100);

            /* Trigger Refresh */
            getControler().getSettings().set("Database.Last_Sync", "0");

            /* Lese Logbuch neu ein */
            getControler().setUIMode(Controler.UIStepType.SWITCH, AcxUIMode.DAILYREPORT);
            // The UI mode switch is requested before the dialog closes and before rotation is
            // unlocked.
            dialog.dismiss();

            /* POSTFINISH */
            dialog.dismiss();
            App.lockRotation(false);
        });
    }
}
