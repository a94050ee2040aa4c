/*
 * Builds the clipboard row that leads to an order's service list. prepare_Item reads the order
 * from the active bundle and stores a status drawable, a visibility flag and a click handler under
 * string keys. modify_Item reads those keys back to fill the row, so it depends on prepare_Item
 * having run first for the same item.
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

public class ListItem_Clipboard_Services extends UI_Integrated_Item {

    public ListItem_Clipboard_Services(Context context_) {
        super(context_);
    }

    public ListItem_Clipboard_Services(Context context_, AttributeSet attrs_) {
        super(context_, attrs_);
    }

    public ListItem_Clipboard_Services(Context context_, AttributeSet attrs_, int defStyleAttr_) {
        super(context_, attrs_, defStyleAttr_);
    }

    @Override
    protected void prepare_Item() {
        Order ord = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
        // The warning drawable is shown unless NWorkbench reports the order's SERVICE part as
        // partially complete.
        setValue("drw", (NWorkbench.isPartiallyComplete(ord, AcxProperties.SERVICE)) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium);
        setValue("visible", ord.hasModuleInMind(2048));
        // The handler captures this order, so a tap opens the list for it even if the bundle later
        // holds another order.
        setValue("onclick_main", (View.OnClickListener) vw -> {
            getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_SERVICE_LIST, AcxProperties.REF_ORDER_ID, ord.getId()));
        });
    }

    @Override
    protected void modify_Item() {
        setIcon(R.drawable.ex_purchase_order_large);
        setTitles(13312, getString(R.string.litm_clipboard_services__title));
        setIcons(null, null, null, getValue("drw"));
        setOnClickListener((View.OnClickListener) getValue("onclick_main"));
        // Unboxing throws if "visible" was never stored.
        setVisible((Boolean) getValue("visible"));
    }
}
