/*
 * Shows the pictures of either a product or an order and offers camera and folder buttons for
 * adding more. applyProperties resolves the scope once into the fields prd and ord and builds one
 * row per picture. It then queues the list and button setup through UI.post, and the click
 * handlers read those fields later to choose order-mode or product-mode navigation. Permission
 * code 16 decides whether rows stay interactive, and 16384 whether the add buttons appear. Any
 * exception during this setup is passed to ExceptionHandler.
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
import jsg.mobile.core.basics.adt.PropertyMap;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Picture;
import jsg.mobile.modle.entities.Product;

public class UIModule_d_Clipboard_Pictures extends UIModule {

    // UI-Components
    protected LinearView lv_Data;
    protected FloatingActionButton fab_Camera;
    protected FloatingActionButton fab_Folder;



    /**
     * These fields hold the screen's scope because the button handlers read them at click time;
     * prd being null means order-mode.
     */
    protected Order ord;
    protected Product prd;
    

    @Override
    protected View init_Content(LayoutInflater inflater) {
        return inflater.inflate(R.layout.uim_d_clipboard_pictures,null) ;
    }

    @Override
    protected void init_Views(View view) {
        lv_Data = castView(R.id.uim_d_clipboard_pictures_lv_data);
        fab_Camera = castView(R.id.uim_d_clipboard_pictures_fab_camera);
        fab_Folder = castView(R.id.uim_d_clipboard_pictures_fab_folder);
    }


    @Override
    protected void applyProperties() {
        super.applyProperties();

        try
        {
            
            // Read basics
            if(hasProperty(AcxProperties.REF_PRODUCT_ID))
            {
                // A product id wins over a component id; both load a product and take the first
                // order found for it.
                prd = NWorkbench.getProduct((Long) getProperty(AcxProperties.REF_PRODUCT_ID));
                ord = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.PRODUCT,prd),null));
            }
            else
            {
                if (hasProperty(AcxProperties.REF_COMPONENT_ID))
                {
                    prd = NWorkbench.getProduct((Long) getProperty(AcxProperties.REF_COMPONENT_ID));
                    ord = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.PRODUCT,prd),null));
                }
                else
                {
                    // With neither id present, the order comes straight from REF_ORDER_ID and prd
                    // is set to null.
                    ord = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
                    prd = null;
                }
            }

            // Prepare list of pictures
            BasicViewAdapter lstViewAdapter = new BasicViewAdapter<>(new InfoItem[0]);


            // Set Headline
            setToolbarTitle(ord.getToolbarHeadLine());




            // Show all pictures of this workbench
            PropertyMap<AcxProperties,Object> pmap;
            // Order-mode queries by order; product-mode passes the same product as both PRODUCT
            // and COMPONENT.
            if(prd==null)   pmap = Property.createMap(AcxProperties.ORDER,ord);
            else            pmap = Property.createMap(AcxProperties.PRODUCT,prd,AcxProperties.COMPONENT,prd);
            for (Picture p : NWorkbench.getPictures(pmap,null))
            {
                // Without permission code 16, each row is kept but stripped of its four icons and
                // click listeners, leaving it display-only.
                if (ord.hasPermission(16))
                {
                    lstViewAdapter.add(p.getInfoItem());
                }
                else
                {


                    lstViewAdapter.add(p.getInfoItem().setIcons(null,null,null,null).setOnClickListeners(null,null,null,null));
                }
            }


            // Update views on the UI thread
            UI.post( () -> {
                lv_Data.setAdapter(lstViewAdapter);
                // One permission controls both buttons, so they are shown or hidden together.
                boolean permission_camera = ord.hasPermission(16384);
                fab_Camera.setVisibility(permission_camera?View.VISIBLE:View.GONE);
                fab_Folder.setVisibility(permission_camera?View.VISIBLE:View.GONE);

                // -----
                // Show extra-ui (button for adding new pictures) on permission
                // -----
                // Image from camera
                fab_Camera.setOnClickListener((v3) -> {
                    // The confirmation step is set right after starting the camera, in the same
                    // click, and gets the order id plus, in product-mode, the product id.
                    App.getControler().getDevice().startCamera((requestCode, resultCode, data) -> {
                    });

                    // Set UI-Step
                    if (prd == null) getControler().setUIMode(Controler.UIStepType.NORMAL, new UIStage(AcxUIMode.CLIPBOARD_PICTURE_CONFIRMATION, Property.createSet(AcxProperties.REF_ORDER_ID, ord.getId())));
                    else             getControler().setUIMode(Controler.UIStepType.NORMAL, new UIStage(AcxUIMode.CLIPBOARD_PICTURE_CONFIRMATION, Property.createSet(AcxProperties.REF_ORDER_ID, ord.getId(), AcxProperties.REF_PRODUCT_ID, prd.getId())));


                });


                // Existing folder
                fab_Folder.setOnClickListener((v) -> {
                    // Set UI-Step

                    // For order-mode
                    if (prd == null) getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_PICTURE_ADDITION,
                            AcxProperties.REF_ORDER_ID, ord.getId(),
                            AcxProperties.CURRENT_DIR, getControler().getDeviceFileSystem().getCameraOutputFolder()));

                        // For report-mode
                    else getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_PICTURE_ADDITION,
                            AcxProperties.REF_ORDER_ID, ord.getId(),
                            AcxProperties.REF_PRODUCT_ID, prd.getId(),
                            AcxProperties.REF_COMPONENT_ID, prd.getId(),
                            AcxProperties.CURRENT_DIR, getControler().getDeviceFileSystem().getCameraOutputFolder()));

                });

            });


            // The access notification for code 16 is requested here, after the rows were built and
            // the button setup queued.
            getApp().showAngryPopup(ord.getAccessNotification(16));

        }
        
        
        // Local exception handling
        catch (Exception ex)
        {
            // Any failure in lookup, casting or row building ends the setup here and goes to
            // ExceptionHandler.
            ExceptionHandler.handle( ex);
        }
    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }
}
