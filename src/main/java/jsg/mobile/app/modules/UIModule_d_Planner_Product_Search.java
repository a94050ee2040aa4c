/*
 * Searches for products that can be added to the order named by REF_ORDER_ID and shows them in the
 * SearchList. Only one search runs at a time. While a query runs, the list's search listener is
 * swapped for one that does nothing. The real listener is put back in the same posted block that
 * shows the results. When data is not loaded from the database, the list opens with "/all" already
 * searched.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.SearchList;
import jsg.mobile.core.ui.views.edit.EditSearch;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Order;

public class UIModule_d_Planner_Product_Search extends UIModule
{
	protected SearchList slv_DataList;
	protected EditSearch.OnSearchListener lis_OnSearch;
	
	@Override
	protected View init_Content(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.uim_d_planner_product_search, null);
	}

	@Override
	protected void init_Views(View view)
	{
		slv_DataList = castView(R.id.uim_d_planner_product_search_slv_datalist);
	}

	@Override
	protected void applyProperties()
	{
		super.applyProperties();

		try
		{
			Order parentOrder = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
			boolean load_from_database = Str.toBln(getProperty(AcxProperties.LOAD_FROM_DATABASE));

			lis_OnSearch = (str, fuc) -> Ext.fxTask("ProductSearch", (task) ->
			{
				// Texts shorter than two characters end the task at once, leaving the busy state
				// and the listener unchanged.
				if(str.length() >= 2)
				{
					UI.post(() -> slv_DataList.setBusy(true));

					// ignore further searches while this one is running
					slv_DataList.setOnSearchListener((str2, fuc2) ->
					{
					});

					// Each product becomes its addition info item; the new adapter replaces the
					// whole list rather than adding to it.
					BasicViewAdapter adpt_Products = new BasicViewAdapter<>(Workbench.getAddableProducts(parentOrder, load_from_database, str), (p) -> p.getInfoItem_Addition());

					UI.post(() ->
					{
						slv_DataList.setAdapter(adpt_Products);
						slv_DataList.setOnSearchListener(lis_OnSearch);
						slv_DataList.setBusy(false);
					});
				}
			});

			slv_DataList.setOnSearchListener(lis_OnSearch);

			if(!load_from_database)
			{
				slv_DataList.setSearchFieldText("/all");
				// Calls the listener directly with 0 as its second argument; "/all" has four
				// characters, so it passes the length check.
				lis_OnSearch.search("/all", 0);
			}
		}
		catch(Exception x)
		{
			ExceptionHandler.handle(x);
		}
	}
	
	@Override
	public String getDefaultToolbarTitle()
	{
		return null;
	}
}
