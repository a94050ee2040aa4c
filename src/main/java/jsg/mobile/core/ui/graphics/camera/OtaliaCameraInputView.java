/*
 * Hosts a CameraView from the otaliastudios library inside the base view's camera host, and
 * connects its events and the base view's controls to it. startCamera creates, attaches, wires and
 * opens the camera, and stopCamera closes, destroys and detaches it. Every other method uses
 * cv_CameraView, so startCamera must run first. The flash choice is kept in fsh_FlashMode so it
 * can be applied again once the camera reports flash support, and captured pictures are turned
 * into a bitmap for ocs_OnCaptureSuccess.
 */
package jsg.mobile.core.ui.graphics.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.views.edit.EditState;

public class OtaliaCameraInputView extends BaseCameraInputView {
    protected CameraView cv_CameraView;
    /**
     * Last mode set by changeFlashMode; it is null until then, or when the index matched none of 0
     * to 2.
     */
    protected Flash fsh_FlashMode;

    public OtaliaCameraInputView(Context context) {
        super(context);
    }

    public OtaliaCameraInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtaliaCameraInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OtaliaCameraInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns this cast to the subtype the caller asks for, so calls can chain; the cast is
     * unchecked, so a wrong C fails where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <C extends BaseCameraInputView> C startCamera() {
        // A new CameraView is made on each start; stopCamera removes all children of the host,
        // which takes it out again.
        cv_CameraView = new CameraView(getContext());

        // add view to the camera host
        getCameraHost().addView(cv_CameraView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // listen for camera events
        cv_CameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(CameraOptions options) {
                // The flash selector eds_FlashMode is shown only when the camera supports
                // Flash.ON, and the change is posted through UI.post instead of being set
                // directly.
                if (options.supports(Flash.ON)) {
                    UI.post(() -> eds_FlashMode.setVisibility(ViewGroup.VISIBLE));

                    // check saved values
                    if (fsh_FlashMode != null) {
                        cv_CameraView.setFlash(fsh_FlashMode);
                    }
                }
            }

            @Override
            public void onPictureTaken(PictureResult result) {
                // toBitmap decodes the picture and calls back with the bitmap, which is passed on
                // unchanged.
                result.toBitmap(bitmap -> ocs_OnCaptureSuccess.onCaptureSuccess(bitmap));
            }
        });

        // map gestures
        cv_CameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        cv_CameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);

        // start camera
        cv_CameraView.open();

        return (C) this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <C extends BaseCameraInputView> C stopCamera() {
        // close ends the camera session before destroy releases the view, and cv_CameraView keeps
        // pointing at the destroyed view until the next startCamera.
        cv_CameraView.close();
        cv_CameraView.destroy();

        // A failure while detaching goes to ExceptionHandler, so stopCamera still returns this.
        try {
            getCameraHost().removeAllViews();
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }

        return (C) this;
    }

    @Override
    public void takePicture() {
        ibtn_TakePicture.setEnabled(false);
        // The picture itself arrives later, through onPictureTaken.
        cv_CameraView.takePicture();
        ibtn_TakePicture.setEnabled(true);
    }

    @Override
    public void changeCameraFacing(EditState state, Object xValue) {
        // The value is read as an int: 0 selects the back camera and 1 the front; any other value
        // leaves the facing unchanged.
        switch (Str.toInt(xValue)) {
            case 0:
                cv_CameraView.setFacing(Facing.BACK);
                break;
            case 1:
                cv_CameraView.setFacing(Facing.FRONT);
                break;
        }
    }

    @Override
    public void changeFlashMode(EditState state, Object xValue) {
        // Resetting first means a value outside 0 to 2 leaves the mode null; for example, an input
        // read as 1 stores Flash.ON.
        fsh_FlashMode = null;
        switch (Str.toInt(xValue)) {
            case 0:
                fsh_FlashMode = Flash.AUTO;
                break;
            case 1:
                fsh_FlashMode = Flash.ON;
                break;
            case 2:
                fsh_FlashMode = Flash.OFF;
                break;
        }
        // The mode is applied now and also kept, so onCameraOpened can apply it again.
        cv_CameraView.setFlash(fsh_FlashMode);
    }
}
