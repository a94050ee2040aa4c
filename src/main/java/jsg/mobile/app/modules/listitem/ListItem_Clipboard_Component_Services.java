/*
 * Builds the clipboard row for a product component's services. prepare_Item reads the component
 * from the active bundle and stores a status drawable, a visibility flag and a click listener
 * under string keys. modify_Item reads those keys back with casts and applies them to the row, so
 * the keys in the two methods must stay identical.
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
import jsg.mobile.modle.entities.Product;

public class ListItem_Clipboard_Component_Services extends UI_Integrated_Item {
    public ListItem_Clipboard_Component_Services(Context context) {
        super(context);
    }

    public ListItem_Clipboard_Component_Services(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItem_Clipboard_Component_Services(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void prepare_Item() {
        /* init parameters */
        Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
        // The component comes from the same active bundle as the order; the listener below
        // captures it, so a click uses the component that was current when prepare_Item ran.
        Product component = (Product) getUIModule().getActiveBundle().get(AcxProperties.COMPONENT);

        /* register the parameters */
        setValue("drw", NWorkbench.isPartiallyComplete(component, AcxProperties.SERVICE) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium);
        // The status drawable is the ok icon when NWorkbench reports the component's SERVICE part
        // as partially complete, else the warning icon; visibility is
        // component.hasModuleInMind(2), stored as a Boolean that modify_Item unboxes.
        setValue("visible", component.hasModuleInMind(2));

        /* define click section*/
        setValue("onclick_main", (View.OnClickListener) v -> getControler().setUIMode(Controler.UIStepType.NORMAL,
                UIStage.set(AcxUIMode.CLIPBOARD_COMPONENT_SERVICE_LIST, AcxProperties.REF_COMPONENT_ID, component.getId())
        ));

    }

    @Override
    protected void modify_Item() {
        /* change items */
        setIcon(R.drawable.ex_purchase_order_large);
        setTitles(13312, getString(R.string.litm_clipboard_component_services__title));
        // Only the fourth icon slot is filled, with the status drawable chosen in prepare_Item; a
        // click opens the component service list stage with the component id as reference.
        setIcons(null, null, null, getValue("drw"));
        setOnClickListener((View.OnClickListener) getValue("onclick_main"));
        setVisible((Boolean) getValue("visible"));
    }
}
