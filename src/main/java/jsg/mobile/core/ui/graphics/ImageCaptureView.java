/*
 * Switches one frame between a camera preview for taking pictures and an ImageEdit panel that
 * shows the captured image, reporting each step to one action listener. Both child views fill the
 * frame and only one is shown at a time. startCamera shows the camera and empties the editor,
 * while a capture, setImageBitmap or showEditView brings the editor back. Captures arrive through
 * onCaptureSuccess; in multiple-capture mode the camera keeps running and only CAPTURED is
 * reported. Saving or deleting in the editor reports SAVED or DELETED and restarts the camera,
 * unless switching is set to manual.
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

public class ImageCaptureView extends FrameLayout implements BaseCameraInputView.OnCaptureSuccess, ImageEdit.OnSaveImage,
        ImageEdit.OnDeleteImage {

    /**
     * bln_CameraActive is changed only by startCamera and stopCamera. bln_CaptureMultipleImages
     * keeps the camera running after each capture. bln_SwitchCameraEditModeManually keeps save and
     * delete from restarting the camera.
     */
    protected boolean bln_CameraActive, bln_CaptureMultipleImages, bln_SwitchCameraEditModeManually;
    protected BaseCameraInputView cam_Capturer;
    protected ImageEdit ie_Edit;
    protected OnImageCaptureViewAction oia_OnImageCaptureViewAction;

    public ImageCaptureView(Context context) {
        super(context);

        this.c_Constructor();
    }

    public ImageCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.c_Constructor();
    }

    public ImageCaptureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.c_Constructor();
    }

    protected void c_Constructor() {
        //Initializing...
        this.oia_OnImageCaptureViewAction = (imageAction, bitmap) -> {};
        // Both modes are off by default: a single capture goes to the editor, and save or delete
        // reopens the camera.
        this.bln_CaptureMultipleImages = false;
        this.bln_SwitchCameraEditModeManually = false;

        //Image edit
        this.ie_Edit = new ImageEdit(this.getContext());
        this.ie_Edit.setOnSaveImage(this);
        this.ie_Edit.setOnDeleteImage(this);
        // The editor is shown first; the camera stays hidden and is not started until startCamera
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
        // Added after the editor, so in the FrameLayout the camera view is drawn on top.
        this.addView(this.cam_Capturer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setOnImageCaptureViewAction(OnImageCaptureViewAction onImageCaptureViewAction) {
        // A null listener is replaced by a no-op, so the exec calls need no null check.
        this.oia_OnImageCaptureViewAction = onImageCaptureViewAction != null ? onImageCaptureViewAction :
                (imageAction, bitmap) -> {
                };
    }

    /**
     * Allows the capture or sequential capture of multiple images
     * @param enable
     */
    public void setCapturerModeMultiple(boolean enable) {
        this.bln_CaptureMultipleImages = enable;
    }

    public void setSwitchCameraModeToManually(boolean enable) {
        this.bln_SwitchCameraEditModeManually = enable;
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
        // The editor's content is cleared on every switch to the camera.
        this.ie_Edit.clear();

        this.cam_Capturer.startCamera();

        this.bln_CameraActive = true;

        // Camera start and stop events pass null as the bitmap.
        this.getOnImageCaptureViewAction().exec(ImageAction.CAMERA_STARTED, null);
    }

    public void stopCamera() {
        this.cam_Capturer.stopCamera();

        this.bln_CameraActive = false;

        // Requests a garbage collection after the camera stops; the VM may ignore the request.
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

        this.showEditView();
    }

    public void showEditView() {
        if (this.isCameraActive()) {
            this.stopCamera();
        }

        this.cam_Capturer.setVisibility(GONE);
        this.ie_Edit.setVisibility(VISIBLE);
    }

    @Override
    public void onCaptureSuccess(Bitmap bitmap) {
        if (!this.bln_CaptureMultipleImages) {
            // Calls the capturer's stopCamera directly, so bln_CameraActive stays true and no
            // CAMERA_STOPPED is sent; a later showEditView or setImageBitmap still runs
            // stopCamera.
            this.cam_Capturer.stopCamera();
            this.cam_Capturer.setVisibility(GONE);

            this.ie_Edit.setBitmap(bitmap);
            this.ie_Edit.setVisibility(VISIBLE);
        }

        // CAPTURED is reported in both modes; in single mode the editor already holds the bitmap
        // at this point.
        this.getOnImageCaptureViewAction().exec(ImageAction.CAPTURED, bitmap);
    }

    @Override
    public void onSave(ImageEdit sender, Bitmap bitmap) {
        this.getOnImageCaptureViewAction().exec(ImageAction.SAVED, bitmap);
        // In manual mode the editor stays visible and the caller has to call startCamera itself.
        if (!this.bln_SwitchCameraEditModeManually) {
            this.startCamera();
        }
    }

    @Override
    public void onDelete(ImageEdit sender, Bitmap bitmap) {
        this.getOnImageCaptureViewAction().exec(ImageAction.DELETED, bitmap);
        if (!this.bln_SwitchCameraEditModeManually) {
            this.startCamera();
        }
    }

    public enum ImageAction {
        CAMERA_STARTED, CAMERA_STOPPED, CAPTURED, BUFFER, RETRIEVE, SAVED, DELETED
    }

    public interface OnImageCaptureViewAction {
        void exec(ImageAction imageAction, Bitmap bitmap);
    }
}
