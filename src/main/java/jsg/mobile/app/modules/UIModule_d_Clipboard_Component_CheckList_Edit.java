/*
 * Edit screen for a single checklist. The checklist is found from four passed keys, then the order
 * and product that reference it. The header shows a product info item with click, icons and
 * listeners cleared, and the entries load into the checklist view. A camera button is shown only
 * when both the product and the order allow it. Its tap starts the device camera and switches to
 * the picture confirmation stage. Any exception during this setup goes to ExceptionHandler, so
 * views already filled stay as they are.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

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
import jsg.mobile.core.ui.views.form.checklist.CheckListView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.CheckList;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;

/**
 * Aufdatenmodul einer Checkliste.
 * Übergabeparameter: AcxProperties.PRIMARYKEY, AcxProperties.INDICATOR, AcxProperties.REF_CHECKLIST_ID, AcxProperties.PRODID
 */
public class UIModule_d_Clipboard_Component_CheckList_Edit extends UIModule {

    //Instanzen:
    protected LinearLayout lay_Head;
    protected CheckListView lv_Data;
    /**
     * Visible only when the product check and the order permission both hold in applyProperties;
     * otherwise GONE.
     */
    protected FloatingActionButton fab_Camera;

    @Override
    protected View init_Content(LayoutInflater inf) {
        return inf.inflate(R.layout.uim_d_clipboard_component_checklist_edit, null);
    }

    @Override
    protected void init_Views(View v) {
        lv_Data = (CheckListView) castView(R.id.uim_d_clipboard_component_checklist_edit_chv_data);
        lay_Head = (LinearLayout) castView(R.id.uim_d_clipboard_component_checklist_edit_lay_head);
        fab_Camera = (FloatingActionButton) castView(R.id.uim_d_clipboard_component_checklist_edit_fab_camera);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        try {
            // All four values are read as plain Objects and passed unchanged into the lookup map,
            // so no cast can fail here.
            Object clbId = getProperty(AcxProperties.PRIMARYKEY);
            Object clbCls = getProperty(AcxProperties.INDICATOR);
            Object chkId = getProperty(AcxProperties.REF_CHECKLIST_ID);
            Object cmpId = getProperty(AcxProperties.PRODID);
            // All four keys go into one filter map, and the first checklist that matches is taken.
            CheckList chk = Reg.first(NWorkbench.getCheckLists(Property.createMap(AcxProperties.PRIMARYKEY, clbId, AcxProperties.INDICATOR, clbCls, AcxProperties.ID, chkId, AcxProperties.PRODID, cmpId), null));
            // Order and product are found through the checklist entity, not through the passed
            // ids.
            Order ord = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.CHECKLIST, chk), null));
            // The product comes from the checklist too, even though a product id was passed in as
            // PRODID.
            Product cmp = Reg.first(NWorkbench.getProducts(Property.createMap(AcxProperties.CHECKLIST, chk), null));

            //Kopfbereich:
            lay_Head.addView(cmp.getInfoItem().setOnClick(null).setIcons(null, null, null, null).setOnClickListeners(null, null, null, null));
            setToolbarTitle(ord.getToolbarHeadLine());

            //Konfiguration:
            lv_Data.setEntries(ord.hasPermission(32), chk.getCheckListEntries());

            //Kamera (Hinzufügen):
            fab_Camera.setVisibility( //FabMode
                    cmp.hasModuleInMind(8) && ord.hasPermission(16) ? View.VISIBLE : View.GONE
            );
            // ord and cmp are captured from this run of applyProperties. The camera gets an empty
            // result callback, and the UI mode switch follows directly in the same handler.
            fab_Camera.setOnClickListener(v -> { //FabAction
                App.getControler().getDevice().startCamera((requestCode, resultCode, data) -> {
                });
                // This is a NORMAL step to the picture confirmation stage. It carries the ids of
                // the order and product found above as REF_ORDER_ID and REF_COMPONENT_ID.
                getControler().setUIMode(
                        Controler.UIStepType.NORMAL,
                        new UIStage(AcxUIMode.CLIPBOARD_PICTURE_CONFIRMATION,
                                Property.createSet(
                                        AcxProperties.REF_ORDER_ID, ord.getId(),
                                        AcxProperties.REF_COMPONENT_ID, cmp.getId()
                                )
                        )
                );
            });

            //Ende:
            getApp().showAngryPopup(ord.getAccessNotification(32));

        } catch (Exception ex) {
            // This catch covers everything from the lookups through the listener setup.
            ExceptionHandler.handle(ex);
        }
    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }
}
