/*
 * Deprecated order planner screen. If an ORDER property is present, it reloads that order by id,
 * replaces the property and the active bundle entry with the reloaded copy, sets the toolbar
 * headline and initialises the embedded loader. Without an order it switches the UI to the
 * dashboard. applyProperties uses the loader view, so init_Views must run before it.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Loader;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;

@Deprecated
public class UIModule_c_Planner extends UIModule {

    // A VIEW

    protected UI_Integrated_Loader uil_Loader;

    // I INIT

    @Override
    protected View init_Content(LayoutInflater inflater) {
        return inflater.inflate(R.layout.uim_c_planner, null);
    }

    @Override
    protected void init_Views(View view) {
        uil_Loader = castView(R.id.uim_c_planner_lay_holder);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        // check for order context
        if (hasProperty(AcxProperties.ORDER)) {
            // sync get order
            Order order = NWorkbench.getOrder(((Order) getProperty(AcxProperties.ORDER)).getId());
            // store order
            setProperty(AcxProperties.ORDER, order);
            // The headline comes from the reloaded order. The same object is then shared through
            // the active bundle under the ORDER key before the loader is initialised with this
            // module.
            setToolbarTitle(order.getToolbarHeadLine());
            // put into global bundle
            getActiveBundle().put(AcxProperties.ORDER, order);
            // apply to loader
            uil_Loader.init(this);
        } else {
            // fallback to dash
            getControler().setUIMode(Controler.UIStepType.SWITCH, AcxUIMode.DASHBOARD);
        }
    }

    // UI

    @Override
    public String getDefaultToolbarTitle() { return null; }
}
