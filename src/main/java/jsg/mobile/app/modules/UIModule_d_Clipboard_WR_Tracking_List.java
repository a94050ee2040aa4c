/*
 * Shows the tracking screen for one order: it loads the order named by the REF_ORDER_ID property,
 * fills the schedule info field and lists the order's events. One permission check with code 64
 * decides two things. It decides whether schedule info can be edited and written back to the
 * order. It also decides whether the add button opens a pick list of addable events or is hidden.
 * The scheduled arrival field is set up but kept hidden.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.core.ui.views.edit.EditTimeSpan;
import jsg.mobile.core.ui.views.form.FormItemMultiAutoComplete;
import jsg.mobile.core.ui.views.form.FormItemTimeSpan;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Order;

public class UIModule_d_Clipboard_WR_Tracking_List extends UIModule
{
	protected FormItemMultiAutoComplete te_ScheduleInfo;
	protected FormItemTimeSpan te_ScheduledArrival;
	protected LinearView lv_Data;
	protected FloatingActionButton fab_Add;
	
	@Override
	protected View init_Content(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.uim_d_clipboard_wr_tracking, null);
	}

	@Override
	protected void init_Views(View v)
	{
		te_ScheduleInfo = castView(R.id.uim_d_clipboard_wr_tracking_te_scheduleinfo);
		te_ScheduledArrival = castView(R.id.uim_d_clipboard_wr_tracking_te_scheduledarrival);
		lv_Data = castView(R.id.uim_d_clipboard_wr_tracking_lv_data);
		fab_Add = castView(R.id.uim_d_clipboard_wr_tracking_fab_add);
	}

	@Override
	protected void applyProperties()
	{
		super.applyProperties();
		
		// The property is cast to Long, so it must hold a Long id, and every later step uses the
		// returned order without a null check.
		Order chosen = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
		

		setToolbarTitle(chosen.getToolbarHeadLine());
		
		te_ScheduleInfo.setEditable(chosen.hasPermission(64));
		te_ScheduleInfo.setTitle(getString(R.string.uim_d_clipboard_wr_tracking__lbl_schedule_info));		
		te_ScheduleInfo.setText(chosen.getScheduleInfo());

		// The arrival field is given mode TT and then hidden with GONE, so it takes no space in
		// the layout.
		te_ScheduledArrival.getInputView().setMode(EditTimeSpan.Mode.TT);
		te_ScheduledArrival.setVisibility(View.GONE);
		
		if(chosen.hasPermission(64))
		{
			te_ScheduleInfo.setOnValidateValue((v) -> {
				// Each validated value goes straight into the order under the PLANUNGSINFO field
				// key.
				chosen.setField("PLANUNGSINFO", v);
			});
			
			fab_Add.setOnClickListener((v) -> {
				// The dialog lists the events that Workbench.getAddableOrderEvents returns for
				// this order, each shown by its addition info item.
				Dlg.select(new BasicViewAdapter<>(
						Workbench.getAddableOrderEvents(chosen),
						(e) -> e.getInfoItem_Addition()));
			});
		}
		else
		{
			fab_Add.setVisibility(View.GONE);
		}
		
		// Events are queried with a property map whose only entry is the order, and the adapter
		// turns each event into its info item.
		BasicViewAdapter adpt_Data = new BasicViewAdapter<>(
				NWorkbench.getOrderEvents(Property.createMap(
						AcxProperties.ORDER, chosen), null),
				(e) -> e.getInfoItem());
		UI.post(() -> {
			lv_Data.setAdapter(adpt_Data);
		});
	}

	@Override
	public String getDefaultToolbarTitle()
	{
		return null;
	}
}
