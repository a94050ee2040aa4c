/*
 * Lists the addresses of one order. When REF_ORDER_ID is set, onLoad loads that order
 * synchronously and queries its addresses with this module as the per-address callback. exec turns
 * each address into a lazily built item added to the buffer. applyAdapter is posted to the UI
 * thread even without an order id, in which case exec is not called.
 */
package jsg.mobile.app.modules;

import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.helper.Procedure;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.modules.UIModule_LinearView;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Address;
import jsg.mobile.modle.entities.Order;

public class UIModule_d_Clipboard_Address_List extends UIModule_LinearView implements Procedure<Address> {

    // I INIT

    @Override
    protected void applyProperties() {
        // Defers to the base class only; the order id is read in onLoad instead.
        super.applyProperties();
    }

    // I LOAD

    @Override
    protected void onLoad() {
        if (hasProperty(AcxProperties.REF_ORDER_ID)) {
            // sync get order
            Order ord = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
            // acquire all addresses
            NWorkbench.getAddresses(Property.createMap(AcxProperties.PROCEDURE, this, AcxProperties.ORDER, ord), null);
        }
        // apply results into ui
        UI.post(this::applyAdapter);
    }

    // I ADAPTER

    @Override
    public void exec(Address entry) {
        // async promise
        InfoItem i = InfoItem.promise(getApp(), false, entry::getInfoItem);
        // The queued runnable fills the item's content later. The item is buffered at once, so
        // list order follows the order in which addresses arrive.
        addRunnable(i.getAsyncRunnable());
        addToBuffer(i);
    }

    // UI

    @Override
    public String getDefaultToolbarTitle() { return null; }
}
