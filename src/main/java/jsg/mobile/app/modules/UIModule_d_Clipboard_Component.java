/*
 * Screen for one component. It reads the passed component id, loads the product and the first
 * order linked to it, shows that order's access notice and sets its headline as the toolbar title.
 * It then stores order and product in the active bundle and only after that initialises the
 * embedded loader with this module.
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

/**
 * Mobiles Aufdatenmodul einer Komponente.
 * Übergabeparameter: AcxProperties.REF_COMPONENT_ID (long)
 */
public class UIModule_d_Clipboard_Component extends UIModule {

    //Instanzen:
    protected UI_Integrated_Loader uil_Loader;

    @Override
    protected View init_Content(LayoutInflater inf) {
        return inf.inflate(R.layout.uim_d_clipboard_component, null);
    }

    @Override
    protected void init_Views(View v) {
        uil_Loader = (UI_Integrated_Loader) castView(R.id.uim_d_clipboard_component_lay_holder);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        // Without the id nothing is looked up, and the loader is never initialised.
        if (hasProperty(AcxProperties.REF_COMPONENT_ID)) {
            Long cmpId = (Long) getProperty(AcxProperties.REF_COMPONENT_ID);
            Product cmp = NWorkbench.getProduct(cmpId);
            // The order is searched by the product entity itself. Only the first matching order is
            // used, and any other orders of the same component are ignored here.
            Order ord = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.COMPONENT, cmp), null));
            // The 4 is passed as-is to the order's access notification. The checklist edit screen
            // passes 32 and the environment details screen 1024.
            getApp().showAngryPopup(ord.getAccessNotification(4));
            setToolbarTitle(ord.getToolbarHeadLine());
            getActiveBundle().put(AcxProperties.ORDER, ord);
            getActiveBundle().put(AcxProperties.COMPONENT, cmp);
            // Called last, after both bundle entries are in place.
            uil_Loader.init(this);
        }
    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }
}
