/*
 * Points the product material search at a component by copying REF_COMPONENT_ID into
 * REF_PRODUCT_ID first, because the parent's setup works from REF_PRODUCT_ID when it runs.
 */
package jsg.mobile.app.modules;

import jsg.mobile.app.AcxProperties;

/**
 * Search screen for materials that can be added to a component.
 * Übergabeparameter: REF_COMPONENT_ID (long)
 * A component is a product (NWorkbench.getProduct takes its id), so the product's search screen
 * does the work with the component id handed on as REF_PRODUCT_ID.
 */
public class UIModule_d_Clipboard_Component_Material_Search extends UIModule_d_Clipboard_Product_Material_Search
{
	@Override
	protected void applyProperties()
	{
		setProperty(AcxProperties.REF_PRODUCT_ID, getProperty(AcxProperties.REF_COMPONENT_ID));
		
		super.applyProperties();
	}//===
	
}//class
