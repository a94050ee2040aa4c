/*
 * Lists open orders that have info portal entries, one card per order. onSearch queries orders
 * with the OPEN_INFOPORTALENTRIES filter and passes this module as the procedure, so each order
 * arrives through exec; it then posts applySearch to the UI thread. exec counts each order and
 * buffers its card only if the entry query, narrowed by the last search entry, returns items.
 */
package jsg.mobile.app.modules;

import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.helper.Procedure;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.modules.UIModule_SearchList;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.InfoPortalEntry;
import jsg.mobile.modle.entities.Order;

public class UIModule_c_InfoPortalEntries extends UIModule_SearchList implements Procedure<Order> {
	
	@Override protected void
	init_Views(View v)
	{
		super.init_Views(v);
		// Paging is turned off after the base class has set up its views.
		setPagingEnabled(false);
	}
	
	@Override protected void
	onSearch()
	{
		NWorkbench.getOrders(Property.createMap(AcxProperties.PROCEDURE, this, AcxProperties.FILTER, NWorkbench.Filter.OPEN_INFOPORTALENTRIES), null);
		UI.post(this::applySearch);
	}
	
	@Override public void
	exec(Order proc_arg)
	{
		final Order slim_order = proc_arg;
		// The result size grows for every order delivered, including those whose card is dropped
		// below.
		setLastResultSizes(getLastResultSizes().intValue() + 1);
		
		BasicViewAdapter adpt_InfoPortalEntries = new BasicViewAdapter<>
		(
				NWorkbench.getInfoPortalEntries(Property.createMap(AcxProperties.ORDER, slim_order), getLastSearchEntry()),
				InfoPortalEntry::getSubListInfoItem
		);
		
		// An order with no matching entries adds nothing to the buffer.
		if(adpt_InfoPortalEntries.getCount() > 0)
		{
			addToBuffer(slim_order.getCard_Unscheduled_Simple().setAdapter(adpt_InfoPortalEntries));
		}
	}
	
	//Props
	@Override protected String getIdenticator() {return this.getClass().getSimpleName();}
	@Override public String getDefaultToolbarTitle() {return getString(R.string.uim_c_infoportalentries__toolbar);}
}
