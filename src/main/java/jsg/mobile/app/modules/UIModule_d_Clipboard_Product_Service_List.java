/*
 * Lists the services already attached to one product, under a header that shows the product.
 * applyProperties looks up the product and its first order, and titles the toolbar from that
 * order. Order permission 131072 decides whether the add button opens the product service search
 * or is hidden with an access popup. It uses the layout and view ids of the material list.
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
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;

public class UIModule_d_Clipboard_Product_Service_List extends UIModule
{
	//view#=====================================================================================
	protected FloatingActionButton fab_Add;
	protected LinearLayout lay_Head;
	protected LinearView lv_Data;

	//construction#=============================================================================
	
	@Override
	protected View init_Content(LayoutInflater pInflater)
	{
		View view_ContentRoot = pInflater.inflate(R.layout.uim_d_clipboard_product_material_list, null);
		
		return view_ContentRoot;
	}//===
	
	@Override
	protected void init_Views(View pView_ContentRoot)
	{
		lay_Head = (LinearLayout)castView(R.id.uim_d_clipboard_product_material_list_lay_head);
		lv_Data = (LinearView)castView(R.id.uim_d_clipboard_product_material_list_lv_data);
		fab_Add = (FloatingActionButton)castView(R.id.uim_d_clipboard_product_material_list_fab_add);
	}//===
	
	@Override
	protected void applyProperties()
	{
		super.applyProperties();
		
		// The order is the first one whose PRODUCT property equals this product, and its headline
		// becomes the toolbar title.
		final Product product = NWorkbench.getProduct((Long)getProperty(AcxProperties.REF_PRODUCT_ID));
		final Order order = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.PRODUCT, product), null));
		
		setToolbarTitle(order.getToolbarHeadLine());
		
		lay_Head.addView(InfoItem.create(R.drawable.ex_purchase_order_small, 13312, getString(R.string.litm_clipboard_component_services__title)));
		// The product's info item is shown as a plain header: its click, icons and click listeners
		// are all set to null.
		lay_Head.addView(product.getInfoItem().setOnClick(null).setIcons(null, null, null, null).setOnClickListeners(null, null, null, null));
		
		//consider permission
		if(order.hasPermission(131072))
		{
			// The add button opens the service search in a NORMAL step and passes this product's
			// id as REF_PRODUCT_ID, which that module reads back.
			fab_Add.setOnClickListener((v) -> getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_PRODUCT_SERVICE_SEARCH, AcxProperties.REF_PRODUCT_ID, product.getId())));
		}
		else
		{
			// Without the permission the button is hidden and the order's access notification is
			// shown; the list below is still filled in both cases.
			fab_Add.setVisibility(View.GONE);
			getApp().showAngryPopup(order.getAccessNotification(131072));
		}
		
		// Each service of the product maps to its own info item in the list.
		lv_Data.setAdapter(new BasicViewAdapter<>(product.getServices(), (s) -> s.getInfoItem()));
	}//===
	
	@Override
	public String getDefaultToolbarTitle()
	{
		// Returns null; the title comes from setToolbarTitle in applyProperties.
		return null;
	}//===
	
}//class
