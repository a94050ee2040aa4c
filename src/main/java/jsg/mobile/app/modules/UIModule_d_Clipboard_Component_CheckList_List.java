/*
 * Checklist overview for one component, built on a linear view base. onLoad loads the product and
 * its first order, then queries the checklists with this module as the per-result procedure. Each
 * match therefore arrives in exec, where it is wrapped in a deferred info item and buffered.
 * Header setup and adapter binding are posted through UI.post after the query call returns.
 */
package jsg.mobile.app.modules;

import android.view.View;

import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.helper.Procedure;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.modules.UIModule_LinearView;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.CheckList;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;

/**
 * Checklistenübersicht einer Komponente.
 * Übergabeparameter: REF_COMPONENT_ID (long)
 */
public class UIModule_d_Clipboard_Component_CheckList_List extends UIModule_LinearView implements Procedure<CheckList> {

    //Instanzen:
    protected Product cmp;
    protected Order ord;

    @Override
    protected void init_Views(View v) {
        super.init_Views(v);
    }

    @Override
    protected void onLoad() {
        // The passed value must be a Long object; any other type fails this cast.
        Long cmpId = (Long) getProperty(AcxProperties.REF_COMPONENT_ID);
        cmp = NWorkbench.getProduct(cmpId);
        ord = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.COMPONENT, cmp), null));
        // The returned list is not kept. Each checklist reaches exec through the PROCEDURE entry
        // instead.
        NWorkbench.getCheckLists(Property.createMap(AcxProperties.COMPONENT, cmp, AcxProperties.PROCEDURE, this), null);
        // Posted in this order, so setupHeader is queued before applyAdapter.
        UI.post(this::setupHeader);
        UI.post(this::applyAdapter);
    }

    /**
     * Kopfbereich füllen.
     */
    protected void setupHeader() {
        setToolbarTitle(ord.getToolbarHeadLine());
        getHead().addView(cmp.getInfoItem().setOnClick(null).setIcons(null, null, null, null).setOnClickListeners(null, null, null, null));
        showHeadDivider(true);
    }

    @Override
    public void exec(CheckList chk) {
        // promise defers building the checklist's info item. Its async runnable is queued with
        // addRunnable, and the item itself goes into the buffer.
        InfoItem li = InfoItem.promise(getApp(), false, chk::getInfoItem);
        addRunnable(li.getAsyncRunnable());
        addToBuffer(li);
    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }
}
