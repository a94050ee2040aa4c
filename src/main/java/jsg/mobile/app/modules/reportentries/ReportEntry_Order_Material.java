/*
 * Builds a read-only grid of the materials of the order held in the UI module's active bundle.
 * `modify_Views` reads the order, fetches its materials through `NWorkbench`, and fills one
 * `BasicViewAdapter`. The adapter gets a title and header row, then one row per material, each
 * followed by one row per quality of that material. It then hands the adapter to a five-column
 * table. Every row's cell spans add up to five: title 5, header and material rows 1+2+1+1, quality
 * rows 4+1.
 */
package jsg.mobile.app.modules.reportentries;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adaptation.UI_Integrated_View;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Tvs;
import jsg.mobile.core.ui.views.tabular.GridTableCell;
import jsg.mobile.core.ui.views.tabular.GridTableView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Material;
import jsg.mobile.modle.entities.MaterialQuality;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.WR_Material;
import jsg.mobile.modle.entities.WR_MaterialQuality;

public class ReportEntry_Order_Material extends UI_Integrated_View {
    public ReportEntry_Order_Material(Context context) {
        super(context);
    }

    public ReportEntry_Order_Material(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public ReportEntry_Order_Material(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    // Views
    protected GridTableView tbl_Main;

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this view as
     * well as being returned.
     */
    @Override
    protected View init_ContentView() {
        return ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.uiv_wr_report_document_material, this, true);
    }

    @Override
    protected void prepare_Views() {
    }

    @Override
    protected void modify_Views() {
        // The table is looked up here, so it relies on `init_ContentView` having inflated the
        // layout before `modify_Views` runs.
        this.tbl_Main     =  (GridTableView)  castView(R.id.uiv_wr_report_document_material_tbl_main);

        Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
        // The filter map holds only the `ORDER` key with the order from the bundle; null is passed
        // as the second argument.
        List<Material> materials = NWorkbench.getMaterials(Property.createMap(AcxProperties.ORDER, order), null );

        // The first cell spans all five columns as a title line; the four column headers that
        // follow use spans 1, 2, 1 and 1, matching the material rows below.
        BasicViewAdapter<GridTableCell> adpt = new BasicViewAdapter<>(
                GridTableCell.c(Tvs.makeTextView(9, R.string.uiv_wr_report_document_material__lbl_title), 5),
                GridTableCell.c(Tvs.center(Tvs.makeTextView(13, R.string.uiv_wr_report_document_material__lbl_matchcode)), 1),
                GridTableCell.c(Tvs.center(Tvs.makeTextView(13, R.string.uiv_wr_report_document_material__lbl_material_title)), 2),
                GridTableCell.c(Tvs.center(Tvs.makeTextView(13, R.string.uiv_wr_report_document_material__lbl_price)), 1),
                GridTableCell.c(Tvs.center(Tvs.makeTextView(13, R.string.uiv_wr_report_document_material__lbl_amount)), 1)
                );

        for (Material m : materials) {
            // Each result is cast to `WR_Material`, so the list must contain only that subtype or
            // a `ClassCastException` is thrown.
            WR_Material material = (WR_Material) m;

            // The price is formatted by `Str.toMoney` and right-aligned, and the part count is
            // centred in the last column.
            adpt.add(
                    GridTableCell.c(Tvs.makeTextView(false, material.getMatchCode()), 1),
                    GridTableCell.c(Tvs.makeTextView(false, material.getTitle()), 2),
                    GridTableCell.c(Tvs.right(Tvs.makeTextView(false, Str.toMoney(material.getPrice()))), 1),
                    GridTableCell.c(Tvs.center(Tvs.makeTextView(false, Str.valueOf(material.getNumberOfParts()))), 1)
            );

            List<MaterialQuality> qualities = material.getQualities();
            for (MaterialQuality mq : qualities) {

                // The quality's label is found by indexing `WR_MaterialQuality.Entries` first with
                // its indicator and then with its title. The label spans four columns and the part
                // count takes the fifth.
                adpt.add(
                        GridTableCell.c(Tvs.right(Tvs.makeTextView(false, 174, WR_MaterialQuality.Entries.get(mq.getIndicator()).get(mq.getTitle()))), 4),
                        GridTableCell.c(Tvs.center(Tvs.makeTextView(false, 172, Str.valueOf(mq.getNumberOfParts()))), 1)
                );
            }
        }

        // The column count is set before the adapter and equals the span total of every row built
        // above.
        tbl_Main.setColumnCount(5);
        tbl_Main.setAdapter(adpt);
    }
}
