/*
 * Builds the clipboard report row for an order. It shows a completeness status icon and opens the
 * order's product list when tapped. prepare_Item reads the Order from the active bundle and caches
 * the status drawable, a visibility flag and the click listener under string keys. modify_Item
 * reads those keys back. The row is shown only when the order carries module 4.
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

public class ListItem_Clipboard_Report extends UI_Integrated_Item
{
    public ListItem_Clipboard_Report( Context context )
    {
        super( context );
    }

    public ListItem_Clipboard_Report( Context context, AttributeSet attributeSet )
    {
        super( context, attributeSet );
    }

    public ListItem_Clipboard_Report( Context context, AttributeSet attributeSet, int defStyle )
    {
        super( context, attributeSet, defStyle );
    }

    @Override
    protected void prepare_Item()
    {
        final Order order = (Order) getUIModule().getActiveBundle().get( AcxProperties.ORDER );
        
        // The status uses the same PRODUCT and COMPONENT completeness check as the products row,
        // so both rows show the same ok or warning state for an order.
        setValue( "drw",
            ( NWorkbench.isPartiallyComplete( order, AcxProperties.PRODUCT, AcxProperties.COMPONENT ) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium ) );
        // Visibility is decided by module 4 of the order itself, not of a product.
        setValue( "visible", order.hasModuleInMind( 4 ) );
        setValue( "onclick_main", (View.OnClickListener) $ ->
        {
            // A tap opens CLIPBOARD_PRODUCT_LIST with the order id under REF_ORDER_ID.
            getControler().setUIMode( Controler.UIStepType.NORMAL, UIStage.set( AcxUIMode.CLIPBOARD_PRODUCT_LIST, AcxProperties.REF_ORDER_ID, order.getId() ) );
        } );
    }
    
    @Override
    protected void modify_Item()
    {
        setIcon( R.drawable.ex_wrench_large );
        setTitles( 13312, getString( R.string.litm_clipboard_report__title ) );
        setIcons( null, null, null, getValue( "drw" ) );
        setOnClickListener( (View.OnClickListener) getValue( "onclick_main" ) );
        // The visibility is set last, after the other settings have been applied.
        setVisible( (Boolean) getValue( "visible" ) );
    }
}
