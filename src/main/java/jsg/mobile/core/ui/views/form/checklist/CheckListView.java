/*
 * Displays a list of CheckListEntry rows as a vertical stack of form items. setEntries turns each
 * row into its FormItem through initContentView, indexes both the rows and the views by item ID,
 * applies the editable flag to every view and hands the views to a divider-less BasicViewAdapter.
 * Every call to setEntries rebuilds the maps and the adapter from scratch.
 */
package jsg.mobile.core.ui.views.form.checklist;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.LinearAdapterView;
import jsg.mobile.core.ui.views.form.FormItem;

public class CheckListView extends LinearAdapterView {
    /**
     * The row list passed in last, held by reference.
     */
    protected List<CheckListEntry> list_Entries;
    /**
     * Rows with the same item ID overwrite each other in both maps, but every row still gets its
     * own view in the adapter.
     */
    protected HashMap<Long, CheckListEntry> hmp_Entries;
    protected HashMap<Long, FormItem<?>> hmp_FormItems;


    public CheckListView(Context context) {
        super(context);
    }

    public CheckListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckListView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    protected void c_Constructor() {
        super.c_Constructor();

        // A fixed bottom padding of 96 pixels; the other sides keep their current padding.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 96);
    }

    /**
     * Both short forms make the rows editable.
     */
    public CheckListView setEntries(CheckListEntry... entries) {
        return setEntries(true, entries);
    }

    public CheckListView setEntries(List<CheckListEntry> entries) {
        return setEntries(true, entries);
    }

    /**
     * @param isEditable true for Edit otherwise shown only
     * @param entries    CheckListEntries array
     */
    public CheckListView setEntries(boolean isEditable, CheckListEntry... entries) {
        // The varargs are copied into a new list before delegating.
        list_Entries = new ArrayList<>();
        for (CheckListEntry next : entries) {
            list_Entries.add(next);
        }

        return setEntries(isEditable, list_Entries);
    }

    public CheckListView setEntries(boolean isEditable, List<CheckListEntry> entries) {
        list_Entries = entries;
        hmp_Entries = new HashMap<>();
        hmp_FormItems = new HashMap<>();
        List<FormItem<?>> list_Items = new ArrayList<>();
        for (CheckListEntry next : list_Entries) {
            // initContentView creates a new FormItem each time, so a row reused in another
            // setEntries call gets a fresh view.
            FormItem<?> item = next.initContentView(getContext()).getView();
            hmp_Entries.put(next.getItemId(), next);
            hmp_FormItems.put(next.getItemId(), item);
            list_Items.add(item);
        }

        BasicViewAdapter<FormItem> adapter = new BasicViewAdapter<>();
        for (FormItem<?> item : list_Items) {
            // Each entry's view built above is added here, so the adapter holds the same
            // FormItems as hmp_FormItems.
            adapter.add(item.setEditable(isEditable));
        }

        // Replaces any earlier adapter, so the previous rows' views are no longer shown.
        setAdapter(LinearAdapterView.Divider.NONE, adapter);

        return this;
    }
}
