/*
 * Shows the services of one order, with an add button that depends on permission. applyProperties
 * looks up the order from REF_ORDER_ID and titles the toolbar with its headline. If the order has
 * permission 131072, the button opens the service addition mode for that order; if not, the button
 * is hidden and the order's access notification is shown. The list is filled in both cases.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;

public class UIModule_d_Clipboard_Service_List extends UIModule
{
	//view#=====================================================================================
	protected FloatingActionButton fab_Add;
	protected LinearView lv_Data;
	
	//construction#=============================================================================
	
	@Override
	protected View init_Content(LayoutInflater pInflater)
	{
		View view_ContentRoot = pInflater.inflate(R.layout.uim_d_clipboard_service_list, null);
		
		return view_ContentRoot;
	}//===
	
	@Override
	protected void init_Views(View pView_ContentRoot)
	{
		lv_Data = (LinearView)castView(R.id.uim_d_clipboard_service_list_lv_data);
		fab_Add = (FloatingActionButton)castView(R.id.uim_d_clipboard_service_list_fab_add);
	}//===
	
	@Override
	protected void applyProperties()
	{
		super.applyProperties();
		
		final Order order = NWorkbench.getOrder((Long)getProperty(AcxProperties.REF_ORDER_ID));
		
		setToolbarTitle(order.getToolbarHeadLine());
		
		//consider permission
		if(order.hasPermission(131072))
		{
			// The service addition mode opens in a NORMAL step and receives this order's id under
			// REF_ORDER_ID.
			fab_Add.setOnClickListener((v) -> getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_SERVICE_ADDITION, AcxProperties.REF_ORDER_ID, order.getId())));
		}
		else
		{
			fab_Add.setVisibility(View.GONE);
			getApp().showAngryPopup(order.getAccessNotification(131072));
		}
		
		// Services are fetched through a property map that matches ORDER to this order, and each
		// one is shown through its own info item.
		lv_Data.setAdapter(new BasicViewAdapter<>(NWorkbench.getServices(Property.createMap(AcxProperties.ORDER, order), null), (s) -> s.getInfoItem()));
	}//===
	
	@Override
	public String getDefaultToolbarTitle()
	{
		// Returns null; the headline set in applyProperties supplies the title.
		return null;
	}//===
	
}//class
