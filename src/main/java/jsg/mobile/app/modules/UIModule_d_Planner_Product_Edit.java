/*
 * Shows the editor views of one product, found by the Long id in the PRODUCT property, as the rows
 * of a single LinearView.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Product;

public class UIModule_d_Planner_Product_Edit extends UIModule
{
	protected LinearView lv_Main;
	
	@Override
	protected View init_Content(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.uim_d_clipboard_product_edit, null);
	}

	@Override
	protected void init_Views(View view)
	{
		lv_Main = castView(R.id.uim_d_clipboard_product_edit_lv_main);
	}

	@Override
	protected void applyProperties()
	{
		super.applyProperties();
		
		// The property must hold a Long, and the returned product is used in the next line without
		// a null check.
		Product selectedProduct = NWorkbench.getProduct((Long) getProperty(AcxProperties.PRODUCT));

		// The adapter takes the product's editor views as its items, so the list shows exactly
		// what getEditorViews returns, in that order.
		lv_Main.setAdapter(new BasicViewAdapter<View>().addList(selectedProduct.getEditorViews()));
	}
	
	@Override
	public String getDefaultToolbarTitle()
	{
		return null;
	}
}
