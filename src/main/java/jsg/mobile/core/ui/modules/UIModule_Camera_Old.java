/*
 * Base for camera screens that keep the last capture in this class's own static map, keyed by the
 * concrete class name and separate from any other class's map. applyProperties restores that
 * bitmap on BACK or RESTORE steps and drops it otherwise, shows the capture view as an overlay,
 * and registers actions that start the camera on enter and stop it on pause and exit. exec hands
 * capture-view events to the abstract callbacks.
 */
package jsg.mobile.core.ui.modules;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.graphics.ImageCaptureView;

public abstract class UIModule_Camera_Old extends UIModule implements ImageCaptureView.OnImageCaptureViewAction {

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
		
		switch (getControler().getNextCurrentUIStepType()) {
			case BACK:
			case RESTORE:
				if(BitmapBuffer.containsKey(getClass().getName()) && BitmapBuffer.get(getClass().getName()) != null){
					cam.setImageBitmap(BitmapBuffer.get(getClass().getName()));
				}
				break;
			default:
				BitmapBuffer.remove(getClass().getName());
				break;
		}
		
		cam.setOnImageCaptureViewAction(this);
		
		getApp().showOverlay(cam);
		
		setOnEnterAction((om) -> {
			// A present, non-null bitmap keeps the camera off, leaving the image that
			// applyProperties set on the view.
			if((!BitmapBuffer.containsKey(getClass().getName()) || BitmapBuffer.get(getClass().getName()) == null) && !cam.isCameraActive()){
				startCamera();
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
	
	@Override
	public void exec(ImageCaptureView.ImageAction action, Bitmap bitmap) {
		// Actions not listed here have no case and are ignored.
		switch (action) {
			case CAMERA_STARTED:
				onCameraStarted();
				break;
			case CAMERA_STOPPED:
				onCameraStopped();
				break;
			case CAPTURED:
				// Stored before onCaptureImage runs, so the callback can already find the bitmap
				// in the map.
				BitmapBuffer.put(getClass().getName(), bitmap);
				onCaptureImage(bitmap);
				break;
			case SAVED:
				onSaveImage(bitmap);
				break;
			case DELETED:
				onDeleteImage(bitmap);
				break;
		}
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
	
	protected abstract void onSaveImage(Bitmap bitmap);
	protected abstract void onCaptureImage(Bitmap bitmap);
	protected abstract void onDeleteImage(Bitmap bitmap);
	
}
