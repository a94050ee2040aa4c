/*
 * Redirects the product material list to a component by rewriting its input property, then swaps
 * the add button's target so that adding leads to the component's own search screen.
 */
package jsg.mobile.app.modules;

import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UIStage;

/**
 * Lists the materials of a component.
 * Übergabeparameter: REF_COMPONENT_ID (long)
 * A component is a product (NWorkbench.getProduct takes its id), so the product's list screen
 * does the work with the component id handed on as REF_PRODUCT_ID; only the add button leads on
 * to the component's search screen.
 */
public class UIModule_d_Clipboard_Component_Material_List extends UIModule_d_Clipboard_Product_Material_List
{
	@Override
	protected void applyProperties()
	{
		final Object id = getProperty(AcxProperties.REF_COMPONENT_ID);
		setProperty(AcxProperties.REF_PRODUCT_ID, id);
		
		// This must run after the copy above, because the parent screen works from REF_PRODUCT_ID
		// here and installs any add listener that is then replaced.
		super.applyProperties();
		
		// The button has a listener only where the order's permission allows adding.
		if(fab_Add.hasOnClickListeners())
			fab_Add.setOnClickListener((v) -> getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_COMPONENT_MATERIAL_SEARCH, AcxProperties.REF_COMPONENT_ID, id)));
	}//===
	
}//class
