/*
 * Shows orders as markers on a map. applyProperties reads the base HTML script from the database
 * and loads the orders for the FILTER stage property. It builds one marker per order while
 * tracking the bounding box of nonzero coordinates, centers the map on that box and loads it.
 * Tapping a marker fills the popup layout with that order's info item on the UI thread. The swipe
 * listener is turned off when the screen loads and is tied to the map's focus.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.views.maps.GoogleMapsMarker;
import jsg.mobile.core.ui.views.maps.GoogleMapsView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Order;

@Deprecated
public class UIModule_c_GMaps extends UIModule {	protected GoogleMapsView gmp_Map;
													protected LinearLayout lay_Pop;
	
	//Init
	@Override protected View
	init_Content(LayoutInflater inflater) {return inflater.inflate(R.layout.uim_c_gmaps, null);}
	
	@Override protected void
	init_Views(View v)
	{
		gmp_Map = (GoogleMapsView)castView(R.id.uim_c_gmaps_map_main);
		lay_Pop = (LinearLayout)castView(R.id.uim_c_gmaps_lay_popup);
	}
	
	@Override protected void
	applyProperties()
	{
		super.applyProperties();
		
		try
		{
			// get(0, 0) reads the first column of the first row, so the query must return a row;
			// otherwise the exception skips all map setup.
			String html_base = (String)getControler().getDatabase()
									.select("select RESSOURCE from SML_R_TEXTRESSOURCEN where TYP = 'BASIC' and GRUPPE = 'GMAPS' and KATEGORIE = 'HTML'").get(0, 0);
	
			NWorkbench.Filter filter = (NWorkbench.Filter)getProperty(AcxProperties.FILTER);
			List<Order> orders = Workbench.getOrders(filter, 0);
			int orders_count = orders.size();
			
			GoogleMapsMarker[] markers = new GoogleMapsMarker[orders_count];
			
			// The start values lie outside valid degree ranges, so the first nonzero coordinate
			// replaces them. Zeros are skipped, so an order at exactly 0 does not widen the box.
			// If no order has nonzero coordinates, the center works out to (1000 + -1000) / 2 = 0
			// on both axes. Orders at latitude 48 and 50 give a center latitude of 49.
			double lat_Min = 1000;
			double lat_Max = -1000;
			double lng_Max = -1000;
			double lng_Min = 1000;
			
			for(int i = 0; i < orders_count; i++)
			{
				try
				{
					double lat = orders.get(i).getTarget().getLatitude();
					double lng = orders.get(i).getTarget().getLongitude();
					
					
					if(lat > lat_Max && lat != 0) lat_Max = lat;
					if(lat < lat_Min && lat != 0) lat_Min = lat;
					if(lng > lng_Max && lng != 0) lng_Max = lng;
					if(lng < lng_Min && lng != 0) lng_Min = lng;
					
					markers[i] = orders.get(i).getGoogleMapsMarker_Simple();
				}
				catch(Exception e)
				{
					// An order whose target or marker cannot be read still gets a placeholder
					// marker at 0, 0 with empty text. This keeps one slot per order in markers.
					markers[i] = GoogleMapsMarker.createMarker(0, 0, "");
					e.printStackTrace();
				}
			}
			
			
			gmp_Map.setOnFocusChangeListener((view, hasFocus) -> {App.getInstance().getSwipeListener().setEnabled(!hasFocus);});
			
			gmp_Map.setBasicMapsScript(html_base)
				   .setCenter(10, (lat_Min + lat_Max) / 2, (lng_Min + lng_Max) / 2)
				   .setMarker(markers);
			
			// The marker's bind object is cast to Order. The popup is cleared first so it shows
			// only one item: the timetable item for scheduled orders, the simple item otherwise.
			gmp_Map.setOnMarkerClick((marker) -> {UI.post(() -> {
				Order order = (Order)marker.getBindObject();
				lay_Pop.removeAllViews();
				lay_Pop.addView(order.isScheduled() ? order.getInfoItem_Scheduled_Timetable() : order.getInfoItem_Unscheduled_Simple());
				lay_Pop.setVisibility(View.VISIBLE);
			});});
			
			gmp_Map.loadMap();
		}
		catch(Exception exc)
		{
			ExceptionHandler.handle(exc);
		}

		// Runs even when setup failed, so swiping stays off on this screen.
		App.getInstance().getSwipeListener().setEnabled(false);

	}
	
	//Props
	@Override public String getDefaultToolbarTitle() {return getString(R.string.uim_c_gmaps__toolbar);}
}
