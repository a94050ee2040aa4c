/*
 * Lists open delivery orders that have materials, one card per order. onSearch queries orders with
 * the OPEN_DELIVERIES filter and passes this module as the procedure, so each order arrives
 * through exec; it then posts applySearch to the UI thread. exec counts each order and buffers its
 * card only if the material query, narrowed by the last search entry, returns items.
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
import jsg.mobile.modle.entities.Material;
import jsg.mobile.modle.entities.Order;

public class UIModule_c_Material_Deliveries extends UIModule_SearchList implements Procedure<Order> {
	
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
		NWorkbench.getOrders(Property.createMap(AcxProperties.PROCEDURE, this, AcxProperties.FILTER, NWorkbench.Filter.OPEN_DELIVERIES), null);
		UI.post(this::applySearch);
	}
	
	@Override public void
	exec(Order proc_arg)
	{
		final Order slim_order = proc_arg;
		// The result size grows for every order delivered, even when no card is added.
		setLastResultSizes(getLastResultSizes().intValue() + 1);
		
		BasicViewAdapter adpt_MaterialEntries = new BasicViewAdapter<>
		(
				NWorkbench.getMaterials(Property.createMap(AcxProperties.ORDER, slim_order), getLastSearchEntry()),
				Material::getDeliveryEntryItem
		);
		
		// Orders without matching materials are left out of the list.
		if(adpt_MaterialEntries.getCount() > 0)
		{
			addToBuffer(slim_order.getCard_Unscheduled_Simple().setAdapter(adpt_MaterialEntries));
		}
	}
	
	//Props
	@Override protected String getIdenticator() {return this.getClass().getSimpleName();}
	@Override public String getDefaultToolbarTitle() {return getString(R.string.uim_c_material_deliveries__toolbar);}
}
