/*
 * Checklist editor. applyProperties looks up the first checklist matching the PRIMARYKEY,
 * INDICATOR, REF_CHECKLIST_ID and PRODID properties, then the first order tied to that checklist.
 * It fills the list view with the checklist entries, passing order permission 32 as the flag, and
 * shows the access notification for permission 32. A camera button appears only when the order has
 * module 32 and permission 16384. Any exception during lookup or setup goes to ExceptionHandler.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.ViewScroller;
import jsg.mobile.core.ui.views.form.checklist.CheckListView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.CheckList;
import jsg.mobile.modle.entities.Order;

public class UIModule_d_Clipboard_CheckList_Edit extends UIModule {

    // GET

    protected ViewScroller vsc_Content;
    protected CheckListView lv_Data;
    protected FloatingActionButton fab_Camera;

    // I ENTRY

    @Override
    protected View init_Content(LayoutInflater inflater) {
        return inflater.inflate(R.layout.uim_d_clipboard_checklist_edit, null);
    }

    @Override
    protected void init_Views(View view) {
        vsc_Content = castView(R.id.uim_d_clipboard_checklist_edit_vsc_content);
        lv_Data = castView(R.id.uim_d_clipboard_checklist_edit_chv_data);
        fab_Camera = castView(R.id.uim_d_clipboard_checklist_edit_fab_camera);
    }

    // I DATA

    @Override
    protected void applyProperties() {
        super.applyProperties();
        try {
            // extract values
            Object primaryKey = getProperty(AcxProperties.PRIMARYKEY);
            Object indicator = getProperty(AcxProperties.INDICATOR);
            // This value is sent to the query under the plain ID key.
            Object id = getProperty(AcxProperties.REF_CHECKLIST_ID);
            Object prodId = getProperty(AcxProperties.PRODID);
            // query checklist
            CheckList checkList = Reg.first(NWorkbench.getCheckLists(Property.createMap(AcxProperties.PRIMARYKEY, primaryKey, AcxProperties.INDICATOR, indicator, AcxProperties.ID, id, AcxProperties.PRODID, prodId), null));
            // query order
            Order order = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.CHECKLIST, checkList), null));
            // fill entries
            lv_Data.setEntries(order.hasPermission(32), checkList.getCheckListEntries());
            // camera opportunity
            int visibility = (order.hasModuleInMind(32) && order.hasPermission(16384)) ? View.VISIBLE : View.GONE;
            // An order with module 32 but without permission 16384 gets View.GONE, so the button
            // also takes no layout space.
            fab_Camera.setVisibility(visibility);
            // The listener captures order, so the picture confirmation screen receives this
            // order's id and a null PRODUCT. The camera callback ignores its result.
            fab_Camera.setOnClickListener((view) -> {
                // start camera
                App.getControler().getDevice().startCamera((requestCode, resultCode, data) -> {
                    // do nothing
                });
                // open picture confirmation
                getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_PICTURE_CONFIRMATION, AcxProperties.REF_ORDER_ID, order.getId(), AcxProperties.PRODUCT, null));
            });

            // permission info
            getApp().showAngryPopup(order.getAccessNotification(32));
        } catch (Exception e) { ExceptionHandler.handle(e); }
    }

    // UI

    @Override
    public String getDefaultToolbarTitle() { return null; }
}
