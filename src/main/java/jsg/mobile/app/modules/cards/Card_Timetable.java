/*
 * Builds a card that lists the orders filtered as in tour, and opens the timetable screen when it
 * is tapped. prepare_Card queries NWorkbench, wraps each order in an InfoItem promise inside a
 * BasicViewAdapter, and stores the adapter under the key "adpt". modify_Card sets the icon, titles
 * and click handler, then reads that same key back and hands the adapter to the card. The two
 * methods share state only through setValue/getValue, so the key strings must match.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;

//*****************************************  CLASS - DECLARATION  *****************************************//

public class Card_Timetable extends UI_Integrated_Card {

	//****************************************  CONSTRUCTORS  *********************************************//
	
	public Card_Timetable(Context context) {
		super(context);
	}
	
	public Card_Timetable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Card_Timetable(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	//******************************************  METHODS  ************************************************//
	
	@Override
	protected void prepare_Card() {
		// The filter map carries a single FILTER entry; the second argument is passed as null.
		List<Order> orders = NWorkbench.getOrders(Property.createMap(AcxProperties.FILTER, NWorkbench.Filter.IN_TOUR), null);
		
		BasicViewAdapter adpt = new BasicViewAdapter<>();
		// The adapter gets one entry per order, in the order returned, and an empty list leaves
		// the adapter empty. InfoItem.promise receives a method reference, so the order itself
		// supplies its scheduled info item through that reference.
		for (Order order : orders)
			adpt.add(InfoItem.promise(App.getInstance(), order::getInfoItem_Scheduled_Simple));
		
		setValue("adpt", adpt);
	}
	
	@Override
	protected void modify_Card() {
		setIcon(R.drawable.ex_map_route_large);
		setTitles(13328, getStrings(R.string.crd_timetable__title, R.string.crd_timetable__subtitle));

		setOnClickListener(ev -> getControler().setUIMode(Controler.UIStepType.NORMAL, AcxUIMode.TIMETABLE));

		// The cast to BaseAdapter is needed because getValue returns an untyped value, and it
		// relies on prepare_Card having stored the adapter under "adpt".
		setAdapter((BaseAdapter)getValue("adpt"));
	}
}
