/*
 * Displays the order's complete report as a printable document in a `PtrView`. `prepare_Views`
 * asks the order's report handler for the document, passing the active bundle as well. It stores
 * the result under the key "doc" with `setValue`. `modify_Views` later reads it back with
 * `getValue` and gives it to the view, so `prepare_Views` must run first.
 */
package jsg.mobile.app.modules.reportentries;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.ui.adaptation.UI_Integrated_View;
import jsg.mobile.core.ui.graphics.print.PtrDocument;
import jsg.mobile.core.ui.graphics.print.PtrView;
import jsg.mobile.modle.entities.Order;

public class ReportEntry_Order_PtrDoc extends UI_Integrated_View {
    public ReportEntry_Order_PtrDoc(Context context) {
        super(context);
    }

    public ReportEntry_Order_PtrDoc(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public ReportEntry_Order_PtrDoc(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    // Views
    protected PtrView pv_Main;

    @Override
    protected View init_ContentView() {
        return ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.uiv_wr_report_document_ptrcomplete, this, true);
    }

    @Override
    protected void prepare_Views() {
        Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
        // `getReportHandler` is called on the order straight from the bundle, so an `ORDER` entry
        // must be present here.
        setValue("doc", order.getReportHandler().getDocumentAsReport(order, getUIModule().getActiveBundle()));
        this.pv_Main = (PtrView) castView(R.id.uiv_wr_report_document_ptrcomplete_pv_main);
    }

    @Override
    protected void modify_Views() {
        // The cast relies on `prepare_Views` having stored a `PtrDocument` under "doc".
        pv_Main.setDocument((PtrDocument) getValue("doc"), false );
    }
}
