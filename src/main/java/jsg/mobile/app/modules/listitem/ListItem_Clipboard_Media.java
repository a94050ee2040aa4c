/*
 * Clipboard row for the order's pictures. prepare_Item reads the order from the active bundle and
 * stores a status drawable, visibility, an edit permission flag, a subtitle and three listeners:
 * open pictures, add from folder, take with camera. modify_Item shows the folder and camera icons
 * and their listeners only when the permission flag is set; the main click and visibility apply
 * either way.
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;
import jsg.mobile.modle.entities.Order;

public class ListItem_Clipboard_Media extends UI_Integrated_Item {
    public ListItem_Clipboard_Media(Context context) {
        super(context);
    }

    public ListItem_Clipboard_Media(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItem_Clipboard_Media(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void prepare_Item() {
        /* init parameters */
        Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);

        /* register the parameters */
        setValue("drw", order.getPicturesComplete() ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium);
        // The status drawable is ok when order.getPicturesComplete() is true; visibility comes
        // from order.hasModuleInMind(32).
        setValue("visible", order.hasModuleInMind(32));
        // order.hasPermission(16) decides whether the folder and camera actions are offered.
        setValue("edit", order.hasPermission(16));
        // The subtitle is the media subtitle resource formatted with the required picture count as
        // text.
        setValue("pictures", getString(R.string.litm_clipboard_media__subtitle, Str.valueOf(order.getRequiredPictureCount())));

        /* define click section*/
        setValue("onclick_main", (View.OnClickListener) v ->
                getControler().setUIMode(Controler.UIStepType.NORMAL,
                        UIStage.set(AcxUIMode.CLIPBOARD_PICTURE, AcxProperties.REF_ORDER_ID, order.getId())));
        // The camera output folder is read inside the listener, so it is looked up at click time
        // and passed as CURRENT_DIR to the picture addition stage.
        setValue("onclick_select",
                (View.OnClickListener) v -> getControler().setUIMode(Controler.UIStepType.NORMAL,
                        UIStage.set(AcxUIMode.CLIPBOARD_PICTURE_ADDITION, AcxProperties.REF_ORDER_ID, order.getId(),AcxProperties.CURRENT_DIR,getControler().getDeviceFileSystem().getCameraOutputFolder())));
        setValue("onclick_camera",
                (View.OnClickListener) v -> {
                    // The switch to the confirmation stage follows the startCamera call at once in
                    // the same listener, not from its callback.
                    App.getControler().getDevice().startCamera((requestCode, resultCode, data) -> {
                        /* camera result is not handled here */
                    });
                    getControler().setUIMode(Controler.UIStepType.NORMAL,
                            UIStage.set(AcxUIMode.CLIPBOARD_PICTURE_CONFIRMATION, AcxProperties.REF_ORDER_ID, order.getId()));
                });

    }

    @Override
    protected void modify_Item() {
        /* prepare the texts */
        setIcon(R.drawable.ex_photos_large);
        setTitles(13328, getString(R.string.litm_clipboard_media__title), (CharSequence) getValue("pictures"));

        /* check for permission */
        if ((Boolean) getValue("edit")) {
            // Slot three gets an empty drawable and slot four the status drawable; listeners go
            // only to the folder and camera slots.
            setIcons(R.drawable.ex_folder_open_medium, R.drawable.ex_camera_medium, R.drawable.ex_z_empty_medium, getValue("drw"));
            setOnClickListeners((View.OnClickListener) getValue("onclick_select"), (View.OnClickListener) getValue("onclick_camera"), null, null);
        } else {
            // Without permission every icon slot is cleared, including the status drawable, and no
            // icon listeners are set here.
            setIcons(null, null, null, null);
        }

        /* complete setup */
        setOnClickListener((View.OnClickListener) getValue("onclick_main"));
        setVisible((Boolean) getValue("visible"));


    }


}
