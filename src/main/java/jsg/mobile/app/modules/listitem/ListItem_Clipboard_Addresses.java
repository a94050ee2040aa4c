/*
 * Builds the clipboard list entry that opens the address list for the order held in the active
 * bundle, and hides itself when the order's module check with 1 fails. All of the work happens in
 * modify_Item; prepare_Item is empty.
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;
import jsg.mobile.modle.entities.Order;

//*****************************************  CLASS - DECLARATION  *****************************************//

public class ListItem_Clipboard_Addresses extends UI_Integrated_Item {

	//****************************************  CONSTRUCTORS  *********************************************//
	
	public ListItem_Clipboard_Addresses(Context context) {
		super(context);
	}

	public ListItem_Clipboard_Addresses(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListItem_Clipboard_Addresses(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	//******************************************  METHODS  ************************************************//

	@Override
	protected void prepare_Item() {
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	protected void modify_Item() {
		setIcon(R.drawable.ex_address_book2_large);
		setTitles(13312, "Adressen");
		
		// The order is read from the UI module's active bundle under ORDER, and the click handler
		// below captures it.
		Order order = (Order)getUIModule().getActiveBundle().get(AcxProperties.ORDER);
		// GONE removes the entry from the layout, but the click handler is still registered below.
		if (!order.hasModuleInMind(1)) {
			setVisibility(View.GONE);
		}
		
		// Navigates with the order's id under REF_ORDER_ID rather than with the order object
		// itself.
		setOnClickListener(ev -> getControler().setUIMode(Controler.UIStepType.NORMAL, 
				UIStage.set(AcxUIMode.CLIPBOARD_ADDRESS_LIST, AcxProperties.REF_ORDER_ID, order.getId())));
	}
}
