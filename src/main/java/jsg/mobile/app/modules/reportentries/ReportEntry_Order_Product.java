/*
 * Shows the products of the order in the active bundle as a four-column grid. When the order has
 * at most five products, each product also gets a block of labelled detail lines. `modify_Views`
 * builds the adapter in the field `adpt`, then passes the column count and adapter to the table
 * inside a block given to `Ext.onMainThread`. The block reads `adpt` when it runs. `Ext.out` calls
 * mark the start and end of the loading step.
 */
package jsg.mobile.app.modules.reportentries;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adaptation.UI_Integrated_View;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Tvs;
import jsg.mobile.core.ui.views.tabular.GridTableCell;
import jsg.mobile.core.ui.views.tabular.GridTableView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;
import jsg.mobile.modle.entities.WR_Product;

public class ReportEntry_Order_Product extends UI_Integrated_View {
        public ReportEntry_Order_Product (Context context) {
            super(context);
        }

        public ReportEntry_Order_Product (Context context, AttributeSet attr) {
            super(context, attr);
        }

        public ReportEntry_Order_Product (Context context, AttributeSet attr, int defStyle) {
            super(context, attr, defStyle);
        }

        // Views
        protected GridTableView tbl_Main;

        @Override
        protected View init_ContentView () {
            return ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.uiv_wr_report_document_product, this, true);}

        @Override
        protected void prepare_Views () {
        }

    // Data
    protected BasicViewAdapter adpt;

    @Override
    protected void modify_Views () {
        // The table is looked up in `modify_Views`, after `init_ContentView` has inflated the
        // layout.
        this.tbl_Main     =  (GridTableView)  castView(R.id.uiv_wr_report_document_product_tbl_main);

        Ext.out("UIL.load");

        Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);

        // The title cell spans all four columns; the headers use spans 1, 2 and 1, the same as
        // each product's summary row.
        adpt = new BasicViewAdapter<>(
                GridTableCell.c(Tvs.makeTextView( 9, R.string.uiv_wr_report_document_product__lbl_title), 4),
                GridTableCell.c(Tvs.center(Tvs.makeTextView( 13, R.string.uiv_wr_report_document_product__lbl_matchcode)), 1),
                GridTableCell.c(Tvs.center(Tvs.makeTextView( 13, R.string.uiv_wr_report_document_product__lbl_product_title)), 2),
                GridTableCell.c(Tvs.center(Tvs.makeTextView( 13, R.string.uiv_wr_report_document_product__lbl_amount)), 1)
        );

        // The product count comes from a separate query with the same `ORDER` filter. Only this
        // count, not the size of the list fetched below, decides whether detail lines are shown.
        int items = NWorkbench.countProducts(Property.createMap(AcxProperties.ORDER, order), null );

        List<Product> pl = NWorkbench.getProducts(Property.createMap(AcxProperties.ORDER, order), null );
        for (Product p : pl) {
            // Each product is cast to `WR_Product`; any other `Product` subtype would throw
            // `ClassCastException`.
            WR_Product product = (WR_Product) p;

            adpt.add(
                    GridTableCell.c(Tvs.makeTextView( false, product.getMatchCode()), 1),
                    GridTableCell.c(Tvs.makeTextView( false, product.getTitle()), 2),
                    GridTableCell.c(Tvs.center(Tvs.makeTextView( false, Str.valueOf(product.getAmount()))), 1)
            );

            // Each detail pair is a label spanning two columns and a value spanning two, so every
            // pair fills one four-column row. With a count of 5, every product gets its ten detail
            // rows. With 6, none do, and only the summary rows remain.
            if (items <= 5) {
                adpt.add(
                        GridTableCell.c(Tvs.left(Tvs.makeTextView(13,
                                R.string.uiv_wr_report_document_product__lbl_date_of_istallation)), 2),
                        GridTableCell.c(Tvs.left(Tvs.makeTextView(false,
                                product.getInstallationDate())), 2),

                        GridTableCell.c(Tvs.left(Tvs.makeTextView(13,
                                R.string.uiv_wr_report_document_product__lbl_serial_id)), 2),
                        GridTableCell.c(Tvs.left(Tvs.makeTextView(false,
                                Str.valueOf(product.getSerialID()))), 2),

                        GridTableCell.c(Tvs.left(Tvs.makeTextView(13,
                                R.string.uiv_wr_report_document_product__lbl_note)), 2),
                        GridTableCell.c(Tvs.left(Tvs.makeTextView(false,
                                product.getNote())), 2),

                        GridTableCell.c(Tvs.left(Tvs.makeTextView(13,
                                R.string.uiv_wr_report_document_product__lbl_issue)), 2),
                        GridTableCell.c(Tvs.left(Tvs.makeTextView(false,
                                product.getErrorDescription())), 2),

                        GridTableCell.c(Tvs.left(Tvs.makeTextView(13,
                                R.string.uiv_wr_report_document_product__lbl_start_of_issue)), 2),
                        GridTableCell.c(Tvs.left(Tvs.makeTextView(false,
                                product.getStartOfProblem())), 2),

                        GridTableCell.c(Tvs.left(Tvs.makeTextView(13,
                                R.string.uiv_wr_report_document_product__lbl_reason)), 2),
                        GridTableCell.c(Tvs.left(Tvs.makeTextView(false,
                                product.getReason())), 2),

                        GridTableCell.c(Tvs.left(Tvs.makeTextView(13,
                                R.string.uiv_wr_report_document_product__lbl_action)), 2),
                        GridTableCell.c(Tvs.left(Tvs.makeTextView(false,
                                product.getAction())), 2),

                        GridTableCell.c(Tvs.left(Tvs.makeTextView(13,
                                R.string.uiv_wr_report_document_product__lbl_result)), 2),
                        GridTableCell.c(Tvs.left(Tvs.makeTextView(false,
                                product.getResult())), 2),

                        GridTableCell.c(Tvs.left(Tvs.makeTextView(13,
                                R.string.uiv_wr_report_document_product__lbl_following_order)), 2),
                        GridTableCell.c(Tvs.left(Tvs.makeTextView(false,
                                App.getResString((Str.toBln(product.getFollowingOrder()))
                                        ? R.string.core_str__yes
                                        : R.string.core_str__no))), 2),

                        GridTableCell.c(Tvs.left(Tvs.makeTextView(13,
                                R.string.uiv_wr_report_document_product__lbl_following_order_info)), 2),
                        GridTableCell.c(Tvs.left(Tvs.makeTextView(false,
                                product.getFollowingOrderReason())), 2),

                        GridTableCell.c(Tvs.left(Tvs.makeTextView(13,
                                R.string.uiv_wr_report_document_product__lbl_invoice)), 2),
                        GridTableCell.c(Tvs.left(Tvs.makeTextView(false,
                                product.getInvoice())), 2)
                );
            }
        }

        // Inside the posted block, the column count is set before the adapter, matching the
        // four-column spans of every row.
        Ext.onMainThread(p -> {
            tbl_Main.setColumnCount(4);
            tbl_Main.setAdapter(adpt);
        });

        // This is logged right after the block is handed to `Ext.onMainThread`. The table update
        // itself happens whenever that block runs.
        Ext.out("UIL.loaded");
    }
}
