/*
 * Drives a paged search over the services that may be added to one order, sharing the material
 * search layout. On a BACK or RESTORE step with earlier results, the list, text and scroll come
 * back from static fields; otherwise text, offset and count are reset. Each search runs on its own
 * thread, marks itself current, fetches results and builds an adapter of at most SearchResultLimit
 * rows. It posts that adapter to the UI thread, where the results are stored only if the search is
 * still current.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.SearchList;
import jsg.mobile.core.ui.views.edit.EditSearch;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Service;

/**
 * Search screen for services that can be added to an order.
 * Übergabeparameter: REF_ORDER_ID (long)
 * Static state lets results, text, offset and scroll survive BACK or RESTORE.
 */
public class UIModule_d_Clipboard_Service_Search extends UIModule
{
	//data#=====================================================================================
	protected static Thread th_CurrentSearch;
	protected static String str_LastSearch = "";
	protected static int int_LastOffset = 0;
	protected static int int_LastResults = 0;
	/**
	 * Null until a search result has been posted, which forces the fresh-start branch.
	 */
	protected static List<Service> list_Last;
	/**
	 * Adapter last shown; it is rebuilt from list_Last when the screen is restored.
	 */
	protected static BasicViewAdapter<InfoItem> adpt_Last;
	
	/**
	 * Vertical scroll position, kept by the scroll listener and reapplied on restore.
	 */
	protected static int int_LastScroll = 0;
	
	//view#=====================================================================================
	protected LinearLayout lay_Head;
	protected SearchList slv_DataList;
	
	//listener#=================================================================================
	protected EditSearch.OnSearchListener lis_OnSearch;
	
	//construction#=============================================================================
	
	@Override
	protected View init_Content(LayoutInflater pInflater)
	{
		// Reuses the material search layout and its view ids.
		View view_ContentRoot = pInflater.inflate(R.layout.uim_d_clipboard_product_material_search, null);
		
		return view_ContentRoot;
	}//===
	
	@Override
	protected void init_Views(View pView_ContentRoot)
	{
		// The ids come from the shared material search layout.
		lay_Head = (LinearLayout)castView(R.id.uim_d_clipboard_product_material_search_lay_head);
		slv_DataList = (SearchList)castView(R.id.uim_d_clipboard_product_material_search_slv_datalist);
	}//===
	
	@Override
	protected void applyProperties()
	{
		super.applyProperties();
		
		try
		{
			// Looked up once and used by every search started from this screen.
			final Order order = NWorkbench.getOrder((Long)getProperty(AcxProperties.REF_ORDER_ID));
			boolean enabled = true;
			
			//when loaded through forward step = init_new
			if(list_Last == null || getControler().getNextCurrentUIStepType() != Controler.UIStepType.BACK && getControler().getNextCurrentUIStepType() != Controler.UIStepType.RESTORE)
			{
				// Fresh start when nothing was posted yet or the step is neither BACK nor RESTORE,
				// since && binds tighter than ||.
				str_LastSearch = "";
				int_LastOffset = 0;
				int_LastResults = 0;
			}
			else
			{
				slv_DataList.setSearchFieldText(str_LastSearch);
				
				//restore last results and scroll position
				adpt_Last = new BasicViewAdapter<InfoItem>(list_Last, (m) -> m.getInfoItem_Addition());
				// The restored adapter holds every item of list_Last, while a fresh search adds at
				// most SearchResultLimit rows.
				slv_DataList.setAdapter(adpt_Last);
				slv_DataList.getLinearView().scrollTo(0, int_LastScroll);
			}

			lay_Head.addView(InfoItem.create(R.drawable.ex_purchase_order_small, 13312, getString(R.string.litm_clipboard_services__title)));
			
			slv_DataList.setOnScrollChange((v, p, c, dif) -> { int_LastScroll = p; });
			
			// Runs each search on its own thread. Text under two characters, or an unchanged text
			// and offset, is ignored.
			lis_OnSearch = (txt, off) -> Ext.fxThread("ServiceSearch", ()->
			{
				if((!str_LastSearch.equals(txt) || off!=int_LastOffset) && txt.length()>=2)
				{
					// A superseded earlier search discards its results and posts no result update.
					if(th_CurrentSearch!=null) try{ th_CurrentSearch.interrupt(); } catch(Exception e){ e.printStackTrace(); }
					final Thread th_This = Thread.currentThread();
					// From here on, any earlier search sees that it is no longer current.
					th_CurrentSearch = th_This;
					 
				    // Same text is paging and keeps the offset, while new text starts from offset
				    // zero.
				    if(txt.equals(str_LastSearch)) int_LastOffset = off;
				    else{ str_LastSearch = txt; int_LastOffset = 0; int_LastResults = 0; }
				    // Fixed for this search, so the fetch, the Prev button and the pager title
				    // agree on one offset.
				    final int offset = int_LastOffset;
					
			    	// Paging stays off until the result is posted.
			    	UI.post(()-> { slv_DataList.setBusy(true); slv_DataList.getPager().setEnablePrev(false); slv_DataList.getPager().setEnableNext(false); });
			    	
			    	//search
			    	final List<Service> list = Workbench.getAddableServices(order, txt, offset);
			    	// Superseded during the fetch, so no adapter is built.
			    	if(th_CurrentSearch != th_This) return;
			    	
			    	//create result adapter
			    	final BasicViewAdapter<InfoItem> adpt = new BasicViewAdapter<InfoItem>();
			    	for(int i=0; i<Service.SearchResultLimit & i<list.size(); i++) adpt.add(list.get(i).getInfoItem_Addition());
			    	
			    	//apply result adapter
			    	UI.post(()->
					{
						// Only the current search writes list_Last, the count and the adapter, and
						// it does so on the UI thread.
						if(th_CurrentSearch != th_This) return;
						list_Last = list;
						int_LastResults = list.size();
						adpt_Last = adpt;
						slv_DataList.setAdapter(adpt_Last);
						slv_DataList.getPager().setEnablePrev(offset > 0);
						// Next is enabled only when more results came back than are shown: with a
						// limit of 20, 21 results enable it and 20 do not.
						slv_DataList.getPager().setEnableNext(int_LastResults > Service.SearchResultLimit);
						// For offset 20 and 21 results this gives "21 - 40".
						slv_DataList.getPager().setTitle(Str.combine(offset+1, " - ", offset+(int_LastResults>1?int_LastResults-1:int_LastResults)));
						slv_DataList.setBusy(false);
					});
				}
			});
			
			slv_DataList.setOnSearchListener(lis_OnSearch);
			
			// Paging is off when the limit is Integer.MAX_VALUE, and on otherwise.
			slv_DataList.setPagingEnabled(Service.SearchResultLimit >= Integer.MAX_VALUE ? false : enabled);
			slv_DataList.getPager().setEnableNext(false);
			slv_DataList.getPager().setEnablePrev(false);
			// Moves the offset by the limit times the paging argument.
			slv_DataList.setOnPagingListener((o) -> lis_OnSearch.search(str_LastSearch, int_LastOffset + (Service.SearchResultLimit * (int)o)));
		}
		catch(Exception e) { ExceptionHandler.handle(e); }
	}//===
	
	@Override
	public String getDefaultToolbarTitle()
	{
		return null;
	}//===
	
}//class
