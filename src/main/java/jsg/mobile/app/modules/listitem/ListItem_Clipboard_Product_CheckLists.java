/*
 * Builds the clipboard row for a product's checklists. The row shows a completeness status icon
 * and opens the checklist list for that product. prepare_Item reads the Product from the active
 * bundle and caches three values under string keys: the status drawable, a visibility flag and the
 * click listener. modify_Item reads those keys back to configure the row. The row is hidden when
 * the product does not carry module 4.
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

public class ListItem_Clipboard_Product_CheckLists extends UI_Integrated_Item
{
    public ListItem_Clipboard_Product_CheckLists( Context context )
    {
        super( context );
    }

    public ListItem_Clipboard_Product_CheckLists( Context context, AttributeSet attributeSet )
    {
        super( context, attributeSet );
    }

    public ListItem_Clipboard_Product_CheckLists( Context context, AttributeSet attributeSet, int defStyle )
    {
        super( context, attributeSet, defStyle );
    }

    @Override
    protected void prepare_Item()
    {
        // The product, not the order, drives this row. It must be present in the active bundle
        // under AcxProperties.PRODUCT.
        final Product product = (Product) getUIModule().getActiveBundle().get( AcxProperties.PRODUCT );
        
        // Completeness is checked only for the CHECKLIST part of the product. The result picks the
        // ok drawable or the warning drawable.
        setValue( "drw", ( NWorkbench.isPartiallyComplete( product, AcxProperties.CHECKLIST ) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium ) );
        // The boolean is boxed on storage. modify_Item casts it back to Boolean and unboxes it for
        // setVisible.
        setValue( "visible", product.hasModuleInMind( 4 ) );
        setValue( "onclick_main", (View.OnClickListener) $ ->
        {
            // The navigation passes the product id under REF_PRODUCT_ID, not an order id.
            getControler().setUIMode( Controler.UIStepType.NORMAL,
                UIStage.set( AcxUIMode.CLIPBOARD_PRODUCT_CHECKLIST_LIST, AcxProperties.REF_PRODUCT_ID, product.getId() ) );
        } );
    }
    
    @Override
    protected void modify_Item()
    {
        setIcon( R.drawable.ex_clipboard_check_edit_large );
        setTitles( 13312, getString( R.string.litm_clipboard_component_checklists__title ) );
        setIcons( null, null, null, getValue( "drw" ) );
        setOnClickListener( (View.OnClickListener) getValue( "onclick_main" ) );
        // The visibility is applied last, after the title, icons and listener have been set. A
        // hidden row is therefore still fully configured.
        setVisible( (Boolean) getValue( "visible" ) );
    }
}
