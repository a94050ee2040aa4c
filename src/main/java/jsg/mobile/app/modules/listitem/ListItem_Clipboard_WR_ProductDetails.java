/*
 * Shows the bundle's product as one info row with a completeness marker, and opens the product
 * editor on a tap. init_ContentView attaches a vertical LinearLayout to this view. modify_Views
 * finds the holder inside it and appends the row. prepare_Views does nothing.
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
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_View;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;

public class ListItem_Clipboard_WR_ProductDetails extends UI_Integrated_View {

    protected LinearLayout lay_Holder;

    public ListItem_Clipboard_WR_ProductDetails(Context context_) {
        super(context_);
    }

    public ListItem_Clipboard_WR_ProductDetails(Context context_, AttributeSet attrs_) {
        super(context_, attrs_);
    }

    public ListItem_Clipboard_WR_ProductDetails(Context context_, AttributeSet attrs_, int defStyleAttr_) {
        super(context_, attrs_, defStyleAttr_);
    }

    @Override
    protected View init_ContentView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, inflate returns this view itself rather than the inflated
        // layout.
        return inflater.inflate(R.layout.vw_linearlayout_vertical, this, true);
    }

    @Override
    protected void prepare_Views() {
    }

    @Override
    protected void modify_Views() {
        Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
        // The bundle must hold a Product under PRODUCT. There is no null check, so a missing entry
        // throws at getInfoItem.
        Product prod = (Product) getUIModule().getActiveBundle().get(AcxProperties.PRODUCT);

        lay_Holder = (LinearLayout) castView(R.id.vw_linearlayout_vertical_lay_holder);
        // addView appends, so each call of modify_Views adds another row.
        lay_Holder.addView(prod.getInfoItem()
                .setIcons(null, null, null, (prod.getFieldsComplete()) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium)
                .setOnClick(vw -> {
                    getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_PRODUCT_EDIT, AcxProperties.REF_PRODUCT_ID, prod.getId()));
                }));
    }
}
