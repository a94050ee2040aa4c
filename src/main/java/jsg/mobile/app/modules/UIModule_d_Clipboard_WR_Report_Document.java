/*
 * Shows an order's report as HTML in a WebView inside a scroll view, and for an unfinished order
 * lets the user and the contact sign and then finish it. applyProperties runs loadDocument in the
 * background, which builds the HTML and posts showDocument back to the UI thread. showDocument
 * loads the HTML, wires both signature fields and reveals the finish button once both are filled.
 * Confirming the dialog runs finishOrder as an fx task, which stores the signatures, writes and
 * stores the PDF through printDocument, updates the log book, finishes the order and switches to
 * the daily report. The fields ord and txt_Document carry state between these steps, so
 * loadDocument must run before showDocument or the finish flow.
 */
package jsg.mobile.app.modules;

import android.app.ProgressDialog;
import android.print.PdfConverter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.ClockWork;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.streams.StringInputStream;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Flx;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.Text;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.graphics.DrawView;
import jsg.mobile.core.ui.views.InteractiveScrollView;
import jsg.mobile.core.ui.views.SignatureField;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.LogBook;
import jsg.mobile.modle.entities.LogBookEntry;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Signature;
import jsg.mobile.modle.entities.WR_Document;
import jsg.mobile.modle.entities.handler.ReportHandler;
import jsg.mobile.modle.entities.types.LogBookEntryType;

public class UIModule_d_Clipboard_WR_Report_Document extends UIModule {

    protected InteractiveScrollView scv;
    protected WebView wv;
    protected Button btn_Finish;
    /**
     * Rendered report HTML, set by loadDocument for display and overwritten by printDocument with
     * the print version before PDF conversion.
     */
    protected Text txt_Document;
    protected SignatureField sig_Target;
    protected SignatureField sig_User;
    /**
     * Holds both signature fields; hidden entirely for finished orders.
     */
    LinearLayout lay_Signatures;
    /**
     * Set in loadDocument; showDocument, the finish listener and finishOrder all dereference it,
     * so they depend on loadDocument having run first.
     */
    protected Order ord;

    @Override
    protected View init_Content(LayoutInflater inflater) {

        // The scroll view is the module's root; init_Views fills it, and showDocument toggles its
        // scrollability while a signature is drawn.
        scv = new InteractiveScrollView(App.getInstance());

        return scv;

    }


    @Override
    protected void init_Views(View view) {

        LinearLayout lay_ContentContainer = new LinearLayout(App.getInstance());
        lay_ContentContainer.setOrientation(LinearLayout.VERTICAL);
        lay_ContentContainer.setPadding(
                App.getDimenAsInt(R.dimen.spacing_medium),
                App.getDimenAsInt(R.dimen.spacing_medium),
                App.getDimenAsInt(R.dimen.spacing_medium),
                App.getDimenAsInt(R.dimen.spacing_medium)
        );

        // Height is wrap content with weight 0, so the WebView takes its content height and the
        // whole page scrolls in scv instead of inside the WebView.
        wv = new WebView(App.getInstance());
        wv.setWebChromeClient(new WebChromeClient());

        lay_Signatures = new LinearLayout(App.getInstance());
        lay_Signatures.setOrientation(LinearLayout.HORIZONTAL);
        lay_Signatures.setPadding(
                App.getDimenAsInt(R.dimen.spacing_small),
                App.getDimenAsInt(R.dimen.spacing_small),
                App.getDimenAsInt(R.dimen.spacing_small),
                App.getDimenAsInt(R.dimen.spacing_small)
        );

        sig_Target = new SignatureField(App.getInstance());
        sig_User = new SignatureField(App.getInstance());

        // User signature goes left and the contact's right, split by a divider; equal weights of
        // 1.0 give each half the width.
        lay_Signatures.addView(sig_User,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.0f
                ));

        // Inflated without a parent, so the layout params in the divider's XML root are not
        // applied and addView falls back to default params.
        lay_Signatures.addView(getInfalter().inflate(R.layout.vw_vertical_divider, null));

        lay_Signatures.addView(sig_Target,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.0f
                ));

        btn_Finish = new Button(App.getInstance());
        LinearLayout.LayoutParams btn_FinishParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btn_FinishParams.gravity = Gravity.RIGHT;
        // INVISIBLE rather than GONE keeps the button's space reserved; the fill listener in
        // showDocument shows it only when both signatures are filled.
        btn_Finish.setVisibility(View.INVISIBLE);
        btn_Finish.setText(R.string.uiv_wr_report_document_signatures__lbl_end_order);

        lay_ContentContainer.addView(wv, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.0f
        ));

        lay_ContentContainer.addView(lay_Signatures,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));

        lay_ContentContainer.addView(btn_Finish, btn_FinishParams);

        scv.addView(lay_ContentContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();

        // Loading the order and building the HTML runs off the UI thread; loadDocument posts
        // showDocument back to the UI thread when done.
        doInBackground(this::loadDocument);

    }

    protected void loadDocument() {

        // Progress is keyed by the class name, and showDocument hides it with the same key.
        App.getInstance().showProgress(getClass().getCanonicalName(), true);

        String contact = Str.valueOf(getProperty(AcxProperties.CONTACT));
        // Adds Order.DefaultTimeIncrement to the entered duration, so a DURATION property of "45"
        // passes 45 plus that increment to the report.
        Integer duration = Str.toInt(Str.valueOf(getProperty(AcxProperties.DURATION))) + Order.DefaultTimeIncrement;
        String user = Str.combine(
                getControler().getUser().get(User.UserAttribute.FIRSTNAME), " ",
                getControler().getUser().get(User.UserAttribute.LASTNAME));

        HashMap<Object, Object> attributes = Reg.hmp(
                AcxProperties.CONTACT, contact,
                AcxProperties.DURATION, duration,
                AcxProperties.USER, user);

        ord = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));

        // Unfinished orders render the preview version, finished orders the print version, with
        // the same contact, duration and user attributes.
        txt_Document = ord.isNotFinished()? ord.getReportHandler().getDocumentAsPreview(ord, attributes).getHtml() : ord.getReportHandler().getDocumentAsPrint(ord, attributes).getHtml();

        // WebView and view changes must happen on the UI thread, hence the post.
        UI.post(this::showDocument);

    }

    protected void showDocument() {

        // Matches the charset given to loadDataWithBaseURL below, so non-ASCII text in the report
        // is decoded as UTF-8.
        wv.getSettings().setDefaultTextEncodingName("utf-8");

        // Font_Medium is a boxed Float; the null check avoids an unboxing failure, and the cast
        // truncates, for example 14.7 to 14.
        if (RTTextBits.Font_Medium != null )
            wv.getSettings().setDefaultFontSize( (int) (float) RTTextBits.Font_Medium);

        wv.loadDataWithBaseURL(
                "",
                txt_Document.toString(),
                "text/html; charset=utf-8",
                "UTF-8",
                null);

        setToolbarTitle(ord.getToolbarHeadLine());

        if (ord.isNotFinished()) {

            // Signing is wired only when the order is complete and the next UI stage is not the
            // order preview; otherwise the signature fields get no listeners here and the finish
            // button stays invisible.
            if (NWorkbench.isComplete(ord) && !getControler().getNextCurrentUIStage().is(AcxUIMode.CLIPBOARD_ORDERPREVIEW)) {

                // While signing, scrolling and swiping are disabled
                DrawView.OnDrawingStateChange lockScrollView = (state) -> {
                    // state is true while a finger draws; scrolling is blocked first, so a failure
                    // in the swipe listener is only reported and does not undo the scroll lock.
                    scv.setScrollable(!state);
                    try {
                        App.getInstance().getSwipeListener().setEnabled(!state);
                    } catch (Exception pass) {
                        ExceptionHandler.handle(pass);
                    }
                };

                DrawView.OnFillStateChangeListener signaturesFilled = (sig) -> {
                    // Shared by both fields, so either field's change rechecks both; clearing one
                    // hides the button again.
                    if (sig_Target.getFillState() && sig_User.getFillState()) {
                        btn_Finish.setVisibility(View.VISIBLE);
                        btn_Finish.requestFocus();
                    } else {
                        btn_Finish.setVisibility(View.INVISIBLE);
                    }
                };

                sig_Target.setEditable(true);
                sig_User.setEditable(true);
                sig_User.setOnDrawStateChangeListener(lockScrollView);
                sig_Target.setOnDrawStateChangeListener(lockScrollView);
                sig_User.setOnFillStateChangeListener(signaturesFilled);
                sig_Target.setOnFillStateChangeListener(signaturesFilled);
                btn_Finish.setOnClickListener((v) -> Dlg.startProgress(
                        App.getResString(R.string.uiv_wr_report_document_signatures__dlg_end_order_title),
                        App.getResString(R.string.uiv_wr_report_document_signatures__dlg_end_order_okay),
                        App.getResString(R.string.uiv_wr_report_document_signatures__dlg_end_order_cancel),
                        (choice, progress) -> {
                            // Rotation is locked before finishing so the task survives without a
                            // configuration change; finishOrder unlocks it at its end.
                            if (choice) {
                                App.lockRotation(true);
                                finishOrder(ord, progress);
                            }
                        })
                );
                // Prefills the name lines with the logged-in user's full name and the contact
                // property; finishOrder later reads these back through getNameLine as the
                // signature owners.
                sig_User.setText(Str.combine(
                        getControler().getUser().get(User.UserAttribute.FIRSTNAME), " ",
                        getControler().getUser().get(User.UserAttribute.LASTNAME)), "");
                sig_Target.setText(Str.valueOf(getProperty(AcxProperties.CONTACT)), "");
            }

        } else {
            // Finished orders show only the print document, without a signature pad.
            lay_Signatures.setVisibility(View.GONE);
        }

        App.getInstance().showProgress(getClass().getCanonicalName(), false);

    }

    /**
     * Renders the print version with duration and user only, without the DefaultTimeIncrement
     * added in loadDocument. It writes an HTML copy and a PDF under
     * DOCUMENTS/indicator/downloadDir, and the conversion callback stores the PDF bytes as a row
     * in ERM_Dokumente.
     */
    protected void printDocument(Order ord) {

        ReportHandler rph = ord.getReportHandler();

        String duration = Str.valueOf(getProperty(AcxProperties.DURATION));
        String user = Str.combine(
                getControler().getUser().get(User.UserAttribute.FIRSTNAME), " ",
                getControler().getUser().get(User.UserAttribute.LASTNAME));

        txt_Document = rph.getDocumentAsPrint(ord, Reg.hmp(
                AcxProperties.DURATION, duration,
                AcxProperties.USER, user)).getHtml();

        PdfConverter converter = new PdfConverter();
        File basePath = RTFiles.Directories.DOCUMENTS.getDir(App.getControler());
        File relPathMakl = new File(basePath, ord.getIndicator());
        File relPathGrup = new File(relPathMakl, ord.getDownloadDir());
        // Creates both nested directory levels if they are missing; the boolean result is not
        // checked.
        relPathGrup.mkdirs();
        // Names are plain concatenations, so indicator "01", client "ABC" and order "123" give
        // "01ABC123.pdf" and "01ABC123x.html".
        File Destination = new File(relPathGrup, Str.combine(ord.getIndicator(), ord.getClientShort(), ord.getOrderID(), ".pdf"));
        File htmlDestination = new File(relPathGrup, Str.combine(ord.getIndicator(), ord.getClientShort(), ord.getOrderID(), "x.html"));

        try {

            // The HTML copy is written first; if that fails, the error is reported and the PDF
            // conversion still runs.
            String Html = txt_Document.toString();
            Flx.stream(
                    new StringInputStream(Html),
                    new FileOutputStream(htmlDestination)
            );

        } catch (Exception ex) {

            ExceptionHandler.handle(ex, true,"PRINT_DOCUMENT");

        }

        // The callback receives the produced PDF file; its bytes, the order keys, the login and a
        // freshly created hash key as document number form the stored row.
        converter.convert(App.getInstance(), txt_Document.toString(), Destination, (document) -> {

            try {

                HashMap<String, Object> SQLBindings = new HashMap<>();
                SQLBindings.put("AUFTRAG", ord.getOrderID());
                SQLBindings.put("MANDANT", ord.getIndicator());
                SQLBindings.put("DOKUMENTTYP", "PDF");
                SQLBindings.put("MLUSER", App.getControler().getUser().getLogin());
                SQLBindings.put("BELEGTYP", "MobilBericht");
                SQLBindings.put("BELEGNUMMER", Database.createHashKey());
                SQLBindings.put("DOKUMENT", Flx.streamToBytes(new FileInputStream(document), true));

                new WR_Document("ERM_Dokumente", SQLBindings).store();

            } catch (Exception ex) {
                ExceptionHandler.handle(ex, true,"CONVERT_DOCUMENT");
            }

        });

    }

    public void finishOrder(Order ord, ProgressDialog progress) {

        // Everything below runs inside one fx task, with progress advanced in fixed steps from 0
        // to 100 as each stage completes.
        Ext.fxTask(Str.combine("Order:finishOrder(", ord.getHeadLine(), ")"), (fx) -> {

            progress.setMax(100);
            progress.setProgress(0);

            progress.setProgress(10);

            // The customer signature comes from sig_Target and is keyed by order ID and indicator;
            // it is stored before being attached to the order, and the casts recover Signature
            // from the builder's base return type.
            ord.setTargetSignature((Signature) ((Signature) Workbench.createEmptySignature(ord)
                    .setOwnerOfSignature(sig_Target.getNameLine())
                    .setType(Signature.Type.CUSTOMER)
                    .setSignature(sig_Target.getBitmap())
                    .setField("AUFTRAG", ord.getOrderID())
                    .setField("MANDANT", ord.getIndicator())
            ).store());

            progress.setProgress(15);

            ord.setUserSignature((Signature) ((Signature) Workbench.createEmptySignature(ord)
                    .setOwnerOfSignature(sig_User.getNameLine())
                    .setType(Signature.Type.USER)
                    .setSignature(sig_User.getBitmap())
                    .setField("AUFTRAG", ord.getOrderID())
                    .setField("MANDANT", ord.getIndicator())
            ).store());

            progress.setProgress(20);

            // The PDF is produced after both signatures are stored on the order, so the print
            // version can include them.
            printDocument(ord);

            Long ttms = System.currentTimeMillis();

            // Picks the first log book matching the current timestamp; the entries below all
            // attach to it.
            LogBook logBook = Reg.first( NWorkbench.getLogBooks(Property.createMap(AcxProperties.TIMESTAMP, ttms), null));

            progress.setProgress(35);

            // A trailing return journey is destroyed and removed so the completion entry follows
            // the real last entry, and a fresh return journey is appended after it, leaving
            // exactly one at the end.
            if (logBook.isNotEmpty() && logBook.getLastEntry().getDefinedType().is(LogBookEntryType.RETURN_JOURNEY)) {
                logBook.removeLogBookEntry((LogBookEntry) logBook.getLastEntry().destroy());
            }

            progress.setProgress(40);

            // The completion entry chains to the current last entry, takes the raw DURATION
            // property, null treated via eatNull, and is recalculated before being stored and
            // appended.
            LogBookEntry logBookEntry = NWorkbench.createLogBookEntry(Property.createMap(AcxProperties.ORDER, ord, AcxProperties.LOGBOOKENTRYTYPE, "Abschluss"));
            logBookEntry.setLogBook(logBook)
                    .setPreviousEntry(logBook.getLastEntry())
                    .setDuration(Str.toInt(Str.eatNull(Str.valueOf(getProperty(AcxProperties.DURATION)))))
                    .setDate(System.currentTimeMillis())
                    .setType(LogBookEntryType.COMPLETION);

            logBookEntry.recalulate();

            progress.setProgress(50);

            logBook.addLogBookEntry((LogBookEntry) logBookEntry.store());

            progress.setProgress(55);

            // The return journey chains to the completion entry just added and is created without
            // an order reference.
            LogBookEntry returnJourneyLogBookEntry = NWorkbench.createLogBookEntry(
                    Property.createMap(AcxProperties.LOGBOOKENTRYTYPE, "Rückfahrt"));
            returnJourneyLogBookEntry.setLogBook(logBook)
                    .setPreviousEntry(logBookEntry)
                    .setDate(System.currentTimeMillis())
                    .setType(LogBookEntryType.RETURN_JOURNEY);
            returnJourneyLogBookEntry.recalulate();

            progress.setProgress(60);

            logBook.addLogBookEntry((LogBookEntry) returnJourneyLogBookEntry.store());

            progress.setProgress(65);

            // The order is marked finished only after signatures, PDF and log book entries are in
            // place.
            ord.finishOrder();

            progress.setProgress(70);

            progress.setProgress(75);

            progress.setProgress(80);

            progress.setProgress(100);

            // Resets the stored last sync marker to "0", switches to the daily report, closes the
            // dialog, unlocks rotation and then fires the timed sync task.
            getControler().getSettings().set("Database.Last_Sync", "0");
            getControler().setUIMode(Controler.UIStepType.SWITCH, AcxUIMode.DAILYREPORT);
            progress.dismiss();
            App.lockRotation(false);

            ClockWork.fireTask("Sync::TimedAction");

        });

    }

}
