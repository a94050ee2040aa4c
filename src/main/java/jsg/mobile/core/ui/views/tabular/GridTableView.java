/*
 * Builds a fixed grid from a BaseAdapter in one pass. Each view goes into the current horizontal
 * row, or into a new row when its span would exceed the column count. The row weights then turn
 * spans into widths.
 */
package jsg.mobile.core.ui.views.tabular;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Vertical LinearLayout that lays the adapter's views out row by row: a {@link GridTableCell}
 * takes its span of the column count, any other view one column, and a new row starts when the
 * next cell no longer fits. Like LinearAdapterView, every view is added at once, without
 * recycling.
 */
public class GridTableView extends LinearLayout {

    protected int int_ColumnCount = 1;

    public GridTableView(final Context acx_Context, final AttributeSet att_Attributes) {
        super(acx_Context, att_Attributes);

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Takes effect with the next setAdapter.
     */
    public void setColumnCount(final int int_Columns) {
        int_ColumnCount = int_Columns;
    }

    public void setAdapter(final BaseAdapter adp_Adapter) {
        LinearLayout lay_Row = null;
        int int_Used = 0;

        removeAllViews();

        for (int int_Pos = 0; int_Pos < adp_Adapter.getCount(); int_Pos++) {
            final View vie_Cell = adp_Adapter.getView(int_Pos, null, this);
            // A span above the column count is cut, so an oversized cell fills one whole row.
            // Example with 3 columns and spans 2, 2, 1: the second cell would need 4, so it starts
            // row two, and the third fits beside it (2 + 1 = 3).
            final int int_Span = Math.min(int_ColumnCount,
                    vie_Cell instanceof GridTableCell ? ((GridTableCell) vie_Cell).getColumnSpan() : 1);

            if (lay_Row == null || int_Used + int_Span > int_ColumnCount) {
                lay_Row = new LinearLayout(getContext());
                lay_Row.setOrientation(LinearLayout.HORIZONTAL);
                // Weights are spans, so a short row leaves its unused columns empty.
                lay_Row.setWeightSum(int_ColumnCount);
                addView(lay_Row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                int_Used = 0;
            }

            // A view the adapter hands out again moves here from its former row.
            if (vie_Cell.getParent() != null) {
                ((ViewGroup) vie_Cell.getParent()).removeView(vie_Cell);
            }
            // Width 0 with the span as weight lets the weights divide the row, so a span-2 cell in
            // a 3-column row gets two thirds.
            lay_Row.addView(vie_Cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, int_Span));
            int_Used += int_Span;
        }
    }
}
