/*
 * Lets the user search the materials that can be added to one product, shown as a paged list under
 * a header for that product. applyProperties finds the product and its first order, then either
 * clears or restores the static search state, depending on how the module was reached. It wires a
 * search listener that does the lookup on a thread from Ext.fxThread and posts every view change
 * through UI.post. The paging listener goes back through the same search listener with a shifted
 * offset. Each new search marks itself as the current one, and a search that has been replaced
 * drops its results.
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
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.SearchList;
import jsg.mobile.core.ui.views.edit.EditSearch;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Material;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;

public class UIModule_d_Clipboard_Product_Material_Search extends UIModule
{
	//data#=====================================================================================
	protected static Thread th_CurrentSearch;
	
	/**
	 * These fields are static, so they outlive any one module instance and are shared by every
	 * instance of this class; a later instance reached by a BACK or RESTORE step can refill the
	 * text, list and scroll position from them.
	 */
	protected static String str_LastSearch = "";
	protected static int int_LastOffset = 0;
	protected static int int_LastResults = 0;
	/**
	 * Raw result of the latest search that was still current when it finished; it can hold more
	 * entries than are shown, because the adapter takes at most Material.SearchResultLimit of
	 * them.
	 */
	protected static List<Material> list_Last;
	protected static BasicViewAdapter<InfoItem> adpt_Last;

	/**
	 * Vertical scroll position written by the scroll listener and replayed through scrollTo when
	 * the list is restored.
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
		View view_ContentRoot = pInflater.inflate(R.layout.uim_d_clipboard_product_material_search, null);
		
		return view_ContentRoot;
	}//===
	
	@Override
	protected void init_Views(View pView_ContentRoot)
	{
		lay_Head = (LinearLayout)castView(R.id.uim_d_clipboard_product_material_search_lay_head);
		slv_DataList = (SearchList)castView(R.id.uim_d_clipboard_product_material_search_slv_datalist);
	}//===
	
	@Override
	protected void applyProperties()
	{
		super.applyProperties();
		
		try
		{
			// The product comes from REF_PRODUCT_ID, and the order is the first one whose PRODUCT
			// property matches that product; both are final so the lambdas below can capture them.
			final Product product = NWorkbench.getProduct((Long)getProperty(AcxProperties.REF_PRODUCT_ID));
			final Order order = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.PRODUCT, product), null));
			boolean enabled = true;
			
			//when loaded through forward step = init_new
			if(list_Last == null || getControler().getNextCurrentUIStepType() != Controler.UIStepType.BACK && getControler().getNextCurrentUIStepType() != Controler.UIStepType.RESTORE)
			{
				// Because && binds tighter than ||, the state is cleared when no search has ever
				// stored results, or when the step is neither BACK nor RESTORE.
				str_LastSearch = "";
				int_LastOffset = 0;
				int_LastResults = 0;
			}
			else
			{
				// On BACK or RESTORE the old query text is put back in the field and a fresh
				// adapter is built from the stored list, so no new search is needed.
				slv_DataList.setSearchFieldText(str_LastSearch);
				
				//restore last results and scroll position
				adpt_Last = new BasicViewAdapter<InfoItem>(list_Last, (m) -> m.getInfoItem_Addition());
				slv_DataList.setAdapter(adpt_Last);
				slv_DataList.getLinearView().scrollTo(0, int_LastScroll);
			}

			lay_Head.addView(InfoItem.create(R.drawable.ex_toolbox_small, 13312, getString(R.string.litm_clipboard_component_materials__title)));
			lay_Head.addView(product.getInfoItem().setOnClick(null).setIcons(null, null, null, null).setOnClickListeners(null, null, null, null));
			
			// Only p is kept; it is passed as the y value to scrollTo on the next restore.
			slv_DataList.setOnScrollChange((v, p, c, dif) -> { int_LastScroll = p; });
			
			lis_OnSearch = (txt, off) -> Ext.fxThread("MaterialSearch", ()->
			{
				// A repeat of the same text and offset does nothing, and neither does text shorter
				// than two characters, e.g. "ab" at offset 0 right after "ab" at offset 0.
				if((!str_LastSearch.equals(txt) || off!=int_LastOffset) && txt.length()>=2)
				{
					// Interrupting the previous search stops it from building an adapter; a search
					// that is no longer the current one drops its results without posting.
					if(th_CurrentSearch!=null) try{ th_CurrentSearch.interrupt(); } catch(Exception e){ e.printStackTrace(); }
					// This thread becomes the current search; later checks compare it with self to
					// spot a search that has been replaced.
					th_CurrentSearch = Thread.currentThread();
					 
				    // Same text means a page change, so the requested offset is taken; new text
				    // restarts at offset 0 whatever off was.
				    if(txt.equals(str_LastSearch)) int_LastOffset = off;
				    else{ str_LastSearch = txt; int_LastOffset = 0; int_LastResults = 0; }
					
			    	// The list shows busy and both pager buttons are off until the result is
			    	// applied below.
			    	UI.post(()-> { slv_DataList.setBusy(true); slv_DataList.getPager().setEnablePrev(false); slv_DataList.getPager().setEnableNext(false); });
			    	
			    	//search
			    	List<Material> list_Found = Workbench.getAddableMaterials(order, product, txt, int_LastOffset);
			    	final Thread self = Thread.currentThread();
			    	// If a newer search took over during the lookup, this one returns before it
			    	// touches the shared list or count.
			    	if(th_CurrentSearch != self) return;
			    	list_Last = list_Found;
			    	int_LastResults = list_Last.size();
			    	
			    	//create result adapter
			    	if(!Thread.currentThread().isInterrupted())
					{
						adpt_Last = new BasicViewAdapter<InfoItem>();
						// The non-short-circuit & still evaluates both bounds; the adapter gets at
						// most SearchResultLimit items, and any extra found item only serves to
						// enable Next.
						for(int i=0; i<Material.SearchResultLimit & i<list_Last.size(); i++) adpt_Last.add(list_Last.get(i).getInfoItem_Addition());
					}
			    	
			    	//apply result adapter
			    	UI.post(()->
					{
						// Checked again on the UI thread, because a newer search can take over
						// between posting and running.
						if(th_CurrentSearch != self) return;
						slv_DataList.setAdapter(adpt_Last);
						slv_DataList.getPager().setEnablePrev(int_LastOffset > 0);
						slv_DataList.getPager().setEnableNext(int_LastResults > Material.SearchResultLimit);
						// The title runs from offset+1 to offset plus one less than the count,
						// e.g. offset 0 with 26 results gives "1 - 25", and 1 result gives "1 -
						// 1".
						slv_DataList.getPager().setTitle(Str.combine(int_LastOffset+1, " - ", int_LastOffset+(int_LastResults>1?int_LastResults-1:int_LastResults)));
						slv_DataList.setBusy(false);
					});
				}
			});//thread
			
			slv_DataList.setOnSearchListener(lis_OnSearch);
			
			// Paging is off only when the limit is Integer.MAX_VALUE; otherwise it takes enabled,
			// which is always true here.
			slv_DataList.setPagingEnabled(Material.SearchResultLimit >= Integer.MAX_VALUE ? false : enabled);
			slv_DataList.getPager().setEnableNext(false);
			slv_DataList.getPager().setEnablePrev(false);
			// The pager value o is cast to int and scales the page size, e.g. with a limit of 25
			// and o = -1 at offset 50 the search asks for offset 25.
			slv_DataList.setOnPagingListener((o) -> lis_OnSearch.search(str_LastSearch, int_LastOffset + (Material.SearchResultLimit * (int)o)));
		}
		catch(Exception e) { ExceptionHandler.handle(e); }
	}//===
	
	@Override
	public String getDefaultToolbarTitle()
	{
		// Returns null; this module sets no toolbar title in the code shown.
		return null;
	}//===
	
}//class
