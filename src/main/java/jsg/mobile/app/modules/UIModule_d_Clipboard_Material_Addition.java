/*
 * Material picker for one order. The order is loaded from the passed id. A task handed to
 * Ext.cxStack then builds an adapter over the order's addable materials, and posts it to the
 * search list through UI.post.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.helper.ActionTask;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.SearchList;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Material;
import jsg.mobile.modle.entities.Order;

/**
 * Material-Auswahlliste.
 * Übergabeparameter: AC.REF_ORDER_ID (long)
 */
public class UIModule_d_Clipboard_Material_Addition extends UIModule {

    //Instanzen:
    protected SearchList slv_DataList;

    @Override
    protected View init_Content(LayoutInflater inf) {
        return inf.inflate(R.layout.uim_d_clipboard_material_addition, null);
    }

    @Override
    protected void init_Views(View v) {
        slv_DataList = (SearchList) castView(R.id.uim_d_clipboard_material_addition_slv_datalist);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        try {
            // Declared final so the task lambda can capture it.
            final Order ord = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));

            //Materialliste laden:
            Ext.cxStack("S", new ActionTask.Call[]{task -> {
                // The material list is built inside the task body, not directly in
                // applyProperties.
                BasicViewAdapter adp = new BasicViewAdapter<>(
                        Workbench.getAddableMaterials(ord),
                        Material::getInfoItem_Addition
                );
                // The search list is only changed through UI.post, not directly from the task
                // body.
                UI.post(() -> slv_DataList.setAdapter(adp));
            }});
        } catch (Exception ex) {
            // Failures before the task is handed over land here, e.g. a REF_ORDER_ID that is not a
            // Long.
            ExceptionHandler.handle(ex);
        }
    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }
}
