/*
 * Wraps a TextView in a FrameLayout that also records how many columns it covers; GridTableView
 * reads getColumnSpan when it places the cell.
 */
package jsg.mobile.core.ui.views.tabular;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Cell of a {@link GridTableView}: wraps a TextView and takes columnSpan of the table's columns.
 */
public class GridTableCell extends FrameLayout {

    protected int int_ColumnSpan;

    protected GridTableCell(final TextView tvw_Content, final int int_ColumnSpan) {
        super(tvw_Content.getContext());

        this.int_ColumnSpan = int_ColumnSpan;
        // The text fills the cell's width, which the row sets by weight, and takes its own height.
        addView(tvw_Content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static GridTableCell c(final TextView tvw_Content, final int int_ColumnSpan) {
        return new GridTableCell(tvw_Content, int_ColumnSpan);
    }

    public static GridTableCell c(final TextView tvw_Content) {
        // One column is the default span.
        return c(tvw_Content, 1);
    }

    public int getColumnSpan() {
        return int_ColumnSpan;
    }
}
