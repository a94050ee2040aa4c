/*
 * Lets the user confirm a freshly captured camera image, with an optional note of up to 40
 * characters. The image is attached directly to the referenced order, or to a product or component
 * when one is set. applyProperties resolves these targets and must run before any save, since
 * onSaveImage uses them. init_Views adds the note field that onSaveImage and onDeleteImage read
 * back or clear as child 0 of the editor addons. No buffer table or quality lookup is involved,
 * and each save handles only the bitmap it is given.
 */
package jsg.mobile.app.modules;

import android.graphics.Bitmap;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.system.Bmp;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.modules.UIModule_Camera;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Picture;
import jsg.mobile.modle.entities.Product;

public abstract class UIModule_d_Clipboard_Pictures_Confirmation_Old extends UIModule_Camera {
    protected Order ord;
    protected Product prd;

    @Override
    protected void init_Views(View vi_Root) {
        super.init_Views(vi_Root);
        // Must remain the first child of the addons container, because the save and delete
        // handlers access it at index 0.
        EditText edt_Note = new EditText(App.getInstance());
        edt_Note.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        edt_Note.setHint(App.getResString(R.string.e_picture__lbl_note));
        edt_Note.setSingleLine(true);
        int nPadding = App.getDimenAsInt(R.dimen.spacing_medium);
        getCaptureView().getImageEdit().getAddons().setPadding(nPadding, nPadding, nPadding, nPadding * 2);
        getCaptureView().getImageEdit().getAddons().addView(edt_Note,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        this.ord = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
        // A product ID takes precedence over a component ID; with neither, prd keeps its current
        // value, which starts as null and routes saves to the order.
        if(this.hasProperty(AcxProperties.REF_PRODUCT_ID)) {
            this.prd = NWorkbench.getProduct((Long) getProperty(AcxProperties.REF_PRODUCT_ID));
        } else if(this.hasProperty(AcxProperties.REF_COMPONENT_ID)) {
            this.prd = NWorkbench.getProduct((Long) getProperty(AcxProperties.REF_COMPONENT_ID));
        }
        // Block swipe
        App.getInstance().getSwipeListener().setEnabled(false);
        // Toolbar
        setToolbarTitle(this.ord.getToolbarHeadLine());
    }

    @Override
    protected void onCameraStarted() {
        // Rotation stays locked while the camera runs and is released when it stops.
        App.lockRotation(true);
    }

    @Override
    protected void onCameraStopped() {
        App.lockRotation(false);
    }

    @Override
    protected void onCaptureImage(Bitmap bmp) {

    }

    /**
     * The image is tagged with 141 and a caption of indicator, order ID, a space and a timestamp,
     * then encoded at Picture.DefaultCompression. It goes to the product when one is set,
     * otherwise to the order.
     */
    @Override
    protected void onSaveImage(Bitmap bmpResult) {
        // Note
        String strNote = ((EditText)getCaptureView().getImageEdit().getAddons().getChildAt(0)).getText().toString();
        // Add the picture
        if(this.prd == null) {
            this.ord.addPicture(Bmp.toJpegBytes(Picture.DefaultCompression, Bmp.tagBitmap(
                    bmpResult, 141, /* 141: Logo; 128: Lock */
                    Str.combine(this.ord.getIndicator(), this.ord.getOrderID(), " ", Dcx.getGermanTimestamp()))), strNote);
        } else {
            this.prd.addPicture(Bmp.toJpegBytes(Picture.DefaultCompression, Bmp.tagBitmap(
                    bmpResult, 141, /* 141: Logo; 128: Lock */
                    Str.combine(this.prd.getIndicator(), this.prd.getOrderID(), " ", Dcx.getGermanTimestamp()))), strNote);
        }
        // Clear edit
        getCaptureView().getImageEdit().getAddons().getChildAt(0).post(() -> {
            ((EditText)getCaptureView().getImageEdit().getAddons().getChildAt(0)).setText("");
        });
    }

    /**
     * Discarding only clears the note, and nothing is stored.
     */
    @Override
    protected void onDeleteImage(Bitmap bmpResult) {
        // Clear edit
        getCaptureView().getImageEdit().getAddons().getChildAt(0).post(() -> {
            ((EditText)getCaptureView().getImageEdit().getAddons().getChildAt(0)).setText("");
        });
    }

    /**
     * The toolbar title is instead set from the order in applyProperties.
     */
    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }
}
