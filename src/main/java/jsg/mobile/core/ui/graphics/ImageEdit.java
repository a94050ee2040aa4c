/*
 * Shows a bitmap in an image view with a drawing overlay stacked above it, plus a row of buttons
 * to delete, rotate, save, and keep or discard drawn strokes. setBitmap stores a mutable ARGB_8888
 * copy in bmp_Image, shows it in the preview, then resizes the overlay to the image's aspect ratio
 * inside the container and clears it. The button handlers either call the save/delete listeners or
 * feed a new bitmap back through setBitmap. When the overlay reports isDrawing as false, the
 * rotate buttons give way to keep/discard buttons, and every setBitmap call restores the rotate
 * set. Keeping a drawing merges the scaled overlay into the image and, when a context file is set,
 * hands a PNG write of the result to Ext.fxThread.
 */
package jsg.mobile.core.ui.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Bmp;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.views.PictureView;

public class ImageEdit extends LinearLayout {

    protected FrameLayout fr_ImageContainer;
    protected PictureView img_Preview;
    protected PictureView ibtn_Rotate_Right;
    protected PictureView ibtn_Rotate_Left;
    protected DrawView drw_Canvas ;
    protected LinearLayout lay_Main;
    protected LinearLayout lay_Addons;
    protected LinearLayout lay_Submit;
    protected PictureView ibtn_Cancel;
    protected PictureView ibtn_Save;
    protected PictureView ibtn_AddDrawing;
    protected PictureView ibtn_ClearDrawing;
    protected OnSaveImage lis_OnSaveImage;
    protected OnDeleteImage lis_OnDeleteImage;
    /**
     * Working image, always a mutable copy made by setBitmap or by the keep handler, so Canvas
     * objects can draw into it; rotate, delete and save all read this field at click time.
     */
    protected Bitmap bmp_Image;
    /**
     * Optional output file; while null, keeping a drawing only updates the view and writes
     * nothing.
     */
    protected File fl_Context;

    public ImageEdit(Context context) {
        super(context);
        c_Constructor();
    }

    public ImageEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        c_Constructor();
    }

    public ImageEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        c_Constructor();
    }

    public ImageEdit(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        c_Constructor();
    }

    /**
     * Shared by all four constructors; builds every child view and wires its handlers, so all
     * fields are non-null once any constructor returns.
     */
    protected void c_Constructor() {
        //Set Listeners
        lis_OnSaveImage = (x, y) -> {};
        lis_OnDeleteImage = (x, y) -> {};
        //Set View Props
        setOrientation(LinearLayout.VERTICAL);
        //Create Components
        ibtn_Rotate_Left = new PictureView(getContext());
        ibtn_Rotate_Right = new PictureView(getContext());
        fr_ImageContainer = new FrameLayout(getContext());
        drw_Canvas = new DrawView(getContext());
        img_Preview = new PictureView(getContext());
        lay_Addons = new LinearLayout(getContext());
        lay_Submit = new LinearLayout(getContext());
        ibtn_Cancel = new PictureView(getContext());
        ibtn_Save = new PictureView(getContext());
        ibtn_AddDrawing = new PictureView(getContext());
        ibtn_ClearDrawing = new PictureView(getContext());
        //Setup Views
        LinearLayout.LayoutParams tLayoutParams;
        //Image Preview
        fr_ImageContainer.addView(img_Preview,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        // The FrameLayout draws children in the order they are added, so the drawing overlay sits
        // on top of the preview.
        fr_ImageContainer.addView(drw_Canvas,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        drw_Canvas.setBrushColor(Color.RED);
        drw_Canvas.setClearColor(0xCC0000);
        drw_Canvas.setEnabled(true);
        drw_Canvas.setEditable(true);
        // Weight 1 gives the image container the height left over after the add-on and button
        // rows, which both wrap their content with weight 0.
        tLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1f);
        addView(fr_ImageContainer,tLayoutParams);
        //Addons
        tLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,0);
        addView(lay_Addons,tLayoutParams);
        //Submit
        tLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,0);
        addView(lay_Submit,tLayoutParams);
        int intMargin = (int) getContext().getResources().getDimension(R.dimen.spacing_small);
        lay_Submit.setOrientation(LinearLayout.HORIZONTAL);
        lay_Submit.setPadding(intMargin,intMargin,intMargin,intMargin);
        lay_Submit.setBackgroundColor(getContext().getResources().getColor(R.color.ex_blue));
        // Each button gets weight 1, so the visible buttons split the row width equally; a GONE
        // button takes no share.
        tLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1f);
        lay_Submit.addView(ibtn_Cancel,tLayoutParams);
        ibtn_Cancel.setImageResource(R.drawable.ex_garbage_can_medium);
        ibtn_Cancel.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // Passes the current bitmap to the listener; the view itself keeps showing the image.
        ibtn_Cancel.setOnClickListener(p0 -> lis_OnDeleteImage.onDelete(this,bmp_Image));
        tLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1f);
        lay_Submit.addView(ibtn_Rotate_Left,tLayoutParams);
        ibtn_Rotate_Left.setImageResource(R.drawable.ex_rotate_left_medium);
        ibtn_Rotate_Left.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // The rotated bitmap goes through setBitmap, which also clears the overlay, so any strokes
        // not yet kept are lost on rotate.
        ibtn_Rotate_Left.setOnClickListener(p0 -> setBitmap(Bmp.rotateBitmap(bmp_Image,-90)));
        tLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1f);
        lay_Submit.addView(ibtn_Rotate_Right,tLayoutParams);
        ibtn_Rotate_Right.setImageResource(R.drawable.ex_rotate_right_medium);
        ibtn_Rotate_Right.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        ibtn_Rotate_Right.setOnClickListener(p0 -> setBitmap(Bmp.rotateBitmap(bmp_Image,90)));
        tLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1f);
        lay_Submit.addView(ibtn_Save,tLayoutParams);
        ibtn_Save.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        ibtn_Save.setImageResource(R.drawable.ex_floppy_disk_medium);
        ibtn_Save.setOnClickListener(p0 -> {
            // Only a visible overlay is merged, so setDrawingEnabled(false) makes save hand over
            // the plain image.
            if(drw_Canvas.getVisibility() == View.VISIBLE) {
                // The overlay bitmap has view size and the image has pixel size, so it is scaled
                // first; for example, a 300x400 overlay becomes 1200x1600 for a 1200x1600 image
                // before drawing at 0,0.
                Bitmap tBitmap = Bmp.scaleBitmapToSize(drw_Canvas.getBitmap(), getBitmap().getWidth(), getBitmap().getHeight());
                // Draws straight into bmp_Image (getBitmap returns the field itself), so strokes
                // saved here stay in the working image.
                Canvas tCanvas = new Canvas(getBitmap());
                tCanvas.drawBitmap(tBitmap, 0, 0, null);
            }
            lis_OnSaveImage.onSave(this,getBitmap());
        });
        tLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1f);
        lay_Submit.addView(ibtn_ClearDrawing,tLayoutParams);
        ibtn_ClearDrawing.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        ibtn_ClearDrawing.setImageResource(R.drawable.ex_error_medium);
        ibtn_ClearDrawing.setVisibility(View.GONE);
        // Re-sets a copy of the unchanged image; the effect is setBitmap clearing the overlay and
        // restoring the rotate buttons.
        ibtn_ClearDrawing.setOnClickListener(p0 -> setBitmap(bmp_Image.copy(Bitmap.Config.ARGB_8888,true)));
        tLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1f);
        lay_Submit.addView(ibtn_AddDrawing,tLayoutParams);
        ibtn_AddDrawing.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        ibtn_AddDrawing.setImageResource(R.drawable.ex_ok_medium);
        ibtn_AddDrawing.setVisibility(View.GONE);
        ibtn_AddDrawing.setOnClickListener(p0 -> {
            Bitmap tBitmap = Bmp.scaleBitmapToSize(drw_Canvas.getBitmap(), getBitmap().getWidth(), getBitmap().getHeight());
            // Merges into a fresh copy, so the bitmap that was last passed to the preview is not
            // drawn on.
            bmp_Image = bmp_Image.copy(Bitmap.Config.ARGB_8888, true);
            Canvas tCanvas = new Canvas(bmp_Image);
            tCanvas.drawBitmap(tBitmap, 0, 0, null);
            if(fl_Context != null) {
                // The task reads bmp_Image when it runs, not when it is queued.
                Ext.fxThread("ImageEdit save", () -> {
                    App.lockRotation(true);
                    try {
                        Bmp.toStream(Bitmap.CompressFormat.PNG, 100,bmp_Image, new FileOutputStream(fl_Context));
                    } catch (Exception e) {}
                    // Rotation is unlocked even when the write throws, because the exception is
                    // caught just above.
                    App.lockRotation(false);
                });
            }
            // Shows the merged image; setBitmap copies it again, clears the overlay and switches
            // back to the rotate buttons.
            setBitmap(bmp_Image);
        });
        // Reacts only to isDrawing false: rotating would discard the strokes, so rotate buttons
        // are hidden and keep/discard buttons shown instead.
        drw_Canvas.setOnDrawStateChangeListener(isDrawing -> {
            if(!isDrawing) {
                ibtn_Rotate_Right.setVisibility(View.GONE);
                ibtn_Rotate_Left.setVisibility(View.GONE);
                ibtn_AddDrawing.setVisibility(View.VISIBLE);
                ibtn_ClearDrawing.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setBitmap(Bitmap bmp) {
        try {
            // Copying first means later rotation or drawing never touches the caller's bitmap; if
            // bmp is null the copy throws, the catch below prints it, and the view state is left
            // unchanged.
            bmp_Image = bmp.copy(Bitmap.Config.ARGB_8888,true);
            UI.post(() -> img_Preview.setImageBitmap(bmp_Image));
            //Setup
            final float fltW = bmp.getWidth();
            final float fltH = bmp.getHeight();
            //Adjust Parent Size
            UI.post(() -> {
                final int viewHeight = fr_ImageContainer.getHeight();
                final int viewWidth = fr_ImageContainer.getWidth();
                double width;
                double height;
                if(fltH > fltW) {
                    width = viewHeight * (fltW / fltH);
                    height = viewHeight;
                    // Height-first fit overflowed the width, so fit to width instead; 600x800 in
                    // 1080x2000 gives 1500 > 1080, so the result is 1080x1440.
                    if(width > viewWidth) {
                        height = viewWidth * (fltH / fltW);
                        width = viewWidth;
                    }
                } else {

                    width = viewWidth;
                    height = viewWidth * (fltH / fltW);
                    // Width-first fit overflowed the height, so fit to height instead.
                    if(height > viewHeight) {
                        width = viewHeight * (fltW / fltH);
                        height = viewHeight;
                    }
                }
                // The int cast drops fractions (607.5 becomes 607), and centre gravity keeps the
                // overlay centred in the container.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)width, (int)height);
                params.gravity = Gravity.CENTER;
                drw_Canvas.setLayoutParams(params);
                try {
                    // Clearing after the resize removes strokes left over from the previous image.
                    drw_Canvas.clear();
                } catch (Exception e) {
                    ExceptionHandler.handle(e);
                }
            });
            ibtn_Rotate_Right.setVisibility(View.VISIBLE);
            ibtn_Rotate_Left.setVisibility(View.VISIBLE);
            ibtn_AddDrawing.setVisibility(View.GONE);
            ibtn_ClearDrawing.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clear the Current Image
     */
    public void clear() {
        // Replaces the image with a 10x10 newly created bitmap, which also clears the overlay and
        // resets the buttons.
        setBitmap(Bitmap.createBitmap(10,10, Bitmap.Config.ARGB_8888));
    }

    /**
     * Set a Context File that will be used for the image
     * to save the file to
     *
     * @param fl_File File to save the image to
     */
    public void setContextFile(File fl_File) {
        // Passing null turns the PNG write off again.
        this.fl_Context = fl_File;
    }

    /**
     * Empty row between the image and the buttons; callers add their own views to it.
     */
    public LinearLayout getAddons() {
        return lay_Addons;
    }

    /**
     * Returns the working bitmap itself, not a copy; save draws strokes into this same object.
     */
    public Bitmap getBitmap() {
        return bmp_Image;
    }

    public void setDrawingEnabled(boolean isEnabled) {
        if(isEnabled) {
            drw_Canvas.setEditable(true);
            drw_Canvas.setVisibility(VISIBLE);
        } else {
            drw_Canvas.setEditable(false);
            drw_Canvas.setVisibility(GONE);
        }
    }

    /** ========================================================== **
     **
     *   Save Image Listener
     *
     ** ========================================================== **/

    /**
     * Called when a user saves a image
     */
    public static interface OnSaveImage {

        /**
         * Called when a image needs to be saved
         * @param lay_ImageEdit Current Image Edit Instance
         * @param bmp_Image Bitmap of the image
         */
        public void onSave(ImageEdit lay_ImageEdit, Bitmap bmp_Image);

    }

    public void setOnSaveImage(OnSaveImage liss) {
        this.lis_OnSaveImage = liss;
    }

    /** ========================================================== **
     **
     *   Delete Image Listener
     *
     ** ========================================================== **/

    /**
     * Called when a user deletes a image
     */
    public static interface OnDeleteImage {

        /**
         * Called when a image needs to be deleted
         * @param lay_ImageEdit Current Image Edit Instance
         * @param bmp_Image Bitmap of the image
         */
        public void onDelete(ImageEdit lay_ImageEdit, Bitmap bmp_Image);

    }

    public void setOnDeleteImage(OnDeleteImage lis) {
        this.lis_OnDeleteImage = lis;
    }

}
