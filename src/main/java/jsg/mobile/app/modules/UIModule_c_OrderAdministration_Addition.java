/*
 * Lists the orders in creation and offers, from the add button, a dialog to create a new order.
 * Choosing that option closes the dialog, stores a new empty order and switches to the planner
 * mode with that order as its ORDER property. The list is built once in init_Views and set on the
 * UI thread.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Order;

@Deprecated
public class UIModule_c_OrderAdministration_Addition extends UIModule {	protected LinearView lv_Data;
																		protected FloatingActionButton fab_Add;
	
	@Override protected View
	init_Content(LayoutInflater inflater) {return inflater.inflate(R.layout.uim_c_orderadministration_addition, null);}
	
	@Override protected void
	init_Views(View v)
	{
		lv_Data = (LinearView)castView(R.id.uim_c_orderadministration_addition_lv_data);
		fab_Add = (FloatingActionButton)castView(R.id.uim_c_orderadministration_addition_fab_add);
		
		fab_Add.setOnClickListener((view) -> {
			InfoItem ie_CreateOrderNew = InfoItem.create
					(null, 13328, this.getStrings(R.string.uim_c_orderadministration_addtition__dlg_createorder_new_order,
																R.string.uim_c_orderadministration_addtition__dlg_createorder_new_order_info))
						.setOnClick(
							(mpi) -> {
								// The dialog is closed before the mode switch. The stored empty
								// order is what the planner stage receives.
								Dlg.closeLastOpenedDialog();
								this.getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.PLANNER, AcxProperties.ORDER, Workbench.createEmptyOrder().store()));
							});
			InfoItem ie_CreateOrderFollowing = InfoItem.create
					(null, 13328, this.getStrings(R.string.uim_c_orderadministration_addtition__dlg_createorder_following_order,
																R.string.uim_c_orderadministration_addtition__dlg_createorder_following_order_info))
						.setOnClick(
							(mpi) -> {
								Dlg.closeLastOpenedDialog();
							});
			// The dialog lists the single item passed to its adapter.
			Dlg.select(new BasicViewAdapter<InfoItem>(ie_CreateOrderNew));
		});
		
		BasicViewAdapter<InfoItem> adpt_Data = new BasicViewAdapter<InfoItem>(new InfoItem[]{});
		// Adds one info item per order in creation, in the order the query returns.
		for(Order order : Workbench.getOrders(NWorkbench.Filter.IN_CREATION, 0))
				adpt_Data.add(order.getInfoItem_CreationEntry());
		
		// The adapter is applied on the UI thread after init_Views returns.
		UI.post(() -> {lv_Data.setAdapter(adpt_Data);});
	}
	//Props
	@Override public String getDefaultToolbarTitle() {return getString(R.string.uim_c_order_administration_addition__toolbar);}
}
