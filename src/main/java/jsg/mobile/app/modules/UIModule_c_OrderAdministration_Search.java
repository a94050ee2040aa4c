/*
 * Paged order search list. applyProperties builds one property map holding this module as the
 * per-order callback, the FILTER property and, if given, DATE. onSearch adds the current paging
 * offset to that map, runs the order query synchronously and then posts applySearch to the UI
 * thread. exec counts every delivered order but buffers an item only while the count stays within
 * the limit.
 */
package jsg.mobile.app.modules;

import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.PropertyMap;
import jsg.mobile.core.system.helper.Procedure;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.modules.UIModule_SearchList;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;

public class UIModule_c_OrderAdministration_Search extends UIModule_SearchList implements Procedure<Order> {

    // A GET

    protected NWorkbench.Filter fltr_Main;
    /**
     * Built in applyProperties and reused by every search, so onSearch only works after
     * applyProperties has run.
     */
    protected PropertyMap<AcxProperties, Object> pm_Default;

    // I INIT

    @Override
    protected void init_Views(View view) {
        super.init_Views(view);
        setPagingEnabled(true);
        // The page size is the workbench default, the same value exec compares its running count
        // against through getLimit.
        setLimit(NWorkbench.DefaultPageLimit);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        fltr_Main = (NWorkbench.Filter) getProperty(AcxProperties.FILTER);
        pm_Default = Property.createMap(AcxProperties.PROCEDURE, this, AcxProperties.FILTER, fltr_Main);
        if (hasProperty(AcxProperties.DATE)) pm_Default.add(AcxProperties.DATE, getProperty(AcxProperties.DATE));
    }

    // I SEARCH

    @Override
    protected void onSearch() {
        // sync search pipeline
        pm_Default.add(AcxProperties.PAGING_OFFSET, getLastOffset());
        // The offset added just above makes this call fetch the next page.
        NWorkbench.getOrders(pm_Default, getLastSearchEntry());
        // parse results on UI
        UI.post(this::applySearch);
    }

    /**
     * The count rises before the limit check. With a limit of 20 and 21 orders delivered, the
     * count ends at 21 and only 20 items are buffered.
     */
    @Override
    public void exec(Order e) {
        // increase cnt
        setLastResultSizes(getLastResultSizes() + 1);
        // ensure limit
        if (getLastResultSizes() <= getLimit()) {
            // add item
            InfoItem item = InfoItem.promise(getApp(), false, e::getInfoItem_Unscheduled_Simple);
            // The item's content is built by the queued runnable, while the item itself goes into
            // the buffer that applySearch shows.
            addRunnable(item.getAsyncRunnable());
            addToBuffer(item);
        }
    }

    @Override
    protected String getIdenticator() { return getClass().getSimpleName(); }

    // UI

    @Override
    public String getDefaultToolbarTitle() { return getString(R.string.uim_c_order_administration_search__toolbar); }
}
