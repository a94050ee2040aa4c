/*
 * Builds the clipboard row for a product's materials. The row shows a completeness status icon,
 * has optional delivery-related side slots, and opens the material list for the product.
 * prepare_Item reads the Order and the Product from the active bundle. It caches visibility, the
 * supplied value, the status drawable and two listeners under string keys. modify_Item reads them
 * back, and derives the first three side icons from whether "supplied" is set.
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

public class ListItem_Clipboard_Product_Material extends UI_Integrated_Item
{
    public ListItem_Clipboard_Product_Material( Context context )
    {
        super( context );
    }
    
    public ListItem_Clipboard_Product_Material( Context context, AttributeSet attributeSet )
    {
        super( context, attributeSet );
    }
    
    public ListItem_Clipboard_Product_Material( Context context, AttributeSet attributeSet, int defStyle )
    {
        super( context, attributeSet, defStyle );
    }
    
    @Override
    protected void prepare_Item()
    {
        final Order order = (Order) getUIModule().getActiveBundle().get( AcxProperties.ORDER );
        final Product product = (Product) getUIModule().getActiveBundle().get( AcxProperties.PRODUCT );
        new InfoDrawable( App.getInstance(), Integer.valueOf( R.drawable.ex_box_closed_medium ), null, 85 );
        
        // Visibility depends on module 1 of the product.
        setValue( "visible", product.hasModuleInMind( 1 ) );
        // "supplied" is stored as null here. modify_Item treats null as the case with no supplied
        // icon and no filler slots.
        setValue( "supplied", null );
        // Completeness is checked only for the MATERIAL part of the product, choosing the ok or
        // warning drawable.
        setValue( "drw", ( NWorkbench.isPartiallyComplete( product, AcxProperties.MATERIAL ) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium ) );
        setValue( "onclick_deliveries", null );
        setValue( "onclick_main", (View.OnClickListener) $ ->
        {
            // A tap opens the material list for this product, passing only the product id under
            // REF_PRODUCT_ID.
            getControler().setUIMode( Controler.UIStepType.NORMAL,
                UIStage.set( AcxUIMode.CLIPBOARD_PRODUCT_MATERIAL_LIST, AcxProperties.REF_PRODUCT_ID, product.getId() ) );
        } );
    }
    
    @Override
    protected void modify_Item()
    {
        setIcon( R.drawable.ex_toolbox_large );
        setTitles( 13312, getString( R.string.litm_clipboard_component_materials__title ) );
        // When "supplied" is non-null, it fills slot one and the empty drawable pads slots two and
        // three. When it is null, all three slots get null. The fourth slot always holds the
        // status drawable.
        setIcons(
            getValue( "supplied" ),
            ( getValue( "supplied" ) != null ? R.drawable.ex_z_empty_medium : null ),
            ( getValue( "supplied" ) == null ? null : R.drawable.ex_z_empty_medium ),
            getValue( "drw" ) );
        // Only the first side slot receives a listener, taken from "onclick_deliveries". With the
        // null stored in prepare_Item, that slot has no tap action.
        setOnClickListeners( (View.OnClickListener) getValue( "onclick_deliveries" ), null, null, null );
        setOnClickListener( (View.OnClickListener) getValue( "onclick_main" ) );
        setVisible( (Boolean) getValue( "visible" ) );
    }
}
