/*
 * Builds the clipboard row for an order's products. It shows an ok or warning status icon and
 * opens the product edit mode when tapped. prepare_Item reads the Order from the active bundle and
 * stores the status drawable and the click listener under string keys. modify_Item then reads
 * those keys back to set the icon, title, status slot and click handler. The key strings in both
 * methods must therefore match.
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

public class ListItem_Clipboard_Product extends UI_Integrated_Item
{
    public ListItem_Clipboard_Product( Context context )
    {
        super( context );
    }

    public ListItem_Clipboard_Product( Context context, AttributeSet attributeSet )
    {
        super( context, attributeSet );
    }

    public ListItem_Clipboard_Product( Context context, AttributeSet attributeSet, int defStyle )
    {
        super( context, attributeSet, defStyle );
    }

    @Override
    protected void prepare_Item()
    {
        // The order comes from the module's active bundle, so it must have been stored there under
        // AcxProperties.ORDER before this row is prepared.
        final Order order = (Order) getUIModule().getActiveBundle().get( AcxProperties.ORDER );
        
        // The status is checked across both the PRODUCT and the COMPONENT levels of the order. The
        // ok drawable is used when NWorkbench reports them partially complete, and the warning
        // drawable otherwise.
        setValue( "drw",
            ( NWorkbench.isPartiallyComplete( order, AcxProperties.PRODUCT, AcxProperties.COMPONENT ) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium ) );
        // The listener captures this order. A tap opens CLIPBOARD_PRODUCT_EDIT with the order id
        // under REF_ORDER_ID.
        setValue( "onclick_main", (View.OnClickListener) $ ->
        {
            getControler().setUIMode( Controler.UIStepType.NORMAL, UIStage.set( AcxUIMode.CLIPBOARD_PRODUCT_EDIT, AcxProperties.REF_ORDER_ID, order.getId() ) );
        } );
    }
    
    @Override
    protected void modify_Item()
    {
        setIcon( R.drawable.ex_control_panel_large );
        setTitles( 13312, getString( R.string.litm_clipboard_product__title ) );
        // Only the fourth side slot is used; it shows the status drawable cached as "drw".
        setIcons( null, null, null, getValue( "drw" ) );
        setOnClickListener( (View.OnClickListener) getValue( "onclick_main" ) );
    }
}
