/*
 * Shows one row for the first product tied to the bundle's order, with a completeness marker, and
 * opens the product editor on a tap. init_ContentView inflates a vertical LinearLayout into this
 * view. modify_Views looks up the holder inside that layout and appends the row. prepare_Views
 * does nothing.
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_View;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;

public class ListItem_Clipboard_SingleProduct extends UI_Integrated_View {

    protected LinearLayout lay_Holder;

    public ListItem_Clipboard_SingleProduct(Context context_) {
        super(context_);
    }

    public ListItem_Clipboard_SingleProduct(Context context_, AttributeSet attrs_) {
        super(context_, attrs_);
    }

    public ListItem_Clipboard_SingleProduct(Context context_, AttributeSet attrs_, int defStyleAttr_) {
        super(context_, attrs_, defStyleAttr_);
    }

    @Override
    protected View init_ContentView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, inflate adds the layout to this view and returns this
        // view, not the inflated child.
        return inflater.inflate(R.layout.vw_linearlayout_vertical, this, true);
    }

    @Override
    protected void prepare_Views() {
    }

    @Override
    protected void modify_Views() {
        Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
        // Products are filtered by a property map that holds the order. Reg.first yields null when
        // there is none, and the check below then adds nothing.
        Product product = Reg.first(NWorkbench.getProducts(Property.createMap(AcxProperties.ORDER, order), null));
        if (product != null) {
            lay_Holder = (LinearLayout) castView(R.id.vw_linearlayout_vertical_lay_holder);
            // addView appends, so each call of this method adds one more row to the holder.
            lay_Holder.addView(product.getInfoItem().setIcon(R.drawable.ex_control_panel_large).setIcons(null, null, null, (product.getFieldsComplete()) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium).setOnClick(vw -> {
                getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_PRODUCT_EDIT, AcxProperties.REF_PRODUCT_ID, product.getId()));
            }));
        }
    }
}
