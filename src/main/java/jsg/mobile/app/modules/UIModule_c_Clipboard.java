/*
 * Shows a clipboard screen whose content comes from an integrated loader. When opened with an
 * order ID, it loads that order, puts the order and its ID into the active bundle, and uses the
 * order's headline as toolbar title.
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

public class UIModule_c_Clipboard extends UIModule {

    protected UI_Integrated_Loader uil_Loader;

    @Override
    protected View init_Content(LayoutInflater menu) {
        return menu.inflate(R.layout.uim_c_clipboard, null);
    }

    @Override
    protected void init_Views(View root) {
        uil_Loader = (UI_Integrated_Loader) castView(R.id.uim_c_clipboard_lay_holder);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        if(hasProperty(AcxProperties.REF_ORDER_ID)) {
            Order order = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
            // The ID and the loaded order go into the active bundle alongside each other.
            getActiveBundle().put(AcxProperties.REF_ORDER_ID, getProperty(AcxProperties.REF_ORDER_ID));
            getActiveBundle().put(AcxProperties.ORDER, order);
            setToolbarTitle(order.getToolbarHeadLine());
        }
    }

    @Override
    protected void start() {
        // Unlike the dashboard, the loader is bound here in start rather than in init_Views.
        uil_Loader.init(this);
    }

    @Override
    public String getDefaultToolbarTitle() {
        // There is no default title. When an order ID is given, applyProperties sets the order's
        // headline instead.
        return null;
    }

}
