/*
 * Previews a Play Services vision CameraSource, built with a face detector, on a SurfaceView.
 * Tapping the view forces the flash on, takes a picture, rotates it by the display rotation and
 * shows it in an ImageView in place of the preview. init must run before the surface appears: it
 * creates cameraSource and registers the callbacks. surfaceCreated then starts the source,
 * surfaceDestroyed stops it, and detaching releases it.
 */
package jsg.mobile.core.ui.graphics.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.face.FaceDetector;

import java.lang.reflect.Field;

import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Bmp;
import jsg.mobile.core.ui.UI;

public class CameraXCaptureView extends RelativeLayout implements SurfaceHolder.Callback {

    protected SurfaceView surfaceView;
    protected CameraSource cameraSource;

    public CameraXCaptureView(Context context) {
        super(context);
        c_Constructor();
    }

    public CameraXCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        c_Constructor();
    }

    public CameraXCaptureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        c_Constructor();
    }

    public CameraXCaptureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        c_Constructor();
    }

    protected void c_Constructor() {

    }

    /**
     * Sets up the preview, the camera source and the tap-to-capture handler; nothing is started
     * until the surface is created.
     */
    public void init() {
        setOnClickListener(p -> {

        });

        Point point = new Point();
        App.getInstance().getWindowManager().getDefaultDisplay().getSize(point);

        surfaceView = new SurfaceView(getContext());
        int intResXM;
        int intResYM;
        // Requests a square preview whose side is the shorter screen dimension minus 50; a
        // 1080x1920 screen gives 1030x1030.
        if(point.x > point.y) {
            intResXM = point.y;
            intResYM = point.y;
        } else {
            intResXM = point.x;
            intResYM = point.x;
        }
        intResXM = intResXM - 50;
        intResYM = intResYM - 50;
        addView(surfaceView,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        FaceDetector faceDetector = new FaceDetector.Builder(getContext())
                .setTrackingEnabled(false)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .build();
        cameraSource = new CameraSource.Builder(getContext(),faceDetector)
                .setRequestedPreviewSize(intResXM,intResYM)
                .setAutoFocusEnabled(true)
                .build();
        surfaceView.getHolder().addCallback(this);

        setOnClickListener(p -> {
            // If the Camera cannot be reached, the flash step is skipped and the picture is still
            // taken.
            Camera camera = getCamera(cameraSource);
            if(camera != null) {
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    camera.setParameters(parameters);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            cameraSource.takePicture(() -> {}, bytes -> {

                Bitmap picture = Bmp.createFromBytes(bytes);
                // getRotation returns the Surface ROTATION_ constants 0 to 3, so multiplying by 90
                // gives degrees; ROTATION_90 (1) rotates the picture by 90.
                picture = Bmp.rotateBitmap(picture,(getDisplay().getRotation()) * 90);
                ImageView imageView = new ImageView(getContext());
                imageView.setImageBitmap(picture);
                // Hiding the preview and adding the image view go through UI.post.
                UI.post(() -> {
                    surfaceView.setVisibility(GONE);
                    addView(imageView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
                });
            });
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // start needs the camera permission; a SecurityException from a missing grant goes to
            // the handler like any other failure.
            cameraSource.start(holder);
        } catch (SecurityException ignored) {
            ExceptionHandler.handle(ignored);
        } catch (Exception ignored) {
            ExceptionHandler.handle(ignored);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            cameraSource.stop();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a view detached without init ever being called.
        if(cameraSource != null) {
            // Releasing the camera source also releases its face detector.
            cameraSource.release();
        }
    }

    // CameraSource does not expose its Camera, so it is read from the private field
    private static Camera getCamera(CameraSource cameraSource) {
        // Takes the first declared field of type Camera and returns its value, or null if the
        // camera is not open; the loop stops after that field even if reading it fails.
        Field[] declaredFields = CameraSource.class.getDeclaredFields();
        for(Field field : declaredFields) {
            if(field.getType() == Camera.class) {
                field.setAccessible(true);
                try {
                    Camera camera = (Camera) field.get(cameraSource);
                    if(camera != null) {
                        return camera;
                    }
                    return null;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

}
