/*
 * Builds the clipboard row that opens the list of report texts for an order. prepare_Item reads
 * the Order from the active bundle and stores a fixed visibility flag and the click listener under
 * string keys. modify_Item reads those keys back and sets a title and subtitle from resources. It
 * sets no side icons and no status icon.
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
import jsg.mobile.modle.entities.Order;

public class ListItem_Clipboard_ReportTexts extends UI_Integrated_Item
{
    public ListItem_Clipboard_ReportTexts( Context context )
    {
        super( context );
    }
    
    public ListItem_Clipboard_ReportTexts( Context context, AttributeSet attributeSet )
    {
        super( context, attributeSet );
    }
    
    public ListItem_Clipboard_ReportTexts( Context context, AttributeSet attributeSet, int defStyle )
    {
        super( context, attributeSet, defStyle );
    }
    
    @Override
    protected void prepare_Item()
    {
        final Order order = (Order) getUIModule().getActiveBundle().get( AcxProperties.ORDER );
        
        // The row is always visible; no module or permission check applies to it.
        setValue( "visible", true );
        setValue( "onclick_main", (View.OnClickListener) $ ->
        {
            // A tap opens CLIPBOARD_REPORT_TEXTS_LIST with the order id under REF_ORDER_ID.
            getControler().setUIMode( Controler.UIStepType.NORMAL, UIStage.set( AcxUIMode.CLIPBOARD_REPORT_TEXTS_LIST, AcxProperties.REF_ORDER_ID, order.getId() ) );
        } );
    }
    
    @Override
    protected void modify_Item()
    {
        setIcon( R.drawable.ex_font_large );
        // The subtitle is a fixed resource string, not text derived from the order.
        setTitles( 13312, getString( R.string.litm_clipboard_report_texts__title ), getString( R.string.litm_clipboard_report_texts__subtitle ) );
        setOnClickListener( (View.OnClickListener) getValue( "onclick_main" ) );
        setVisible( (Boolean) getValue( "visible" ) );
    }
}
