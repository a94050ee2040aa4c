/*
 * Presents camera images held in the DB_IMAGE_BUFFER table one at a time, so the user can add a
 * note and then save or discard each image for the referenced order or product. bufferImage stores
 * each image into that table on a task started by Ext.vxLoad and keeps its Future in list_Tasks.
 * hasBufferedImage waits for all of these before counting the order's rows. getBufferedImage loads
 * one row and records its ID in lng_CurrentID, which the save and delete paths use to remove
 * exactly that row. Those paths then show the next image, or step back when none remain. Leaving
 * via back deletes every buffered row of the order.
 */
package jsg.mobile.app.modules;

import android.graphics.Bitmap;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.system.Bmp;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.modules.UIModule_Camera;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Picture;
import jsg.mobile.modle.entities.Product;

import org.json.JSONObject;

public class UIModule_d_Clipboard_Pictures_Confirmation extends UIModule_Camera {
    /**
     * Futures of the stores queued by bufferImage; recreated in applyProperties.
     */
    protected List<Future<Boolean>> list_Tasks;
    protected Order ord;
    protected Product prd;
    /**
     * ID of the buffer row last returned by getBufferedImage. Save and delete remove this row, so
     * getBufferedImage must have run before them; until it does, the field is 0 or holds an
     * earlier row's ID.
     */
    protected long lng_CurrentID;

    @Override
    protected void init_Views(View vi_Root) {
        super.init_Views(vi_Root);
        // The save methods read this note field back as child 0 of the addons container, so it
        // must remain that container's first child.
        EditText edt_Note = new EditText(App.getInstance());
        // Caps the note at 40 characters.
        edt_Note.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        edt_Note.setHint(App.getResString(R.string.e_picture__lbl_note));
        edt_Note.setSingleLine(true);
        int nPadding = App.getDimenAsInt(R.dimen.spacing_medium);
        // The bottom padding is doubled relative to the other sides.
        getCaptureView().getImageEdit().getAddons().setPadding(nPadding, nPadding, nPadding, nPadding * 2);
        getCaptureView().getImageEdit().getAddons().addView(edt_Note,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        // Variables
        list_Tasks = new ArrayList<>();
        this.ord = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
        // A product ID takes precedence over a component ID; with neither, prd keeps its current
        // value, which starts as null.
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

    @Override
    protected void bufferImage(Bitmap bmpResult) {
        // Store the image in the buffer table in the background
        list_Tasks.add(Ext.vxLoad(() -> {
            // Add the picture
            Order orderLocal = this.ord;
            Product product = this.prd;
            // The bitmap is JPEG-encoded with Picture.DefaultCompression. The domain set next
            // names the same table that the buffer queries in this class read.
            Picture pic = NWorkbench.createPicture(Property.createMap(
                    AcxProperties.ORDER, orderLocal,
                    AcxProperties.PRODUCT, product,
                    AcxProperties.PICTURE, Bmp.toJpegBytes(Picture.DefaultCompression, bmpResult)));
            pic.setDomain("DB_IMAGE_BUFFER");
            pic.store();
            return true;
        }));
        // super.bufferImage runs right after the task is queued, not after the store completes.
        super.bufferImage(bmpResult);
    }

    @Override
    protected void onBufferImage(Bitmap bmpResult) {

    }

    @Override
    protected boolean hasBufferedImage() {
        // We have to make sure, all storing tasks have finished before checking the presence of any image
        for(Future<Boolean> b: list_Tasks) {
            try {
                b.get();
            } catch (Exception e) {}
        }
        // Check the presence of images
        for (Entity ent_Buffered : this.getControler().getDatabase().select(
                "select count(ID) as CNT from DB_IMAGE_BUFFER where AUFTRAG = '", this.ord.getOrderID() ,"' and MANDANT = '", this.ord.getIndicator(), "'")) {
            // The count covers rows with this order ID and indicator; any value above zero means
            // an image is still waiting.
            if(Str.toInt(ent_Buffered.getSave("CNT")) > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Bitmap getBufferedImage() {
        // Takes the first row of the current order, the same rows counted in hasBufferedImage.
        for(Entity ent_Buffered : this.getControler().getDatabase().select(
                "select first ID,IMAGE from DB_IMAGE_BUFFER where AUFTRAG = '", this.ord.getOrderID() ,"' and MANDANT = '", this.ord.getIndicator(), "'")) {
            // Save the ID of the image for move on
            this.lng_CurrentID = ent_Buffered.getId();
            // Return the image
            return Bmp.createFromBytes((byte[]) ent_Buffered.get("IMAGE"));
        }
        // Reached when no buffered row matches, and lng_CurrentID then keeps its previous value.
        return null;
    }

    @Override
    protected void clearBuffer() {
        super.clearBuffer();
    }

    @Override
    public boolean onBackPressed() {
        // Only when the base class accepts the back press are all buffer rows of this order and
        // indicator deleted, which drops images not yet saved or discarded.
        if(super.onBackPressed()) {
            // Delete image buffer
            this.getControler().getDatabase().execute(new Query(
                    "delete from DB_IMAGE_BUFFER where AUFTRAG = '", this.ord.getOrderID() ,"' and MANDANT = '", this.ord.getIndicator(), "'"));
            // Callback
            return true;
        }
        // Callback
        return false;
    }

    @Override
    protected void onSaveImage(Bitmap bmpResult) {
        // Picks the save path by build flavor.
        if(App.getFlavorDebugEnabled()) {
            saveImage_Debug(bmpResult);
        } else {
           saveImage_Normal(bmpResult);
        }
    }

    protected void saveImage_Normal(Bitmap bmpResult) {
        // Settings
        int nCompression = 70;
        int nFactor = 1;
        // JSON holds compression (0-100) and scaling factor per client
        Object obj_Pic_Query_Size = this.getControler().getDatabase().extract(
                "select VALUE from ERM_Lookup where MANDANT = '", this.ord.getIndicator(), "' ", "and TYP = 'Foto' and NAME = 'Qualität'");
        if(obj_Pic_Query_Size != null) {
            try {
                JSONObject obj = new JSONObject(String.valueOf(obj_Pic_Query_Size));
                // Takes the entry keyed by the order's client ID, else the "0" entry. If neither
                // exists, getJSONObject throws and the defaults remain.
                if(obj.has(this.ord.getClientID())) {
                    obj = obj.getJSONObject(this.ord.getClientID());
                } else {
                    obj = obj.getJSONObject("0");
                }
                nCompression = obj.getInt("compression");
                nFactor = obj.getInt("factor");
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        }
        // If a number above 1 is given -> reduce sized
        // if width or height is over 2000px
        if(nFactor > 1) {
            // Example: factor 2 turns a 4000x3000 image into 2000x1500 by integer division, while
            // a 1920x1080 image is kept as is whatever the factor.
            if (bmpResult.getWidth() > 2000 || bmpResult.getHeight() > 2000) {
                bmpResult = Bitmap.createScaledBitmap(bmpResult, bmpResult.getWidth() / nFactor, bmpResult.getHeight() / nFactor, true);
            }
        }
        // Note
        String strNote = ((EditText)getCaptureView().getImageEdit().getAddons().getChildAt(0)).getText().toString();
        // Add the picture
        if (this.prd == null) {
            // The bitmap is tagged with 141 and a caption of indicator, order ID, a space and a
            // timestamp, then JPEG-encoded at the looked-up compression. For a product, the
            // product's own indicator and order ID form the caption.
            this.ord.addPicture(Bmp.toJpegBytes(
                    nCompression,
                    Bmp.tagBitmap(
                            bmpResult, 141, /* 141: Logo; 128: Lock */
                            Str.combine(this.ord.getIndicator(), this.ord.getOrderID(), " ", Dcx.getGermanTimestamp()))
            ), strNote);
        } else {
            this.prd.addPicture(Bmp.toJpegBytes(
                    nCompression,
                    Bmp.tagBitmap(
                            bmpResult, 141, /* 141: Logo; 128: Lock */
                            Str.combine(this.prd.getIndicator(), this.prd.getOrderID(), " ", Dcx.getGermanTimestamp()))
            ), strNote);
        }
        // Remove current entry from buffer
        this.getControler().getDatabase().execute(new Query("delete from DB_IMAGE_BUFFER where ID = ", this.lng_CurrentID));
        // Clear edit
        getCaptureView().getImageEdit().getAddons().getChildAt(0).post(() -> {
            ((EditText)getCaptureView().getImageEdit().getAddons().getChildAt(0)).setText("");
        });
        // Flag for further action
        boolean bln_MoveForward = true;
        // Check if there are more images
        if(this.hasBufferedImage()) {
            // hasBufferedImage first waits on all pending stores, so images buffered while this
            // one was shown are also found. Only when none remain does the module step back.
            bln_MoveForward = false;
            // Set next image
            getCaptureView().setImageBitmap(this.getBufferedImage());
        }
        // Move on
        if(bln_MoveForward) {
            // Go back
            App.getControler().setUIModeBackStep();
        }
    }

    /**
     * Runs the same steps as saveImage_Normal: quality lookup, optional downscale, tagging,
     * storing, removing the buffer row, then showing the next image or stepping back.
     */
    protected void saveImage_Debug(Bitmap bmpResult) {
        // Create a mutable bitmap from provided one
        Bitmap bmpResultMutable = bmpResult.copy(bmpResult.getConfig(), true);
        // Settings
        int nCompression = 70;
        int nFactor = 1;
        // JSON holds compression (0-100) and scaling factor per client
        Object obj_Pic_Query_Size = this.getControler().getDatabase().extract(
                "select VALUE from ERM_Lookup where MANDANT = '", this.ord.getIndicator(), "' ", "and TYP = 'Foto' and NAME = 'Qualität'");
        if(obj_Pic_Query_Size != null) {
            try {
                JSONObject obj = new JSONObject(String.valueOf(obj_Pic_Query_Size));
                if(obj.has(this.ord.getClientID())) {
                    obj = obj.getJSONObject(this.ord.getClientID());
                } else {
                    obj = obj.getJSONObject("0");
                }
                nCompression = obj.getInt("compression");
                nFactor = obj.getInt("factor");
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        }
        // If a number above 1 is given -> reduce sized
        // if width or height is over 2000px
        if(nFactor > 1) {
            // Same 2000px threshold and integer-division scaling as in saveImage_Normal.
            if (bmpResult.getWidth() > 2000 || bmpResult.getHeight() > 2000) {
                bmpResult = Bitmap.createScaledBitmap(bmpResult, bmpResult.getWidth() / nFactor, bmpResult.getHeight() / nFactor, true);
            }
        }
        // Note
        String strNote = ((EditText)getCaptureView().getImageEdit().getAddons().getChildAt(0)).getText().toString();
        // Add the picture
        if (this.prd == null) {
            this.ord.addPicture(Bmp.toJpegBytes(
                    nCompression,
                    Bmp.tagBitmap(
                            bmpResult, 141, /* 141: Logo; 128: Lock */
                            Str.combine(this.ord.getIndicator(), this.ord.getOrderID(), " ", Dcx.getGermanTimestamp()))
            ), strNote);
        } else {
            this.prd.addPicture(Bmp.toJpegBytes(
                    nCompression,
                    Bmp.tagBitmap(
                            bmpResult, 141, /* 141: Logo; 128: Lock */
                            Str.combine(this.prd.getIndicator(), this.prd.getOrderID(), " ", Dcx.getGermanTimestamp()))
            ), strNote);
        }
        // Remove current entry from buffer
        this.getControler().getDatabase().execute(new Query("delete from DB_IMAGE_BUFFER where ID = ", this.lng_CurrentID));
        // Clear edit
        getCaptureView().getImageEdit().getAddons().getChildAt(0).post(() -> {
            ((EditText)getCaptureView().getImageEdit().getAddons().getChildAt(0)).setText("");
        });
        // Flag for further action
        boolean bln_MoveForward = true;
        // Check if there are more images
        if(this.hasBufferedImage()) {
            bln_MoveForward = false;
            // Set next image
            getCaptureView().setImageBitmap(this.getBufferedImage());
        }
        // Move on
        if(bln_MoveForward) {
            // Go back
            App.getControler().setUIModeBackStep();
        }
    }

    @Override
    protected void onRetrieveImage(Bitmap bmp) {

    }

    /**
     * Discards the shown image by deleting its buffer row through lng_CurrentID without adding a
     * picture. It then shows the next image or steps back when none remain.
     */
    @Override
    protected void onDeleteImage(Bitmap bmpResult) {
        // Remove current entry from buffer
        this.getControler().getDatabase().execute(new Query("delete from DB_IMAGE_BUFFER where ID = ", this.lng_CurrentID));
        // Clear edit
        getCaptureView().getImageEdit().getAddons().getChildAt(0).post(() -> {
            ((EditText)getCaptureView().getImageEdit().getAddons().getChildAt(0)).setText("");
        });
        // Flag for further action
        boolean bln_MoveForward = true;
        // Check if there are more images
        if(this.hasBufferedImage()) {
            bln_MoveForward = false;
            // Set next image
            getCaptureView().setImageBitmap(this.getBufferedImage());
        }
        // Move on
        if(bln_MoveForward) {
            // Go back
            App.getControler().setUIModeBackStep();
        }
    }

    /**
     * The toolbar title is instead set from the order in applyProperties.
     */
    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }
}
