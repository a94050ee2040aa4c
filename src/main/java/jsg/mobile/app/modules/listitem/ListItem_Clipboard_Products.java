/*
 * Builds the clipboard row that leads to an order's product list. The status icon reflects
 * completeness across products and components. prepare_Item reads the Order from the active bundle
 * and caches the status drawable and the click listener under string keys. modify_Item applies the
 * icon, title, status slot and click handler from those keys. No visibility key is set, so the row
 * stays visible.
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

public class ListItem_Clipboard_Products extends UI_Integrated_Item
{
    public ListItem_Clipboard_Products( Context context )
    {
        super( context );
    }
    
    public ListItem_Clipboard_Products( Context context, AttributeSet attributeSet )
    {
        super( context, attributeSet );
    }
    
    public ListItem_Clipboard_Products( Context context, AttributeSet attributeSet, int defStyle )
    {
        super( context, attributeSet, defStyle );
    }
    
    @Override
    protected void prepare_Item()
    {
        final Order order = (Order) getUIModule().getActiveBundle().get( AcxProperties.ORDER );
        // The status combines the PRODUCT and COMPONENT levels of the order. Partially complete
        // gives the ok drawable, and otherwise the warning drawable is shown.
        setValue( "drw",
            ( NWorkbench.isPartiallyComplete( order, AcxProperties.PRODUCT, AcxProperties.COMPONENT ) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium ) );
        // A tap opens CLIPBOARD_PRODUCT_LIST for this order, passing its id under REF_ORDER_ID.
        setValue( "onclick_main", (View.OnClickListener) $ ->
        {
            getControler().setUIMode( Controler.UIStepType.NORMAL, UIStage.set( AcxUIMode.CLIPBOARD_PRODUCT_LIST, AcxProperties.REF_ORDER_ID, order.getId() ) );
        } );
    }
    
    @Override
    protected void modify_Item()
    {
        setIcon( R.drawable.ex_control_panel_large );
        setTitles( 13312, getString( R.string.litm_clipboard_products__title ) );
        setIcons( null, null, null, getValue( "drw" ) );
        // The cached listener is handed to setOnClick for the main tap.
        setOnClick( (View.OnClickListener) getValue( "onclick_main" ) );
    }
}
