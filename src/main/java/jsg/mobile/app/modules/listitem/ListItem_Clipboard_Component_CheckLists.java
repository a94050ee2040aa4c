/*
 * Builds the clipboard entry for the checklist list of the component, a Product, in the active
 * bundle. prepare_Item stores a status icon from checklist completion under "drw", a visibility
 * flag from the product's module check with 4 under "visible", and a click handler under
 * "onclick_main". modify_Item reads these back and applies them. Neither method catches
 * exceptions.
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
import jsg.mobile.modle.entities.Product;

//*****************************************  CLASS - DECLARATION  *****************************************//

public class ListItem_Clipboard_Component_CheckLists extends UI_Integrated_Item {

	//****************************************  CONSTRUCTORS  *********************************************//
	
	public ListItem_Clipboard_Component_CheckLists(Context context) {
		super(context);
	}

	public ListItem_Clipboard_Component_CheckLists(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListItem_Clipboard_Component_CheckLists(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	//******************************************  METHODS  ************************************************//

	@Override
	protected void prepare_Item() {
		Product product = (Product)getUIModule().getActiveBundle().get(AcxProperties.COMPONENT);
		
		// Shows the ok icon when the product's checklists are partially complete, and the warning
		// icon otherwise.
		setValue("drw", 		NWorkbench.isPartiallyComplete(product, AcxProperties.CHECKLIST) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium);
		setValue("visible", 	product.hasModuleInMind(4));
		// Navigates with the product id under REF_COMPONENT_ID rather than with an order id.
		setValue("onclick_main",(View.OnClickListener)ev -> getControler().setUIMode(Controler.UIStepType.NORMAL, 
				UIStage.set(AcxUIMode.CLIPBOARD_COMPONENT_CHECKLIST_LIST, AcxProperties.REF_COMPONENT_ID, product.getId())));
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	protected void modify_Item() {
		setIcon(R.drawable.ex_clipboard_check_edit_large);
		setTitles(13312, getString(R.string.litm_clipboard_component_checklists__title));		
		// Only the fourth slot gets an icon, the completion status.
		setIcons(null, null, null, getValue("drw"));
		setVisible((boolean)getValue("visible"));
		setOnClickListener((View.OnClickListener)getValue("onclick_main"));
	}
}
