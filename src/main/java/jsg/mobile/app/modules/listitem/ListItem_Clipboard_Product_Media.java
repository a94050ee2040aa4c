/*
 * Builds the clipboard row for a product's pictures. The subtitle shows how many pictures are
 * required. When the order grants the edit permission, the row also offers side actions for
 * picking files and for taking a photo. prepare_Item reads the Order and Product from the active
 * bundle. It caches the status drawable, visibility, edit flag, subtitle text and three listeners
 * under string keys. modify_Item reads them back and chooses between an editable layout and a
 * read-only layout using the edit flag.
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
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;

public class ListItem_Clipboard_Product_Media extends UI_Integrated_Item
{
    public ListItem_Clipboard_Product_Media( Context context )
    {
        super( context );
    }
    
    public ListItem_Clipboard_Product_Media( Context context, AttributeSet attributeSet )
    {
        super( context, attributeSet );
    }
    
    public ListItem_Clipboard_Product_Media( Context context, AttributeSet attributeSet, int defStyle )
    {
        super( context, attributeSet, defStyle );
    }
    
    @Override
    protected void prepare_Item()
    {
        final Order order = (Order) getUIModule().getActiveBundle().get( AcxProperties.ORDER );
        final Product product = (Product) getUIModule().getActiveBundle().get( AcxProperties.PRODUCT );
        
        // Completeness is checked only for the PICTURE part of the product, which selects the ok
        // drawable or the warning drawable.
        setValue( "drw", ( NWorkbench.isPartiallyComplete( product, AcxProperties.PICTURE ) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium ) );
        setValue( "visible", product.hasModuleInMind( 8 ) );
        // Permission 16 on the order decides whether the select and camera actions are shown.
        // Visibility, by contrast, comes from module 8 of the product.
        setValue( "edit", order.hasPermission( 16 ) );
        // The required picture count is turned into text and placed into the subtitle resource.
        // For example, a count of 3 is inserted as "3".
        setValue( "pictures", getString( R.string.litm_clipboard_media__subtitle, Str.valueOf( product.getRequiredPictureCount() ) ) );
        // Every picture mode opened from this row gets both the order id and the product id, so
        // the target screen can resolve the product within its order.
        final View.OnClickListener onclick_main = (View.OnClickListener) $ ->
        {
            getControler().setUIMode( Controler.UIStepType.NORMAL, UIStage.set( AcxUIMode.CLIPBOARD_PICTURE, AcxProperties.REF_ORDER_ID, order.getId(), AcxProperties.REF_PRODUCT_ID,
                product.getId() ) );
        };
        // The addition mode also receives the device's camera output folder as CURRENT_DIR. File
        // selection therefore starts in that folder.
        final View.OnClickListener onclick_select = (View.OnClickListener) $ ->
        {
            getControler().setUIMode( Controler.UIStepType.NORMAL, UIStage.set( AcxUIMode.CLIPBOARD_PICTURE_ADDITION, AcxProperties.REF_ORDER_ID, order.getId(), AcxProperties.REF_PRODUCT_ID,
                product.getId(), AcxProperties.CURRENT_DIR, getControler().getDeviceFileSystem().getCameraOutputFolder() ) );
        };
        // The camera is started first, and then the UI switches to the confirmation mode for the
        // same order and product.
        final View.OnClickListener onclick_camera = (View.OnClickListener) $ ->
        {
            App.getControler().getDevice().startCamera( (requestCode, resultCode, data) ->
            {
            } );
            getControler().setUIMode( Controler.UIStepType.NORMAL, UIStage.set( AcxUIMode.CLIPBOARD_PICTURE_CONFIRMATION, AcxProperties.REF_ORDER_ID, order.getId(), AcxProperties.REF_PRODUCT_ID,
                product.getId() ) );
        };
        setValue( "onclick_main", onclick_main );
        setValue( "onclick_select", onclick_select );
        setValue( "onclick_camera", onclick_camera );
    }
    
    @Override
    protected void modify_Item()
    {
        setIcon( R.drawable.ex_photos_large );
        setTitles( 13328, getString( R.string.litm_clipboard_media__title ), (CharSequence) getValue( "pictures" ) );
        // Editable layout: slot one is the folder picker and slot two is the camera. Slot three is
        // padded with the empty drawable, and slot four shows the status. Listeners are attached
        // to the first two slots only.
        if ( (Boolean) getValue( "edit" ) )
        {
            setIcons( R.drawable.ex_folder_open_medium, R.drawable.ex_camera_medium, R.drawable.ex_z_empty_medium, getValue( "drw" ) );
            setOnClickListeners( (View.OnClickListener) getValue( "onclick_select" ), (View.OnClickListener) getValue( "onclick_camera" ), null, null );
        } else
        {
            // In read-only mode every side slot is null, including the status drawable, and no
            // side listeners are set.
            setIcons( null, null, null, null );
        }
        // The main tap opens the picture mode whatever the edit flag says.
        setOnClickListener( (View.OnClickListener) getValue( "onclick_main" ) );
        setVisible( (Boolean) getValue( "visible" ) );
    }
}
