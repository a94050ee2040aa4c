/*
 * Builds the clipboard entry that opens the cancel screen for the order in the active bundle. The
 * entry is shown only when the order is cancelable, its module check with 8192 holds and its
 * permission check with 524288 holds; all three must pass. prepare_Item is empty and modify_Item
 * does the work.
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;
import jsg.mobile.modle.entities.Order;

//*****************************************  CLASS - DECLARATION  *****************************************//

public class ListItem_Clipboard_CancelOrder extends UI_Integrated_Item {

	//****************************************  CONSTRUCTORS  *********************************************//
	
	public ListItem_Clipboard_CancelOrder(Context context) {
		super(context);
	}

	public ListItem_Clipboard_CancelOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListItem_Clipboard_CancelOrder(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	//******************************************  METHODS  ************************************************//

	@Override
	protected void prepare_Item() {
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	protected void modify_Item() {
		setIcon(R.drawable.ex_sign_stop_large);
		setTitles(13328, getStrings(R.string.litm_clipboard_cancel_order__title, R.string.litm_clipboard_cancel_order__subtitle));
		
		Order order = (Order)getUIModule().getActiveBundle().get(AcxProperties.ORDER);

		// The && chain short-circuits, so hasModuleInMind and hasPermission are asked only when
		// isCancelable returns true.
		setVisible(order.isCancelable() && order.hasModuleInMind(8192) && order.hasPermission(524288));
		// The handler captures the order and passes its id under REF_ORDER_ID to
		// CLIPBOARD_CANCELORDER.
		setOnClickListener(ev -> getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_CANCELORDER, AcxProperties.REF_ORDER_ID, order.getId())));
	}
}
