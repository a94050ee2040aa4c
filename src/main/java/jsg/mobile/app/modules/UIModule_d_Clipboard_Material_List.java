/*
 * Lists the materials of the order given by REF_ORDER_ID. With permission code 8192, the add
 * button opens the material-addition mode for that order. If that order also has no materials, the
 * list shows a question item whose nested row holds a toggle for the order's
 * complete-without-materials flag. Without that permission, the access notification is shown and
 * the button hidden. A non-empty order lists its materials whatever the permission.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.LinearAdapterView;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.core.ui.views.edit.EditBool;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Material;
import jsg.mobile.modle.entities.Order;

/**
 * List view of the materials of an order
 */
public class UIModule_d_Clipboard_Material_List extends UIModule {
    protected LinearView lv_Data;
    protected FloatingActionButton fab_Add;



    @Override
    protected View init_Content(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.uim_d_clipboard_material_list,null);
    }

    @Override
    protected void init_Views(View view)
    {
        lv_Data         = castView(R.id.uim_d_clipboard_material_list_lv_data);
        fab_Add         = castView(R.id.uim_d_clipboard_material_list_fab_add);

    }

    @Override
    protected void applyProperties() {
        super.applyProperties();

        Order order = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));

        // Set headline
        setToolbarTitle(order.getToolbarHeadLine());

        // Materials of the order
        List<Material> mtls = NWorkbench.getMaterials(Property.createMap(AcxProperties.ORDER,order),null);
        // Computed once to pick exactly one content: the placeholder question when empty, the
        // material list otherwise. An empty order without permission gets neither.
        boolean is_empty = mtls.isEmpty();


        // Fab-Button
        if(order.hasPermission(8192))
        {
            // The addition mode is given this order's id as REF_ORDER_ID.
            fab_Add.setOnClickListener(view ->
                    getControler().setUIMode(Controler.UIStepType.NORMAL,UIStage.set(AcxUIMode.CLIPBOARD_MATERIAL_ADDITION,AcxProperties.REF_ORDER_ID,order.getId())));
            if(is_empty)
            {

                // Complete without materials
                EditBool btn_not_mtars = new EditBool(App.getInstance());
                btn_not_mtars.setChecked(order.isCompleteWithoutMaterials());
                // Each click writes the toggle state into the order; checking it also steps back
                // out of this screen, while unchecking only saves.
                btn_not_mtars.setOnClickListener(v->{order.setCompleteWithoutMaterials(btn_not_mtars.isChecked());if(btn_not_mtars.isChecked()) App.getControler().setUIModeBackStep();});


                // This is a two-level adapter without dividers: the outer info item carries its
                // own adapter with one row, and that row's addon is the toggle.
                lv_Data.setAdapter(LinearAdapterView.Divider.NONE, new BasicViewAdapter(
                        InfoItem.create( R.drawable.ex_question_medium,
                                13312,
                                "Kein Material im Auftrag eingetragen, wurde Material benötigt?")
                                .setAdapter(new BasicViewAdapter(
                                        InfoItem.create(
                                                null,
                                                12288,
                                                "Kein Material benötigt")
                                        .setAddon(btn_not_mtars)))));



            }

        }
        else
        {
            getApp().showAngryPopup(order.getAccessNotification(8192));
            fab_Add.setVisibility(View.GONE);
        }




        // Show list of materials
        if(!is_empty)
        {
            // Each material supplies its own row through getInfoItem.
            BasicViewAdapter adapter = new BasicViewAdapter<>(mtls, Material::getInfoItem);
            lv_Data.setAdapter(adapter);
        }

    }


    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }




}
