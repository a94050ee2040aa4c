/*
 * Shows the number of orders under the UNSCHEDULED filter, and when tapped opens the order
 * administration details screen with that same filter. prepare_Card computes the count text and
 * stores it as "cnt". modify_Card reads that value back and uses it as the card's second title.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;
import jsg.mobile.modle.coordination.NWorkbench;

//*****************************************  CLASS - DECLARATION  *****************************************//

public class Card_UnscheduledOrders extends UI_Integrated_Card {

	//****************************************  STATIC MEMBERS  *******************************************//
	
	protected static NWorkbench.Filter fltr_Base = NWorkbench.Filter.UNSCHEDULED;
	
	//****************************************  CONSTRUCTORS  *********************************************//
	
	public Card_UnscheduledOrders(Context context) {
		super(context);
	}
	
	public Card_UnscheduledOrders(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Card_UnscheduledOrders(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	//******************************************  METHODS  ************************************************//

	@Override
	protected void prepare_Card() {
		// countOrders takes a map whose only entry is FILTER. getNumberOfOrders then receives both
		// that count and the filter, and its result is later cast to CharSequence.
		setValue("cnt", NWorkbench.getNumberOfOrders(
				NWorkbench.countOrders(Property.createMap(AcxProperties.FILTER, fltr_Base), null), fltr_Base));
	}
	
	@Override
	protected void modify_Card() {
		setIcon(R.drawable.ex_cabinet_open_large);
		// The cast to CharSequence requires "cnt" to hold text.
		setTitles(13328, getString(R.string.crd_orders_unscheduled__title), (CharSequence)getValue("cnt"));		
		// fltr_Base is a shared static, so changing it affects every instance, both the count and
		// this navigation.
		setOnClickListener(ev -> getControler().setUIMode(Controler.UIStepType.NORMAL, 
				UIStage.set(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, AcxProperties.FILTER, fltr_Base)));
	}
}
