/*
 * Clipboard row that leads to the report settings for finishing the order. prepare_Item reads the
 * order from the active bundle and stores a listener that opens the report settings stage with the
 * order id, plus a visibility flag. modify_Item sets the icon and title, clears the trailing
 * icons, attaches the stored listener and applies the flag.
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

public class ListItem_Clipboard_FinishOrder extends UI_Integrated_Item {
    public ListItem_Clipboard_FinishOrder(Context context) {
        super(context);
    }

    public ListItem_Clipboard_FinishOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItem_Clipboard_FinishOrder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void prepare_Item() {
        /* init parameters */
        Order order =(Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);

        /* register the parameters */
        setValue("onclick_main",
                (View.OnClickListener) view -> getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_REPORT_SETTINGS, AcxProperties.REF_ORDER_ID, order.getId()))
        );

        /* show button only if the order is active and complete */
        setValue("visible", order.isActive() && NWorkbench.isComplete(order));

    }

    @Override
    protected void modify_Item() {
        /* prepare the texts */
        setIcon(R.drawable.ex_ok_large);
        setTitles(13312, getString(R.string.litm_clipboard_finish_order__title));
        // All four trailing icon slots are cleared, so this row shows no status or action icons.
        setIcons(null,null, null, null);
        setTitles(13312, getString(R.string.litm_clipboard_finish_order__title));
        setOnClickListener((View.OnClickListener)getValue("onclick_main"));

        // The flag is true only if the order is active and NWorkbench.isComplete(order) holds; an
        // active but incomplete order, or a complete but inactive one, gets a hidden row.
        setVisible((Boolean)getValue("visible"));
    }
}
