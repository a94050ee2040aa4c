/*
 * Hosts a camera preview and an ImageEdit panel in one frame and switches between them, telling
 * one listener about each step. Both children fill the frame and only one is visible at a time.
 * startCamera shows the camera and clears the editor, and each capture stops the camera and moves
 * the picture into the editor. Saving or deleting in the editor reports SAVED or DELETED and
 * always reopens the camera, so the cycle runs capture, edit, save or delete, then capture again.
 */
package jsg.mobile.core.ui.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jsg.mobile.core.ui.graphics.camera.BaseCameraInputView;
import jsg.mobile.core.ui.graphics.camera.OtaliaCameraInputView;

public class ImageCaptureView_Old extends FrameLayout implements BaseCameraInputView.OnCaptureSuccess, ImageEdit.OnSaveImage,
        ImageEdit.OnDeleteImage {

    /**
     * Changed only by startCamera and stopCamera; onCaptureSuccess stops the capturer without
     * touching this flag.
     */
    protected boolean bln_CameraActive;
    protected BaseCameraInputView cam_Capturer;
    protected ImageEdit ie_Edit;
    protected OnImageCaptureViewAction oia_OnImageCaptureViewAction;

    public ImageCaptureView_Old(Context context) {
        super(context);

        this.c_Constructor();
    }

    public ImageCaptureView_Old(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.c_Constructor();
    }

    public ImageCaptureView_Old(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.c_Constructor();
    }

    protected void c_Constructor() {
        //Initializing...
        this.oia_OnImageCaptureViewAction = (imageAction, bitmap) -> {};

        //Image edit
        this.ie_Edit = new ImageEdit(this.getContext());
        this.ie_Edit.setOnSaveImage(this);
        this.ie_Edit.setOnDeleteImage(this);
        // The editor is visible first; the camera is hidden and is not started until startCamera
        // is called.
        this.ie_Edit.setVisibility(VISIBLE);

        //Camera capturer
        this.cam_Capturer = new OtaliaCameraInputView(this.getContext());
        this.cam_Capturer.setVisibility(GONE);
        this.cam_Capturer.setOnCaptureListener(this);

        //This layout style
        this.setBackgroundColor(Color.WHITE);

        //Adding views
        this.addView(this.ie_Edit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added last, so inside the FrameLayout it is drawn over the editor.
        this.addView(this.cam_Capturer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setOnImageCaptureViewAction(OnImageCaptureViewAction onImageCaptureViewAction) {
        // A null listener becomes a no-op, so the exec calls below need no check.
        this.oia_OnImageCaptureViewAction = onImageCaptureViewAction != null ? onImageCaptureViewAction :
                (imageAction, bitmap) -> {
                };
    }

    public ImageEdit getImageEdit() {
        return this.ie_Edit;
    }

    public BaseCameraInputView getCamerInputView() {
        return this.cam_Capturer;
    }

    public OnImageCaptureViewAction getOnImageCaptureViewAction() {
        return this.oia_OnImageCaptureViewAction;
    }

    public boolean isCameraActive() {
        return this.bln_CameraActive;
    }

    public void startCamera() {
        this.cam_Capturer.setVisibility(VISIBLE);
        this.ie_Edit.setVisibility(GONE);
        // The editor is cleared on every switch to the camera.
        this.ie_Edit.clear();

        this.cam_Capturer.startCamera();

        this.bln_CameraActive = true;

        // Start and stop events pass a null bitmap.
        this.getOnImageCaptureViewAction().exec(ImageAction.CAMERA_STARTED, null);
    }

    public void stopCamera() {
        this.cam_Capturer.stopCamera();

        this.bln_CameraActive = false;

        // Requests a garbage collection once the camera has stopped; the VM may ignore the
        // request.
        System.gc();

        this.getOnImageCaptureViewAction().exec(ImageAction.CAMERA_STOPPED, null);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // Going through stopCamera resets the flag and reports CAMERA_STOPPED before the editor
        // receives the bitmap.
        if (this.isCameraActive()) {
            this.stopCamera();
        }

        this.ie_Edit.setBitmap(bitmap);

        this.cam_Capturer.setVisibility(GONE);
        this.ie_Edit.setVisibility(VISIBLE);
    }

    @Override
    public void onCaptureSuccess(Bitmap bitmap) {
        // Stops the capturer directly, so bln_CameraActive stays true and no CAMERA_STOPPED is
        // sent for a capture.
        this.cam_Capturer.stopCamera();
        this.cam_Capturer.setVisibility(GONE);

        this.ie_Edit.setBitmap(bitmap);
        this.ie_Edit.setVisibility(VISIBLE);

        // Reported after the editor already holds the captured bitmap.
        this.getOnImageCaptureViewAction().exec(ImageAction.CAPTURED, bitmap);
    }

    @Override
    public void onSave(ImageEdit sender, Bitmap bitmap) {
        this.getOnImageCaptureViewAction().exec(ImageAction.SAVED, bitmap);
        // The camera restarts after every save, and startCamera also clears the editor.
        this.startCamera();
    }

    @Override
    public void onDelete(ImageEdit sender, Bitmap bitmap) {
        this.getOnImageCaptureViewAction().exec(ImageAction.DELETED, bitmap);
        this.startCamera();
    }

    public enum ImageAction {
        CAMERA_STARTED, CAMERA_STOPPED, CAPTURED, BUFFER, RETRIEVE, SAVED, DELETED
    }

    public interface OnImageCaptureViewAction {
        void exec(ImageAction imageAction, Bitmap bitmap);
    }
}
