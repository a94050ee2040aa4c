/*
 * Lists open return orders as delivery cards in a search list. The adapter is held in a static
 * field shared by all instances. When the controller's next step is back or restore, the cached
 * adapter is reused without a new query; any other step, or an empty cache, reloads it.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.SearchList;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Order;

@Deprecated
public class UIModule_c_Material_Retour extends UIModule {	protected SearchList slv_DataList;protected static BasicViewAdapter	adpt_Last;
	
	//Init
	@Override protected View
	init_Content(LayoutInflater inflater) {return inflater.inflate(R.layout.uim_c_material_retour, null);}
	
	@Override protected void
	init_Views(View v)
	{
		slv_DataList = (SearchList)castView(R.id.uim_c_material_retour_slv_datalist);
		
		try
		{
			// Returning via back/restore keeps the previously loaded adapter, set on the new list
			if(adpt_Last == null 
			|| (	getControler().getNextCurrentUIStepType() != Controler.UIStepType.BACK
				&& getControler().getNextCurrentUIStepType() != Controler.UIStepType.RESTORE)
			  )
			{
				adpt_Last = new BasicViewAdapter<>
					(Workbench.getOrders(NWorkbench.Filter.OPEN_RETOUR, 0), Order::getCard_DeliveryEntry);
			}
			
			// The adapter is set later on the UI thread. If the query throws, this line is not
			// reached, the list gets no adapter, and the old cache stays as it was.
			UI.post(() -> {slv_DataList.setAdapter(adpt_Last);});
		}
		catch(Exception e)
		{
			ExceptionHandler.handle(e);
		}
	}
	
	//Props
	@Override public String getDefaultToolbarTitle() {return getString(R.string.uim_c_material_retour__toolbar);}
}
