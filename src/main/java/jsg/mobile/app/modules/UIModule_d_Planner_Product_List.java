/*
 * Inflates the product list layout and binds its LinearView and add button. applyProperties runs
 * only the base class setup, so this module attaches no adapter and no click listener.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jsg.mobile.R;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.views.LinearView;

public class UIModule_d_Planner_Product_List extends UIModule
{
	protected LinearView lv_Data;
	protected FloatingActionButton fab_Add;
	
	@Override
	protected View init_Content(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.uim_d_planner_product_list, null);
	}

	@Override
	protected void init_Views(View view)
	{
		lv_Data = castView(R.id.uim_d_planner_product_list_lv_data);
		fab_Add = castView(R.id.uim_d_planner_product_list_fab_add);
	}

	@Override
	protected void applyProperties()
	{
		super.applyProperties();
	}

	@Override
	public String getDefaultToolbarTitle()
	{
		return null;
	}
}
