/*
 * Screen module whose content is a layout holding an integrated loader view. init_Views binds that
 * view to uil_Loader and initializes it with this module.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Loader;

public class UIModule_c_OrderAdministration extends UIModule {	protected UI_Integrated_Loader uil_Loader;
	
	@Override protected View
	init_Content(LayoutInflater inflater) {return inflater.inflate(R.layout.uim_c_orderadministration, null);}
	
	@Override protected void
	init_Views(View v)
	{
		(uil_Loader = (UI_Integrated_Loader)castView(R.id.uim_c_orderadministration_lay_holder)).init(this);
	}
	
	//Props
	@Override public String getDefaultToolbarTitle() {return getString(R.string.uim_c_order_administration__toolbar);}
}
