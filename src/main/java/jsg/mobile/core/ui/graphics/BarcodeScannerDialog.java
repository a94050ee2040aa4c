/*
 * Shows a square live camera preview in a dialog, passes the first barcode that the vision
 * detector finds to a listener, and then closes. The constructor chain builds the preview surface,
 * the detector and the camera source. It registers the dialog itself as the detector's processor
 * and as the surface callback. The camera starts when the surface is created, stops when the
 * surface is destroyed, and is released in onStop. receiveDetections runs for each detector
 * result, passes a barcode on once through the searching flag, and dismisses the dialog.
 */
package jsg.mobile.core.ui.graphics;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;

public class BarcodeScannerDialog extends Dialog implements SurfaceHolder.Callback, Detector.Processor<Barcode> {

    protected BarcodeDetector bcd;
    protected CameraSource cam;
    protected SurfaceView sfv;
    /**
     * Starts as a no-op lambda, so receiveDetections can call it without a check when no listener
     * has been set.
     */
    protected BarcodeScannerDialog.OnBarcodeDetected lis_OnBarcode;

    /**
     * True until the first barcode is delivered; it keeps the listener from firing again for
     * frames that arrive before the dialog has closed.
     */
    protected boolean searching;

    public BarcodeScannerDialog(Context context) {
        super(context);
        c_Constructor();
    }

    public BarcodeScannerDialog(Context context, int themeResId) {
        super(context, themeResId);
        c_Constructor();
    }

    public BarcodeScannerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        c_Constructor();
    }

    /**
     * Overrides a release() declared by the superclass chain; nothing is freed here, the camera is
     * stopped in surfaceDestroyed and released in onStop.
     */
    @Override
    public void release() {

    }

    protected void c_Constructor() {
        this.lis_OnBarcode = (barcode) -> {};

        //Dimensions
        Point screenSize = new Point();
        App.getInstance().getWindowManager().getDefaultDisplay().getSize(screenSize);

        //Surface view
        this.sfv = new SurfaceView(this.getContext());

        // Side of the square preview is the shorter screen side minus 50 pixels, so a 1080x1920
        // screen gives 1030x1030; the same value is the requested camera preview size.
        int int_Dimension = (screenSize.x > screenSize.y ? screenSize.y : screenSize.x) - 50;
        this.setContentView(this.sfv, new LinearLayout.LayoutParams(int_Dimension, int_Dimension));

        //Flag
        this.searching = true;

        //Detector
        this.bcd = new BarcodeDetector.Builder(this.getContext()).build();
        // The camera source built below feeds frames into this detector, and the detector hands
        // each result to receiveDetections on this dialog.
        this.bcd.setProcessor(this);

        //Camera
        this.cam = new CameraSource.Builder(this.getContext(), this.bcd)
                .setRequestedPreviewSize(int_Dimension, int_Dimension).setAutoFocusEnabled(true).build();

        //Set listener
        this.sfv.getHolder().addCallback(this);
    }

    public BarcodeScannerDialog.OnBarcodeDetected getOnBarcodeDetectedListener() {
        return this.lis_OnBarcode;
    }

    public BarcodeScannerDialog setOnBarcodeDetectedListener(BarcodeScannerDialog.OnBarcodeDetected onBarcodeDetected) {
        this.lis_OnBarcode = onBarcodeDetected; return this;
    }

    @Override
    public void receiveDetections(Detector.Detections<Barcode> detections) {
        // Frames with no barcode are ignored; any non-empty result dismisses the dialog, whether
        // or not a barcode was already delivered.
        if (detections.getDetectedItems().size() > 0) {
            if (this.searching) {
                Barcode code = detections.getDetectedItems().valueAt(0);
                // When several barcodes are in view, only the first entry of the detected items
                // (index 0) is passed on.
                this.getOnBarcodeDetectedListener().onDetection(detections.getDetectedItems().valueAt(0));
                this.searching = false;
            }
            this.dismiss();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // Preview can only start once the surface exists; a start failure goes to
            // ExceptionHandler instead of being thrown out of the surface callback.
            this.cam.start(surfaceHolder);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frees the camera and its detector once the dialog is dismissed.
        this.cam.release();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        try {
            // Pairs with the start in surfaceCreated; errors while stopping are only printed.
            this.cam.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called at most once per dialog, with the first barcode detected.
     */
    public interface OnBarcodeDetected {
        void onDetection(Barcode barcode);
    }
}
