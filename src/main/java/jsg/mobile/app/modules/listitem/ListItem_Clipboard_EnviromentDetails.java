/*
 * Row whose content is drawn by the order's OBJECT environment details. prepare_Item stores the
 * order and those details. modify_Item hides the row when order.hasModuleInMind(1024) is false;
 * otherwise it hands the row to enviromentDetails.modifyInfoItem(this) to fill.
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;
import jsg.mobile.modle.entities.EnviromentDetails;
import jsg.mobile.modle.entities.Order;

public class ListItem_Clipboard_EnviromentDetails extends UI_Integrated_Item {
    public ListItem_Clipboard_EnviromentDetails(Context context) {
        super(context);
    }

    public ListItem_Clipboard_EnviromentDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItem_Clipboard_EnviromentDetails(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void prepare_Item() {
        /* read status */
        Order order = (Order)getUIModule().getActiveBundle().get(AcxProperties.ORDER);
        // The lookup may give null; modify_Item checks for that before handing the row over.
        EnviromentDetails enviromentDetails = order.getEnviromentDetails(EnviromentDetails.EnviromentType.OBJECT);

        /* register status */
        setValue("ord", order);
        setValue("evd", enviromentDetails);
    }

    @Override
    protected void modify_Item() {
        /* read status */
        Order order = (Order)getValue("ord");
        EnviromentDetails enviromentDetails = (EnviromentDetails) getValue("evd");

        /* module inactive -> hide */
        if (!order.hasModuleInMind(1024)) {
            setVisibility(View.GONE);
            // Returning here skips the details step, so a hidden row is never filled.
            return;
        }

        /* show details */
        if (enviromentDetails!=null && order.hasModuleInMind(1024)) {
            // If the order has no OBJECT details, the row stays visible but no icon, title or
            // listener is set on it here.
            enviromentDetails.modifyInfoItem(this);
        }
    }
}
