/*
 * Builds the clipboard row for a product's services. The row shows a completeness status icon and
 * opens the service list for that product. prepare_Item reads the Product from the active bundle
 * and caches the status drawable, a visibility flag and the click listener under string keys.
 * modify_Item reads those keys back to set the icon, title, status slot and listener. The row is
 * hidden unless the product carries module 2.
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
import jsg.mobile.modle.entities.Product;

public class ListItem_Clipboard_Product_Services extends UI_Integrated_Item {
    public ListItem_Clipboard_Product_Services( Context context )
    {
        super( context );
    }
    
    public ListItem_Clipboard_Product_Services( Context context, AttributeSet attributeSet )
    {
        super( context, attributeSet );
    }
    
    public ListItem_Clipboard_Product_Services( Context context, AttributeSet attributeSet, int defStyle )
    {
        super( context, attributeSet, defStyle );
    }
    
    @Override
    protected void prepare_Item()
    {
        final Order order = (Order) getUIModule().getActiveBundle().get( AcxProperties.ORDER );
        // Only the product is used below. It must be in the active bundle under
        // AcxProperties.PRODUCT, or the calls on it fail.
        final Product product = (Product) getUIModule().getActiveBundle().get( AcxProperties.PRODUCT );
        
        
        // Completeness is checked only for the SERVICE part of the product, choosing the ok or
        // warning drawable.
        setValue( "drw", ( NWorkbench.isPartiallyComplete( product, AcxProperties.SERVICE ) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium ) );
        // Module 2 of the product controls whether this row is shown at all.
        setValue( "visible", product.hasModuleInMind( 2 ) );
        setValue( "onclick_main", (View.OnClickListener) $ ->
        {
            // A tap opens the service list with the product id under REF_PRODUCT_ID.
            getControler().setUIMode( Controler.UIStepType.NORMAL,
                UIStage.set( AcxUIMode.CLIPBOARD_PRODUCT_SERVICE_LIST, AcxProperties.REF_PRODUCT_ID, product.getId() ) );
        } );
    }
    
    @Override
    protected void modify_Item()
    {
        setIcon( R.drawable.ex_purchase_order_large );
        setTitles( 13312, getString( R.string.litm_clipboard_component_services__title ) );
        setIcons( null, null, null, getValue( "drw" ) );
        setOnClickListener( (View.OnClickListener) getValue( "onclick_main" ) );
        // The stored Boolean is unboxed for setVisible, so the "visible" key must hold a boolean
        // value.
        setVisible( (Boolean) getValue( "visible" ) );
    }
}
