/*
 * Base for screens that capture photos through an ImageCaptureView shown as an overlay.
 * applyProperties restores or discards the last captured bitmap depending on the next step type,
 * sets up the capture view and registers enter, pause and exit actions that start, show or stop
 * the camera. exec routes capture-view events to the abstract callbacks that subclasses supply.
 * The last capture is kept in a static map keyed by the concrete class name, so it outlives the
 * module instance and is shared by instances of the same subclass.
 */
package jsg.mobile.core.ui.modules;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.graphics.ImageCaptureView;

public abstract class UIModule_Camera extends UIModule implements ImageCaptureView.OnImageCaptureViewAction {

	/**
	 * One entry per concrete subclass name; a null value counts as no image.
	 */
	protected static HashMap<Object, Bitmap> BitmapBuffer = new HashMap<>();
	
	protected ImageCaptureView cam;
	
	@Override
	protected View init_Content(LayoutInflater inflater) {
		return inflater.inflate(R.layout.uim_camera, null);
	}

	@Override
	protected void init_Views(View view) {
		cam = new ImageCaptureView(getApp());
	}

	@Override
	protected void applyProperties() {
		super.applyProperties();
		
		// Returning with BACK or RESTORE shows the buffered image again; any other step drops it
		// so a fresh visit starts with the camera.
		switch (getControler().getNextCurrentUIStepType()) {
			case BACK:
			case RESTORE:
				if(hasBufferedImage()){
					cam.setImageBitmap(getBufferedImage());
				}
				break;
			default:
				clearBuffer();
				break;
		}
		
		cam.setOnImageCaptureViewAction(this);
		cam.setCapturerModeMultiple(true);
		cam.setSwitchCameraModeToManually(true);
		
		getApp().showOverlay(cam);
		
		// The camera starts only when nothing is buffered and it is not already running; with a
		// buffered image that image is shown instead.
		setOnEnterAction((om) -> {
			if(!hasBufferedImage() && !cam.isCameraActive()){
				startCamera();
			} else if(hasBufferedImage()) {
				cam.setImageBitmap(getBufferedImage());
			}
		});
		
		setOnPauseAction((om) -> {
			if(cam.isCameraActive()){
				stopCamera();
			}
			
			if(!isObsolete()){
				getControler().setUIModeBackStep();
			}
		});
		
		setOnExitAction((om) -> {
			if(cam.isCameraActive()){
				stopCamera();
			}
		});
	}
	
	protected void bufferImage(Bitmap bmp){
		BitmapBuffer.put(getClass().getName(), bmp);
	}
	
	protected boolean hasBufferedImage(){
		return (BitmapBuffer.containsKey(getClass().getName()) && BitmapBuffer.get(getClass().getName()) != null);
	}
	
	protected Bitmap getBufferedImage(){
		return BitmapBuffer.get(getClass().getName());
	}
	
	protected void clearBuffer(){
		BitmapBuffer.remove(getClass().getName());
	}
	
	@Override
	public void exec(ImageCaptureView.ImageAction action, Bitmap bitmap) {
		switch (action) {
			case CAMERA_STARTED:
				onCameraStarted();
				break;
			case CAMERA_STOPPED:
				onCameraStopped();
				break;
			// The bitmap is buffered before onCaptureImage runs, so the callback already sees
			// hasBufferedImage as true.
			case CAPTURED:
				App.getControler().getDevice().vibrate(300L);
				bufferImage(bitmap);
				onCaptureImage(bitmap);
				break;
			case BUFFER:
				onBufferImage(bitmap);
				break;
			case SAVED:
				onSaveImage(bitmap);
				break;
			case DELETED:
				onDeleteImage(bitmap);
				break;
		}
	}
	
	@Override
	public boolean onBackPressed() {
		// While the camera runs, back switches to the edit view; with a buffered image it shows
		// that image and returns false without calling super, otherwise it falls through to super.
		// The progress indicator is hidden on every path.
		if(cam.isCameraActive()){
			cam.showEditView();

			App.getInstance().showProgress(getClass().getName(), true);
			
			if(hasBufferedImage()){
				cam.setImageBitmap(getBufferedImage());
				
				App.getInstance().showProgress(getClass().getName(), false);
				
				return false;
			}
		}
		
		App.getInstance().showProgress(getClass().getName(), false);
		
		return super.onBackPressed();
	}

	protected ImageCaptureView getCaptureView(){
		return cam;
	}
	
	protected void startCamera(){
		cam.startCamera();
	}
	
	protected void stopCamera(){
		cam.stopCamera();
	}
	
	protected abstract void onCameraStarted();
	protected abstract void onCameraStopped();
	
	protected abstract void onRetrieveImage(Bitmap bitmap);
	protected abstract void onSaveImage(Bitmap bitmap);
	protected abstract void onCaptureImage(Bitmap bitmap);
	protected abstract void onDeleteImage(Bitmap bitmap);
	protected abstract void onBufferImage(Bitmap bitmap);
	
}
