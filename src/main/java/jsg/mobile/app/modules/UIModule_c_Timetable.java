/*
 * Non-paged list of today's orders. onSearch runs the order query synchronously with this module
 * as the per-order callback and the FOR_TODAY filter, then posts applySearch to the UI thread.
 * exec counts each delivered order and buffers a lazily built timetable item only while the count
 * stays within the limit.
 */
package jsg.mobile.app.modules;

import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.helper.Procedure;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.modules.UIModule_SearchList;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;

public class UIModule_c_Timetable extends UIModule_SearchList implements Procedure<Order> {

    // I INIT

    @Override
    protected void init_Views(View view) {
        super.init_Views(view);
        // Paging is off, so onSearch sends no offset, and orders past getLimit are counted in exec
        // but never shown.
        setPagingEnabled(false);
    }

    // I SEARCH

    @Override
    protected void onSearch() {
        // sync search pipeline
        NWorkbench.getOrders(Property.createMap(AcxProperties.PROCEDURE, this, AcxProperties.FILTER, NWorkbench.Filter.FOR_TODAY), getLastSearchEntry());
        // parse results on UI
        UI.post(this::applySearch);
    }

    /**
     * With a limit of 10 and 12 orders for today, the count ends at 12 while only the first 10
     * items are buffered.
     */
    @Override
    public void exec(Order e) {
        // increase cnt
        setLastResultSizes(getLastResultSizes() + 1);
        // ensure limit
        if (getLastResultSizes() <= getLimit()) {
            // add item
            InfoItem item = InfoItem.promise(getApp(), false, e::getInfoItem_Scheduled_Timetable);
            addRunnable(item.getAsyncRunnable());
            addToBuffer(item);
        }
    }

    @Override
    protected String getIdenticator() { return getClass().getSimpleName(); }

    // UI

    @Override
    public String getDefaultToolbarTitle() { return getString(R.string.uim_c_timetable__toolbar); }
}
