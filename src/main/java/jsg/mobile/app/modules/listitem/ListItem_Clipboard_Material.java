/*
 * Clipboard row for the order's materials. prepare_Item reads delivery and completion state from
 * the order, builds an overlay icon and two listeners (material list and deliveries), and stores
 * them with a visibility flag and a status drawable. modify_Item lays out the icon slots from what
 * was stored and attaches the listeners. The deliveries part, overlay and listener, exists only
 * when the order has delivered or undelivered materials.
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;
import jsg.mobile.core.ui.graphics.InfoDrawable;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;

public class ListItem_Clipboard_Material extends UI_Integrated_Item {
    public ListItem_Clipboard_Material(Context context) {
        super(context);
    }

    public ListItem_Clipboard_Material(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItem_Clipboard_Material(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void prepare_Item() {
        /* init parameters */
        Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);

        /* init support states */
        final boolean has_undelivered = order.hasUndeliveredMaterials();
        final boolean has_delivered = order.hasDeliveredMaterials();
        // has_deliveries gates both the box overlay and the deliveries listener, so either both
        // are set or both are null.
        final boolean has_deliveries = has_delivered || has_undelivered;
        // The status is ok when the order is complete without materials or its MATERIAL part is
        // partially complete; otherwise it is the warning drawable.
        final boolean should_have_materials = order.isCompleteWithoutMaterials() || NWorkbench.isPartiallyComplete(order, AcxProperties.MATERIAL);

        /* launch the overlay objects */
        final InfoDrawable supplied = new InfoDrawable(App.getInstance(),
                R.drawable.ex_box_closed_medium,
                has_undelivered?R.drawable.ex_sign_stop_tiny:null,
                Gravity.BOTTOM | Gravity.RIGHT);

        /* define open material list button */
        final View.OnClickListener onclick_main = (View.OnClickListener) v ->
                getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_MATERIAL_LIST, AcxProperties.REF_ORDER_ID, order.getId()));

        /* define open deliveries button */
        final View.OnClickListener onlick_supplies = has_deliveries ?
                (View.OnClickListener) v ->
                getControler().setUIMode(Controler.UIStepType.NORMAL,
                        UIStage.set(AcxUIMode.CLIPBOARD_MATERIAL_DELIVERIES, AcxProperties.REF_ORDER_ID, order.getId()))
                : null;

        /* prepare storage */
        setValue("visible", order.hasModuleInMind(2));
        // The overlay is a closed box with a tiny stop sign at the bottom right only while
        // undelivered materials remain: all delivered gives a plain box, and no deliveries at all
        // give no overlay.
        setValue("supplied", has_deliveries ? supplied : null);
        setValue("drw", should_have_materials? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium);
        setValue("onclick_main", onclick_main);
        // The key spelling "onlick_supplies" must match the one read in modify_Item; the stored
        // value is null when there are no deliveries.
        setValue("onlick_supplies", onlick_supplies);
    }

    @Override
    protected void modify_Item() {
        setIcon(R.drawable.ex_toolbox_large);
        setTitles(13312, getString(R.string.litm_clipboard_materials__title));
        // With an overlay, slots two and three get an empty drawable; without one, the first three
        // slots are null. Slot four always shows the status drawable.
        setIcons(
                getValue("supplied"),
                getValue("supplied") == null ? null : R.drawable.ex_z_empty_medium,
                getValue("supplied") == null ? null : R.drawable.ex_z_empty_medium,
                getValue("drw"));
        setOnClickListener((View.OnClickListener) getValue("onclick_main"));
        // Only the first icon slot, the box, gets a listener; it opens the deliveries stage, or
        // does nothing extra when the stored listener is null.
        setOnClickListeners((View.OnClickListener) getValue("onlick_supplies"),null,null,null);
        // Visibility comes from order.hasModuleInMind(2).
        setVisible((Boolean) getValue("visible"));

    }
}
