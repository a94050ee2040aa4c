/*
 * Builds the clipboard entry for the material list of the component in the active bundle.
 * prepare_Item stores visibility from the product's module check with 1, a completion icon and a
 * main click handler, and stores null under "supplied" and "onclick_deliveries". modify_Item
 * applies these values and derives the first three icon slots from "supplied".
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;
import jsg.mobile.core.ui.graphics.InfoDrawable;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;

//*****************************************  CLASS - DECLARATION  *****************************************//

public class ListItem_Clipboard_Component_Material extends UI_Integrated_Item {

	//****************************************  CONSTRUCTORS  *********************************************//
	
	public ListItem_Clipboard_Component_Material(Context context) {
		super(context);
	}

	public ListItem_Clipboard_Component_Material(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListItem_Clipboard_Component_Material(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	//******************************************  METHODS  ************************************************//

	@Override
	protected void prepare_Item() {
		Order order = (Order)getUIModule().getActiveBundle().get(AcxProperties.ORDER);
		Product product = (Product)getUIModule().getActiveBundle().get(AcxProperties.COMPONENT);
		
		new InfoDrawable(App.getInstance(), R.drawable.ex_box_closed_medium, null, 85);
		
		setValue("visible", 	product.hasModuleInMind(1));
		// Because "supplied" is stored as null here, the icon-slot ternaries in modify_Item all
		// take their null branches.
		setValue("supplied", 	null);
		// Shows the ok icon when the product's material is partially complete, and the warning
		// icon otherwise.
		setValue("drw",			NWorkbench.isPartiallyComplete(product, AcxProperties.MATERIAL) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium);
		setValue("onclick_main",(View.OnClickListener)ev -> getControler().setUIMode(Controler.UIStepType.NORMAL, 
				UIStage.set(AcxUIMode.CLIPBOARD_COMPONENT_MATERIAL_LIST, AcxProperties.REF_COMPONENT_ID, product.getId())));
		// This value is stored as null, so the first secondary listener set in modify_Item is
		// null.
		setValue("onclick_deliveries", null);
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	protected void modify_Item() {
		setIcon(R.drawable.ex_toolbox_large);
		setTitles(13312, getString(R.string.litm_clipboard_component_materials__title));
		
		// The slots follow "supplied". With a non-null value, slot one shows it and slots two and
		// three get the empty icon. With null, as prepare_Item stores, slots one to three are null
		// and only the completion icon in slot four shows.
		setIcons(getValue("supplied"), getValue("supplied") != null ? R.drawable.ex_z_empty_medium : null, getValue("supplied") == null ? null : R.drawable.ex_z_empty_medium, getValue("drw"));
		setOnClickListener((View.OnClickListener)getValue("onclick_main"));
		// Only the first of the four secondary slots takes a listener, the deliveries one; the
		// other three are null.
		setOnClickListeners((View.OnClickListener)getValue("onclick_deliveries"), null, null, null);
		setVisible((boolean)getValue("visible"));
	}
}
