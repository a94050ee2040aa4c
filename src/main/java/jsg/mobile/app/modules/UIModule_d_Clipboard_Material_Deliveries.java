/*
 * Delivery list of one order. The order is loaded from the passed id and its headline becomes the
 * title. Each of its materials adds its delivery entry item to the linear view.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Material;
import jsg.mobile.modle.entities.Order;

/**
 * Materiallieferungen.
 * Übergabeparameter: AC.REF_ORDER_ID (long)
 */
public class UIModule_d_Clipboard_Material_Deliveries extends UIModule {

    //Instanzen:
    protected LinearView lv_Data;
    protected FloatingActionButton fab_Add;

    @Override
    protected View init_Content(LayoutInflater inf) {
        return inf.inflate(R.layout.uim_d_clipboard_material_deliveries, null);
    }

    @Override
    protected void init_Views(View v) {
        lv_Data = (LinearView) castView(R.id.uim_d_clipboard_material_deliveries_lv_data);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        // The property must hold a Long object.
        Order ord = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
        setToolbarTitle(ord.getToolbarHeadLine());
        BasicViewAdapter adp = new BasicViewAdapter<>();
        // Materials are filtered by the order entity. Each one adds its delivery entry item, not
        // its ordinary info item.
        for (Material mat : NWorkbench.getMaterials(Property.createMap(AcxProperties.ORDER, ord), null)) {
            adp.add(mat.getDeliveryEntryItem());
        }
        // The adapter is bound after it is fully filled.
        lv_Data.setAdapter(adp);
    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }
}
