/*
 * Edit screen for one checklist of a product. applyProperties reads four key properties, takes the
 * first matching checklist, then the first order and the first product linked to it. It shows the
 * product as a display-only header and fills the CheckListView with the checklist entries,
 * editable according to order permission 32. A camera button is shown only when
 * refProduct.hasModuleInMind(8) holds and the order has permission 16. On click it starts the
 * device camera and moves to the picture-confirmation stage, carrying the order and product ids.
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
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.form.checklist.CheckListView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.CheckList;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;

public class UIModule_d_Clipboard_Product_CheckList_Edit extends UIModule
{
    // region Widgets
    protected CheckListView lv_Data;
    protected LinearLayout lay_Head;
    protected FloatingActionButton fab_Camera;
    // endregion

    @Override
    protected View init_Content(LayoutInflater layoutInflater)
    {
        return layoutInflater.inflate(R.layout.uim_d_clipboard_product_checklist_edit, null);
    }

    @Override
    protected void init_Views(View root)
    {
        lv_Data = castView(R.id.uim_d_clipboard_product_checklist_edit_chv_data);
        lay_Head = castView(R.id.uim_d_clipboard_product_checklist_edit_lay_head);
        fab_Camera = castView(R.id.uim_d_clipboard_product_checklist_edit_fab_camera);
    }

    @Override
    public String getDefaultToolbarTitle()
    {
        return null;
    }

    @Override
    protected void applyProperties()
    {
        super.applyProperties();

        // The whole setup is in one try block. An exception at any step goes to ExceptionHandler
        // and skips every later step, so the header, the entries or the camera button can stay
        // unset.
        try
        {
            // extract ref data
            final Object iPrim = getProperty(AcxProperties.PRIMARYKEY);
            // All four values together form the checklist filter. Reg.first keeps only the first
            // match, so several matches are not an error.
            final Object iInd = getProperty(AcxProperties.INDICATOR);
            final Object iID = getProperty(AcxProperties.REF_CHECKLIST_ID);
            final Object iIDProdukt = getProperty(AcxProperties.PRODID);

            // init checkList
            final CheckList refData = Reg.first(NWorkbench.getCheckLists(Property.createMap(
                    AcxProperties.PRIMARYKEY, iPrim,
                    AcxProperties.INDICATOR, iInd,
                    AcxProperties.ID, iID,
                    AcxProperties.PRODID, iIDProdukt), null));

            // get order --> necessary to extract permissions
            final Order refOrder = Reg.first(NWorkbench.getOrders(Property.createMap(
                    AcxProperties.CHECKLIST, refData), null));

            // get product of the checkList
            final Product refProduct = Reg.first(NWorkbench.getProducts(Property.createMap(
                    AcxProperties.CHECKLIST, refData), null));

            // prep header
            final InfoItem head = refProduct.getInfoItem();
            // The header item loses its click action, icons and listeners, so it only displays the
            // product. Each setter returns the item, which lets the calls be chained.
            head.setOnClick(null).setIcons(null, null, null, null)
                    .setOnClickListeners(null, null, null, null);
            lay_Head.addView(head);

            // setup toolbar
            setToolbarTitle(refOrder.getToolbarHeadLine());

            // fill view
            lv_Data.setEntries(refOrder.hasPermission(32),
                    refData.getCheckListEntries());

            // hide camera fab if picture is not supported or not permitted; register handling
            fab_Camera.setVisibility(!refProduct.hasModuleInMind(8)
                    || !refOrder.hasPermission(16) ? View.GONE : View.VISIBLE);
            // The camera callback does nothing. The UI mode switches to
            // CLIPBOARD_PICTURE_CONFIRMATION right after the camera is started, without waiting
            // for its result.
            fab_Camera.setOnClickListener(v ->
            {
                // open camera with callback
                App.getControler().getDevice().startCamera((requestCode, resultCode, data) ->
                {
                    // no callback handling needed
                });

                // set image confirmation mode
                getControler().setUIMode(Controler.UIStepType.NORMAL, new UIStage(
                        AcxUIMode.CLIPBOARD_PICTURE_CONFIRMATION,
                        Property.createSet(AcxProperties.REF_ORDER_ID, refOrder.getId(),
                                AcxProperties.REF_PRODUCT_ID, refProduct.getId())));
            });

            // show access notification
            getApp().showAngryPopup(refOrder.getAccessNotification(32));
        }
        catch (Exception e) { ExceptionHandler.handle(e); }
    }
}
