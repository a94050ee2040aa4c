/*
 * Overview of the info messages of one order, with a button to add a new one. The order is loaded
 * from the passed id and its headline becomes the title. The add button opens the edit stage with
 * only the order id and no entry, so that screen opens in create mode. The list gets one info item
 * per entry found for the order.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.InfoPortalEntry;
import jsg.mobile.modle.entities.Order;

/**
 * Informationsübersicht eines Auftrags.
 * Übergabeparameter: AC.REF_ORDER_ID (long!)
 */
public class UIModule_d_Clipboard_InfoPortalEntries_List extends UIModule {

    //Instanzen:
    protected LinearView lv_Data;
    protected FloatingActionButton fab_Add;

    @Override
    protected View init_Content(LayoutInflater inf) {
        return inf.inflate(R.layout.uim_d_clipboard_infoportalentries_list, null);
    }

    @Override
    protected void init_Views(View v) {
        lv_Data = (LinearView) castView(R.id.uim_d_clipboard_infoportalentries_list_lv_data);
        fab_Add = (FloatingActionButton) castView(R.id.uim_d_clipboard_infoportalentries_list_fab_add);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        // The property must hold a Long object.
        Order ord = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
        setToolbarTitle(ord.getToolbarHeadLine());
        // ord is captured once here, and the button reuses it on every tap.
        fab_Add.setOnClickListener(v ->
                getControler().setUIMode(
                        Controler.UIStepType.NORMAL,
                        UIStage.set(
                                AcxUIMode.CLIPBOARD_INFOPORTALENTRY_EDIT,
                                AcxProperties.REF_ORDER_ID, ord.getId()
                        )
                )
        );

        //Liste füllen:
        BasicViewAdapter list = new BasicViewAdapter<>(new InfoItem[0]);
        // Each entry is wrapped in a one-element array because this adapter was seeded with an
        // InfoItem array.
        for (InfoPortalEntry i : NWorkbench.getInfoPortalEntries(Property.createMap(AcxProperties.ORDER, ord), null)) {
            list.add(new InfoItem[]{i.getInfoItem()});
        }
        // The adapter is bound only after the loop, so the view receives the complete list.
        lv_Data.setAdapter(list);
    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }
}
