/*
 * Shows the orders for one target date as packing cards, with a pager that steps the date. The
 * paging listener adds the offset to the stored TARGETDATE, or to now if none is stored. It writes
 * the new date to the current UI stage, then reloads the title and the list. applyProperties calls
 * the listener with offset 0 to show the starting date.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.PagerLinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;

public class UIModule_c_Material_Packing extends UIModule {	protected PagerLinearView plv_DataList;
															protected PagerLinearView.OnPager lis_OnPaging;
	
	//Init
	@Override protected View
	init_Content(LayoutInflater inflater) {return inflater.inflate(R.layout.uim_c_material_packing, null);}
	
	@Override protected void
	init_Views(View v)
	{
		plv_DataList = (PagerLinearView)castView(R.id.uim_c_material_packing_plv_datalist);
		lis_OnPaging = (offset) -> {
			Long old_date = (Long)getProperty(AcxProperties.TARGETDATE);
			if(old_date == null) old_date = System.currentTimeMillis();
			// The offset is passed to Dcx.getDatePlusN. The result is stored on the current stage,
			// and its SQL form is used for the query while its display form becomes the title.
			Long new_date = Dcx.getDatePlusN(old_date, offset);
			
			getControler().getCurrentUIStage().setProperty(AcxProperties.TARGETDATE, new_date);
			
			this.plv_DataList.setTitle(Dcx.getDate(new_date));
			this.plv_DataList.setAdapter(new BasicViewAdapter<>
				(NWorkbench.getOrders(Property.createMap(AcxProperties.TARGETDATE, Dcx.getSQLDate(new_date))
									, null)
					, Order::getCard_PackingEntry));
		};
		
		plv_DataList.setOnPagingListener(lis_OnPaging);
	}
	
	@Override protected void
	applyProperties()
	{
		super.applyProperties();
		// Offset 0 keeps the date and only loads the list; this relies on init_Views having set
		// lis_OnPaging first.
		lis_OnPaging.onPaging(0);
	}
	
	//Props
	@Override public String getDefaultToolbarTitle() {return getString(R.string.uim_c_material_packing__toolbar);}
	@Override public boolean hasPorperties() {return true;}
}
