/*
 * Lists the checklists of one order. applyProperties loads the order from REF_ORDER_ID and sets
 * the toolbar headline. onLoad queries that order's checklists with this module as the
 * per-checklist callback and posts applyAdapter to the UI thread. exec buffers a lazily built item
 * per checklist. onLoad reads the order from the ord field, so it relies on applyProperties
 * running first; without REF_ORDER_ID the query gets whatever ord holds, which is null on a fresh
 * module.
 */
package jsg.mobile.app.modules;

import android.view.View;

import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.helper.Procedure;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.modules.UIModule_LinearView;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.CheckList;
import jsg.mobile.modle.entities.Order;

public class UIModule_d_Clipboard_CheckList_List extends UIModule_LinearView implements Procedure<CheckList> {

    // A DATA

    protected Order ord;

    // I INIT

    @Override
    protected void init_Views(View view) {
        super.init_Views(view);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        if (hasProperty(AcxProperties.REF_ORDER_ID)) {
            // sync get order
            ord = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
            // getDefaultToolbarTitle returns null, so this order headline is the only title this
            // module sets.
            setToolbarTitle(ord.getToolbarHeadLine());
        }
    }

    // I LOAD

    @Override
    protected void onLoad() {
        // query checklists
        NWorkbench.getCheckLists(Property.createMap(AcxProperties.ORDER, ord, AcxProperties.PROCEDURE, this), null);
        // inject data into ui
        UI.post(this::applyAdapter);
    }

    // I ADAPTER

    @Override
    public void exec(CheckList entry) {
        // async promise
        InfoItem i = InfoItem.promise(getApp(), false, entry::getInfoItem);
        // The queued runnable builds the item's content, while the item enters the buffer
        // immediately in delivery order.
        addRunnable(i.getAsyncRunnable());
        addToBuffer(i);
    }

    // UI

    @Override
    public String getDefaultToolbarTitle() { return null; }
}
