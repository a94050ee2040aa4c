/*
 * Product detail screen. It resolves the product from REF_PRODUCT_ID, finds the first order that
 * contains it and uses that order for the access popup (code 4) and the toolbar title. It then
 * places the order and the product in the active bundle and hands the rest of the screen to a
 * UI_Integrated_Loader.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Loader;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;

public class UIModule_d_Clipboard_Product extends UIModule
{
    // region Widgets
    protected UI_Integrated_Loader uil_Loader;
    // endregion

    @Override
    protected View init_Content(LayoutInflater layoutInflater)
    {
        return layoutInflater.inflate(R.layout.uim_d_clipboard_product, null);
    }

    @Override
    protected void init_Views(View root)
    {
        uil_Loader =
                castView(R.id.uim_d_clipboard_product_lay_holder);
    }

    @Override
    public String getDefaultToolbarTitle()
    {
        return null;
    }

    @Override
    protected void applyProperties()
    {
        super.applyProperties();

        final Product refData = NWorkbench.getProduct((Long)
                getProperty(AcxProperties.REF_PRODUCT_ID));

        // extract order from product --> necessary to extract permissions
        final Order refOrder = Reg.first(NWorkbench.getOrders(Property.createMap(
                AcxProperties.PRODUCT, refData), null));
        // Without an order the method returns at once: no popup, no title, no bundle entries, and
        // the loader is never initialised, so the screen stays empty.
        if (refOrder == null) return;

        // check access rights
        getApp().showAngryPopup(refOrder.getAccessNotification(4));

        // setup toolbar
        setToolbarTitle(refOrder.getToolbarHeadLine());

        // setup activeBundle
        getActiveBundle().put(AcxProperties.ORDER, refOrder);
        // Both bundle entries are put before uil_Loader.init(this), so they are already in place
        // when the loader is set up with this module.
        getActiveBundle().put(AcxProperties.PRODUCT, refData);

                // init loader
        uil_Loader.init(this);
    }
}
