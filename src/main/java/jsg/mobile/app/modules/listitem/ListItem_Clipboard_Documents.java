/*
 * Clipboard row that opens the order's documents. prepare_Item stores nothing, so modify_Item
 * reads the order from the active bundle itself, sets the icon and title, hides the row when
 * order.hasModuleInMind(128) is false, and sets a click that opens the documents stage with the
 * order id.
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

public class ListItem_Clipboard_Documents extends UI_Integrated_Item {
    public ListItem_Clipboard_Documents(Context context) {
        super(context);
    }

    public ListItem_Clipboard_Documents(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItem_Clipboard_Documents(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void prepare_Item() {

    }

    @Override
    protected void modify_Item() {
        setIcon(R.drawable.ex_document_gear_large);
        setTitles(13312, getString(R.string.litm_clipboard_documents__title));

        Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
        // The row is hidden through setVisibility(View.GONE), and nothing here makes it visible
        // again when the check passes.
        if (!order.hasModuleInMind(128)) {
            setVisibility(View.GONE);
        }

        // The listener is set whether or not the row was hidden just above.
        setOnClickListener(it -> {
            getControler().setUIMode(
                    Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_DOCUMENTS, AcxProperties.REF_ORDER_ID, order.getId())
            );
        });
    }
}
