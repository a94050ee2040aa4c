/*
 * Builds the clipboard entry for the checklist list of the active order. prepare_Item reads the
 * order, decides the status icon, the visibility and the click handler, and stores them as "drw",
 * "visible" and "onclick_main". modify_Item applies those stored values. Both methods catch every
 * exception and print its stack trace, so a failure leaves the entry partly set up instead of
 * passing the error on.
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
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;

//*****************************************  CLASS - DECLARATION  *****************************************//

public class ListItem_Clipboard_CheckLists extends UI_Integrated_Item {

	//****************************************  CONSTRUCTORS  *********************************************//
	
	public ListItem_Clipboard_CheckLists(Context context) {
		super(context);
	}

	public ListItem_Clipboard_CheckLists(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListItem_Clipboard_CheckLists(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	//******************************************  METHODS  ************************************************//

	@Override
	protected void prepare_Item() {
		try {
			Order order = (Order)getUIModule().getActiveBundle().get(AcxProperties.ORDER);
			
			// A partially complete checklist shows the ok icon and anything else shows the warning
			// icon; the drawable id is stored, not the drawable itself.
			setValue("drw", 		NWorkbench.isPartiallyComplete(order, AcxProperties.CHECKLIST) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium);
			setValue("visible", 	order.hasModuleInMind(8));
			// The cast to View.OnClickListener gives the lambda a target type, since it is stored
			// as an untyped value.
			setValue("onclick_main",(View.OnClickListener) ev -> getControler().setUIMode(Controler.UIStepType.NORMAL, 
					UIStage.set(AcxUIMode.CLIPBOARD_CHECKLIST_LIST, AcxProperties.REF_ORDER_ID, order.getId())));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	protected void modify_Item() {
		try {
			setIcon(R.drawable.ex_clipboard_check_edit_large);
			setTitles(13312, getString(R.string.litm_clipboard_checklists__title));		
			// The status icon goes into the fourth of the four icon slots, and the first three
			// stay empty.
			setIcons(null, null, null, getValue("drw"));
			// Unboxing to boolean needs "visible" to have been stored as a Boolean by
			// prepare_Item. An exception here is caught below and skips the listener line.
			setVisible((boolean)getValue("visible"));
			setOnClickListener((View.OnClickListener)getValue("onclick_main"));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
