/*
 * Builds the clipboard row that opens an order's tracking list. The row is visible only when
 * ord.hasModuleInMind(4096) is true. prepare_Item stores the visibility and click handler, and
 * modify_Item reads them back, so prepare_Item must run first for the same item.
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

public class ListItem_Clipboard_Tracking extends UI_Integrated_Item {

    public ListItem_Clipboard_Tracking(Context context_) {
        super(context_);
    }

    public ListItem_Clipboard_Tracking(Context context_, AttributeSet attrs_) {
        super(context_, attrs_);
    }

    public ListItem_Clipboard_Tracking(Context context_, AttributeSet attrs_, int defStyleAttr_) {
        super(context_, attrs_, defStyleAttr_);
    }

    @Override
    protected void prepare_Item() {
        Order ord = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
        setValue("visible", ord.hasModuleInMind(4096));
        setValue("onclick_main", (View.OnClickListener) vw -> {
            // The handler captures this order's id, so later changes to the bundle do not change
            // the list it opens.
            getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_TRACKING_LIST, AcxProperties.REF_ORDER_ID, ord.getId()));
        });
    }

    @Override
    protected void modify_Item() {
        setIcon(R.drawable.ex_history2_large);
        setTitles(13328, getStrings(R.string.litm_clipboard_tracking__title, R.string.litm_clipboard_tracking__subtitle));
        setOnClickListener((View.OnClickListener) getValue("onclick_main"));
        // Unboxing throws if "visible" was never stored.
        setVisible((Boolean) getValue("visible"));
    }
}
