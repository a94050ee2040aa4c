/*
 * Lets the user request a new product on an order by giving a reason. applyProperties loads the
 * order from REF_ORDER_ID, marks the reason as required and wires the add button only when
 * ord.hasPermission(4096) holds. A click with a valid reason writes an ERM_Info row with the next
 * sequence number, saves an empty product attached to the order and steps back. An invalid reason
 * shows an info dialog instead.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.form.FormItemMultiAutoComplete;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;
import jsg.mobile.modle.entities.WR_Product;

/**
 * UIModule class that represents the Clipboard_WR_Product_Addition view.
 */
public class UIModule_d_Clipboard_WR_Product_Addition extends UIModule {
    protected FormItemMultiAutoComplete te_Reason;
    protected FloatingActionButton fab_Add;

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }

    @Override
    protected View init_Content(LayoutInflater inf) {
        View m = inf.inflate(R.layout.uim_d_clipboard_wr_product_addition, null);
        return m;
    }

    @Override
    protected void init_Views(View content) {
        te_Reason = castView(R.id.uim_d_clipboard_wr_product_addition_te_reason);
        fab_Add = castView(R.id.uim_d_clipboard_wr_product_addition_fab_add);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();

        Order ord = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
        te_Reason.setRequired(true);
        // Without this permission the module attaches no click handler to the button.
        if (ord.hasPermission(4096)) {
            fab_Add.setOnClickListener((vc) -> {
                // validateValue checks the required reason field before anything is written.
                if (te_Reason.validateValue().isComplete()) {
                    // Disable further clicks so the entry is only created once
                    fab_Add.setOnClickListener((v) -> {
                    });

                    // LFN is one past the order's current product count; for example, 3 products
                    // gives LFN 4.
                    int lfn = NWorkbench.countProducts(Property.createMap(AcxProperties.ORDER, ord), null);

                    // Uses the same ERM_Info columns as an info-portal entry plus LFN, with the
                    // fixed type "Neues Produkt" and the reason as INFO.
                    Query qr = new Query("insert into ERM_Info(ID,NUMMER,MANDANT,MLUSER,INFOID,INFOTYP,GELESEN,INFO,LFN) values (?,?,?,?,?,?,?,?,?)");
                    qr.setParameters(QueryParam.newLong(1, Database.createHashKey()),
                            QueryParam.newString(2, ord.getOrderID()),
                            QueryParam.newString(3, ord.getIndicator()),
                            QueryParam.newString(4, getControler().getUser().get(User.UserAttribute.LOGIN)),
                            QueryParam.newInteger(5, -1),
                            QueryParam.newString(6, "Neues Produkt"),
                            QueryParam.newString(7, "J"),
                            QueryParam.newString(8, te_Reason.getText()),
                            QueryParam.newInteger(9, lfn+1)
                    );
                    getControler().getDatabase().execute(qr);

                    // An empty product for the order is stored and saved, and the saved result is
                    // added to the order's products.
                    ord.addProduct((Product) ((WR_Product) Workbench.createEmptyProduct(ord)).store().save());
                    getControler().setUIModeBackStep();
                } else {
                    // The listener stays in place, so the user can fill in a reason and tap again.
                    Dlg.info(getString(R.string.uim_d_clipboard_wr_product_addition__lbl_reason_info));
                }
            });
        }

        // The toolbar title is set whether or not the button was wired.
        setToolbarTitle(ord.getToolbarHeadLine());
    }
}
