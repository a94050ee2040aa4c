/*
 * Previews the order given by REF_ORDER_ID: it sets the toolbar to the order's headline, stores
 * the order under ORDER in the active bundle and then hands this module to uil_Loader.init.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Loader;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;

public class UIModule_d_Clipboard_Order_Preview extends UIModule {

    // UI-Components
    protected UI_Integrated_Loader uil_Loader;


    @Override
    protected View init_Content(LayoutInflater inflater) {
        return inflater.inflate(R.layout.uim_d_clipboard_order_preview,null) ;
    }

    @Override
    protected void init_Views(View view) {
        uil_Loader = castView(R.id.uim_d_clipboard_order_preview_uil_loader);
    }


    /**
     * Step order matters here: the order is placed in the bundle before the loader is initialised
     * with this module, so it is already in the bundle during init.
     */
    @Override
    protected void applyProperties() {
        super.applyProperties();

        // Local access on data
        Order o = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));

        // Set headline
        setToolbarTitle(o.getToolbarHeadLine());

        // Put order into the active bundle
        getActiveBundle().put(AcxProperties.ORDER, o);

        // Initialize loader with this
        uil_Loader.init(this);
    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }
}
