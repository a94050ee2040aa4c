package jsg.mobile.core.ui.graphics.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.ui.graphics.ExtDrawable;
import jsg.mobile.core.ui.views.edit.EditState;

/**
 * Base for camera views. It owns the button menu and the host layout. Subclasses supply the camera
 * behaviour through the abstract methods.
 */
public abstract class BaseCameraInputView extends RelativeLayout {

    protected LinearLayout lay_CameraHost;
    protected ImageButton ibtn_TakePicture;
    protected EditState eds_SwitchCamera;
    protected EditState eds_FlashMode;
    protected int int_Flashmode = 0;
    protected LinearLayout lay_Menu;
    protected OnCaptureSuccess ocs_OnCaptureSuccess;

    public BaseCameraInputView(Context context) {
        super(context);
        c_Constructor();
    }

    public BaseCameraInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        c_Constructor();
    }

    public BaseCameraInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        c_Constructor();
    }

    public BaseCameraInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        c_Constructor();
    }

    protected void c_Constructor() {
        // Starts as a no-op so subclasses can report a capture before any listener is set.
        ocs_OnCaptureSuccess = (bitmap) -> {};
        //Set Instances
        lay_CameraHost = new LinearLayout(getContext());
        ibtn_TakePicture = new ImageButton(getContext());
        ibtn_TakePicture.setImageResource(R.drawable.ex_camera_huge);
        ibtn_TakePicture.setOnClickListener(v -> {
            takePicture();
        });
        eds_SwitchCamera = new EditState(getContext());
        // Copies the capture button's background through its ConstantState, so the state buttons
        // get their own drawable instead of sharing mutable state with it.
        eds_SwitchCamera.setBackground(ibtn_TakePicture.getBackground().getConstantState().newDrawable());
        // The values passed here, 0 for back and 1 for front, reach changeCameraFacing as its
        // value argument.
        eds_SwitchCamera.addOption(ExtDrawable.createColored(getContext(),R.drawable.ex_shutter_medium,App.getInt(R.color.ex_blue)),"Back",0);
        eds_SwitchCamera.addOption(ExtDrawable.createColored(getContext(),R.drawable.ex_shutter_medium,App.getInt(R.color.ex_orange)),"Front",1);
        eds_SwitchCamera.setState(0);
        eds_SwitchCamera.setOnStateChange(this::changeCameraFacing);
        eds_FlashMode = new EditState(getContext());
        eds_FlashMode.setBackground(ibtn_TakePicture.getBackground().getConstantState().newDrawable());
        // Flash values are 0 for auto, 1 for on and 2 for off. The initial state comes from
        // int_Flashmode.
        eds_FlashMode.addOption(ExtDrawable.createColored(getContext(),R.drawable.ex_flash_medium,App.getInt(R.color.ex_blue)),"Auto",0);
        eds_FlashMode.addOption(ExtDrawable.createColored(getContext(),R.drawable.ex_flash_medium,App.getInt(R.color.ex_orange)),"On",1);
        eds_FlashMode.addOption(ExtDrawable.createColored(getContext(),R.drawable.ex_flash_medium,App.getInt(R.color.ex_gray)),"Off",2);
        eds_FlashMode.setState(int_Flashmode);
        eds_FlashMode.setOnStateChange(this::changeFlashMode);
        RTTextBits.applyStyle(209,eds_FlashMode);
        // The flash selector is built but hidden. A subclass must make it visible to offer flash
        // control.
        eds_FlashMode.setVisibility(GONE);
        lay_Menu = new LinearLayout(getContext());
        lay_Menu.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams tLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // In addRule, -1 is RelativeLayout.TRUE, which pins the menu to the bottom-right corner.
        tLayoutParams.addRule(ALIGN_PARENT_BOTTOM,-1);
        tLayoutParams.addRule(ALIGN_PARENT_RIGHT,-1);
        int intMargin = App.getDimenAsInt(R.dimen.fab_margin) / 2;
        lay_Menu.setPadding(0,0,intMargin,intMargin);
        lay_Menu.setLayoutParams(tLayoutParams);
        lay_Menu.addView(eds_SwitchCamera,LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        lay_Menu.addView(eds_FlashMode,LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        lay_Menu.addView(ibtn_TakePicture,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        addView(lay_CameraHost, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // Added after the camera host, so the menu draws over the preview.
        addView(lay_Menu,tLayoutParams);
    }

    /**
     * Get the Camera Parent that hosts the Camera View
     * @return LinearLayout Host Layout
     */
    protected LinearLayout getCameraHost() {
        return lay_CameraHost;
    }

    /** ========================================================== **
     **
     *   Camera Capture Listener
     *
     ** ========================================================== **/

    /**
     * Success Listener used when the Camera successfully captures
     * a picture
     */
    public static interface OnCaptureSuccess {

        /**
         * Called when a picture is captured
         * @param bitmap Captured Image in Bitmap format
         */
        public void onCaptureSuccess(Bitmap bitmap);

    }

    /**
     * Error Listener used when the Camera fails to capture a picture
     */
    public static interface OnCaptureError {

        /**
         * Called when a capture fails
         * @param code Error code
         * @param message Error message
         * @param cause Error cause
         */
        public void onCaptureError(int code, String message, Throwable cause);

    }

    /**
     * Set a Capture Success Listener
     * @param success OnCaptureSuccess Listener (success == null for no op)
     */
    public <C extends BaseCameraInputView> C setOnCaptureListener(OnCaptureSuccess success) {
        // A null listener is replaced with a no-op so that callers never need a null check.
        ocs_OnCaptureSuccess = success == null ? (p0) -> {} : success;
        // Unchecked cast that lets chained calls return the caller's subclass type. The caller
        // must choose a type the instance actually has.
        return (C) this;
    }

    /**
     * Get the Current Success Listener
     * @return OnCaptureSuccess Listener
     */
    public OnCaptureSuccess getOnCaptureSuccessListener() {
        return ocs_OnCaptureSuccess;
    }

    /** ========================================================== **
     **
     *   Camera Controls
     *
     ** ========================================================== **/

    /**
     * Change the current Camera Flash mode
     * @param id Flash Mode EditState
     * @param value Flash Mode Value
     */
    public abstract void changeFlashMode(EditState id, Object value);

    /**
     * Change which camera is being used (front or back)
     * @param id Camera EditState
     * @param value Camera Value
     */
    public abstract void changeCameraFacing(EditState id, Object value);

    /**
     * Take a Picture
     */
    public abstract void takePicture();

    /**
     * Start the Camera
     */
    public abstract <C extends BaseCameraInputView> C startCamera();

    /**
     * Stop the Camera
     */
    public abstract <C extends BaseCameraInputView> C stopCamera();

}
