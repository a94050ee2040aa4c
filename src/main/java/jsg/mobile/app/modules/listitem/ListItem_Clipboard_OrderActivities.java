/*
 * Clipboard row for the order's additional activities. prepare_Item reads the order from the
 * active bundle and stores a status drawable, a visibility flag and a listener that opens the
 * order activities list with the order id. modify_Item applies them, with a resource title and a
 * fixed subtitle text.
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

public class ListItem_Clipboard_OrderActivities extends UI_Integrated_Item {
    public ListItem_Clipboard_OrderActivities(Context context) {
        super(context);
    }

    public ListItem_Clipboard_OrderActivities(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItem_Clipboard_OrderActivities(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void prepare_Item() {
        /* init parameters */
        Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);

        /* register the parameters */
        setValue("drw", NWorkbench.isPartiallyComplete(order,AcxProperties.REPORT) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium);
        // The status is ok when NWorkbench reports the order's REPORT part as partially complete,
        // else warning; the row shows only when order.hasModuleInMind(512) is true.
        setValue("visible", order.hasModuleInMind(512));

        /* define click section*/
        setValue("onclick_main",
                (View.OnClickListener) v -> getControler().setUIMode(Controler.UIStepType.NORMAL,
                        UIStage.set(AcxUIMode.CLIPBOARD_ORDERACTIVITIES_LIST, AcxProperties.REF_ORDER_ID, order.getId())
                )
        );
    }

    @Override
    protected void modify_Item() {
        /* change items */
        setIcon(R.drawable.ex_edit_large);
        // Only slot four is filled, with the status drawable stored in prepare_Item.
        setIcons(null, null, null, getValue("drw"));
        // Like the other two-text rows this passes 13328; the title comes from a resource and the
        // subtitle is the literal given here.
        setTitles(13328, getString(R.string.litm_clipboard_orderactivites__title),"Angaben für zuätzliche Aufwände (Zweiter Mann,...)");
        setOnClickListener((View.OnClickListener) getValue("onclick_main"));
        setVisible((Boolean) getValue("visible"));
    }
}
