/*
 * Adds a new component to an order, using a required reason field and an add button.
 * applyProperties loads the order and wires the button only when the order has permission 262144.
 * A click with a complete reason builds an OBJEKTE record, stores and saves it, adds it to the
 * order as a product and steps back. An incomplete reason shows an info dialog instead.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.form.FormItemMultiAutoComplete;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;
import jsg.mobile.modle.entities.WR_Component;

public class UIModule_d_Clipboard_WR_Component_Addition extends UIModule {

    protected FormItemMultiAutoComplete te_Reason;
    protected FloatingActionButton fab_Add;

    @Override
    protected View init_Content(LayoutInflater inflater) {

        return inflater.inflate(R.layout.uim_d_clipboard_wr_component_addition, null);

    }

    @Override
    protected void init_Views(View view) {

        te_Reason = (FormItemMultiAutoComplete) castView(R.id.uim_d_clipboard_wr_component_addition_te_reason);
        fab_Add = (FloatingActionButton) castView(R.id.uim_d_clipboard_wr_component_addition_fab_add);

    }

    @Override
    protected void applyProperties() {

        super.applyProperties();

        Order _order = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
        te_Reason.setRequired(true);

        // Without this permission no click listener is set here, so the button has no effect.
        if (_order.hasPermission(262144)) {

            fab_Add.setOnClickListener(view -> {

                    if (te_Reason.validateValue().isComplete()) {

                        // ignore further clicks while the component is being added
                        fab_Add.setOnClickListener(view1 -> { });

                        WR_Component _component = new WR_Component("OBJEKTE", new HashMap<>());
                        int _countProducts = NWorkbench.countProducts(Property.createMap(AcxProperties.ORDER, _order), null);

                        // Numbering follows the current product count: with 3 products, LFN
                        // becomes 4 and OBJEKTID becomes -4. The reason text is written to
                        // TYPENSCHILD.
                        _component.setField("NUMMER", _order.getOrderID())
                                .setField("INDICATOR", _order.getIndicator())
                                .setField("TYPENSCHILD", te_Reason.getText())
                                .setField("OBJEKTID", (_countProducts + 1) * -1)
                                .setField("ELEMENTREKLAMIERT", "J")
                                .setField("MENGE", 1)
                                .setField("LFN", _countProducts + 1);

                        // The record is stored, then saved, and the result is cast to Product
                        // before being added to the order.
                        _order.addProduct((Product) _component.store().save());

                        getControler().setUIModeBackStep();

                    } else {
                        // The listener stays active on this path, so the user can correct the
                        // reason and tap again.
                        Dlg.info(getString(R.string.uim_d_clipboard_wr_component_addition__lbl_info));
                    }

            });

        }

        // The title is set whether or not the permission check passed.
        setToolbarTitle(_order.getToolbarHeadLine());

    }

    @Override
    public String getDefaultToolbarTitle() {
        // No default title is given; applyProperties sets it from the order.
        return null;
    }

}
