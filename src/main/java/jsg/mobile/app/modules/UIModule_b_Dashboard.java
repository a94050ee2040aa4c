/*
 * Shows the dashboard screen. The layout's holder view is an integrated loader, which is bound to
 * this module as soon as the views exist. The toolbar title comes from a string resource.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Loader;

public class UIModule_b_Dashboard extends UIModule {

    protected UI_Integrated_Loader uil_Loader;

    @Override
    protected View init_Content(LayoutInflater menu) {
        return menu.inflate(R.layout.uim_b_dashboard, null);
    }

    @Override
    protected void init_Views(View root) {
        uil_Loader = (UI_Integrated_Loader) castView(R.id.uim_b_dashboard_lay_holder);
        uil_Loader.init(this);
    }

    @Override
    public String getDefaultToolbarTitle() {
        return getString(R.string.uim_b_dashboard__toolbar);
    }
}
