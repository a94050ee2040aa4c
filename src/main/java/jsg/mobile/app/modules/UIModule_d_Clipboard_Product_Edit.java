/*
 * Product editor. It resolves the product from REF_PRODUCT_ID, finds the first order containing
 * it, fills the LinearView with the product's editor views and then shows the order's access
 * notification for code 4.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;

public class UIModule_d_Clipboard_Product_Edit extends UIModule
{
	// region Widgets
	protected LinearView lv_Main;
	// endregion

	@Override
	protected View init_Content(LayoutInflater layoutInflater)
	{
		return layoutInflater.inflate(R.layout.uim_d_clipboard_product_edit, null);
	}

	@Override
	protected void init_Views(View root)
	{
		lv_Main = (LinearView) castView(R.id.uim_d_clipboard_product_edit_lv_main);
	}

	@Override
	public String getDefaultToolbarTitle()
	{
		// toolbar title: empty
		return null;
	}

	@Override
	protected void applyProperties()
	{
		super.applyProperties();

		// The product must be found, and some order must contain it. Both are dereferenced without
		// a null check before the view is filled and the popup is shown.
		final Product prd = NWorkbench.getProduct((Long) getProperty(AcxProperties.REF_PRODUCT_ID));

		// extract order from product --> necessary to extract permissions
		final Order ord = Reg.first(NWorkbench.getOrders(Property.createMap(
				AcxProperties.PRODUCT, prd), null));

		// fill view
		lv_Main.setAdapter(new BasicViewAdapter().addList(prd.getEditorViews()));

		// show access notification
		getApp().showAngryPopup(ord.getAccessNotification(4));
	}
}
