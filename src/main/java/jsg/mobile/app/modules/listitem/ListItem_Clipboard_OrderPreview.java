/*
 * Builds the clipboard row that previews an order's text and opens that order when tapped. All
 * work happens in modify_Item, which reads the Order from the module's active bundle under
 * AcxProperties.ORDER. It fills the titles and the main icon, and it switches the UI mode on
 * click. Which mode it switches to depends on whether the order is finished.
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;
import jsg.mobile.modle.entities.Order;

public class ListItem_Clipboard_OrderPreview extends UI_Integrated_Item
{
    public ListItem_Clipboard_OrderPreview( Context context )
    {
        super( context );
    }
    
    public ListItem_Clipboard_OrderPreview( Context context, AttributeSet attributeSet )
    {
        super( context, attributeSet );
    }
    
    public ListItem_Clipboard_OrderPreview( Context context, AttributeSet attributeSet, int defStyle )
    {
        super( context, attributeSet, defStyle );
    }
    
    /**
     * Nothing is cached here, unlike the sibling rows; modify_Item looks up the order and builds
     * the listener itself each time it runs.
     */
    @Override
    protected void prepare_Item()
    {
    // Do nothing
    }
    
    @Override
    protected void modify_Item()
    {
        final Order order = (Order) getUIModule().getActiveBundle().get( AcxProperties.ORDER );
        
        // The subtitle joins the mission and the info. The blank-line separator is used only when
        // the mission is non-empty, so an empty mission leaves just the info text. getMission()
        // must not be null, because isEmpty is called on it.
        final String orderText = Str.combine( order.getMission(), ( order.getMission().isEmpty() ? "" : "\n\n" ), order.getInfo() );
        
        setTitles( 13328, getString( R.string.litm_clipboard_orderpreview__title ), orderText );
        setOnClickListener( $ ->
        {
            // An unfinished order opens the preview mode again, while a finished one opens the
            // report document mode. In both cases the order id is passed under REF_ORDER_ID.
            getControler().setUIMode( Controler.UIStepType.NORMAL, UIStage.set( order.isNotFinished() ? AcxUIMode.CLIPBOARD_ORDERPREVIEW : AcxUIMode.CLIPBOARD_REPORT_DOCUMENT,
                AcxProperties.REF_ORDER_ID, order.getId() ) );
        } );
        setIcon( R.drawable.ex_clipboard_paste_no_format_large );
        // All four side icon slots get null, so this row carries no status or action icons.
        setIcons( null, null, null, null );
    }
}
