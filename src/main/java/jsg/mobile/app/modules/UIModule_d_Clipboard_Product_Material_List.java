/*
 * applyProperties resolves the product from REF_PRODUCT_ID and the first order that contains it,
 * and sets the toolbar title from that order. It builds a two-part header: a title item with a
 * toolbox icon, then the product's info item made display-only. The add button opens material
 * search for the product only when the order has permission 8192. Next comes the access
 * notification for code 8200, and the list is bound to the materials that match the product.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Material;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;

/**
 * {@link UIModule_d_Clipboard_Product_Material_List}: lists the {@link Material}s
 * of a product
 */
public class UIModule_d_Clipboard_Product_Material_List extends UIModule
{
	// region Widgets
	protected LinearLayout lay_Head;
	/**
	 * Filled with the materials whose PRODUCT property matches the product, each shown as its info
	 * item.
	 */
	protected LinearView lv_Data;
	/**
	 * The code only ever sets this button to GONE. When permitted, it keeps the visibility set in
	 * the layout.
	 */
	protected FloatingActionButton fab_Add;
	// endregion

	@Override
	protected View init_Content(LayoutInflater layoutInflater)
	{
		return layoutInflater.inflate(R.layout.uim_d_clipboard_product_material_list, null);
	}

	@Override
	protected void init_Views(View root)
	{
		lay_Head = castView(R.id.uim_d_clipboard_product_material_list_lay_head);
		lv_Data = castView(R.id.uim_d_clipboard_product_material_list_lv_data);
		fab_Add = castView(R.id.uim_d_clipboard_product_material_list_fab_add);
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

		// The product and its first order are both dereferenced without a null check, so both must
		// exist.
		final Product prd = NWorkbench.getProduct((Long) getProperty(AcxProperties.REF_PRODUCT_ID));
		final Order ord = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.PRODUCT, prd), null));

		// setup module
		setToolbarTitle(ord.getToolbarHeadLine());

		// prepare head with sub materials title
		InfoItem head = InfoItem.create(R.drawable.ex_toolbox_small,
				13312, getString(R.string.litm_clipboard_component_materials__title));
		// The title item is added before the product item, so it appears at the top of the header.
		lay_Head.addView(head);

		// add Product info
		head = prd.getInfoItem();
		// The product item loses its click action, icons and listeners, so the header only
		// displays it.
		head.setOnClick(null).setIcons(null, null, null, null)
				.setOnClickListeners(null, null, null, null);
		// lay_Head now holds two children: the title first, then the product.
		lay_Head.addView(head);

		// bind add action --> otherwise fab remains hidden;
		if (ord.hasPermission(8192))
			fab_Add.setOnClickListener(view -> getControler().setUIMode(Controler.UIStepType.NORMAL,
					UIStage.set(AcxUIMode.CLIPBOARD_PRODUCT_MATERIAL_SEARCH, AcxProperties.REF_PRODUCT_ID, prd.getId())));
		else fab_Add.setVisibility(View.GONE);

		// show access notification
		getApp().showAngryPopup(ord.getAccessNotification(8200));

		// The materials come from an NWorkbench query filtered by PRODUCT, not from a getter on
		// the product itself.
		lv_Data.setAdapter(new BasicViewAdapter<>(
				NWorkbench.getMaterials(Property.createMap(AcxProperties.PRODUCT, prd), null),
				Material::getInfoItem));
	}
}
