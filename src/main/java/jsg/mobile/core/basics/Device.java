/*
 * Keeps one device object for the whole process, created as AndroidDevice by the first getInstance
 * call under the class lock. The constructor calls init, where a subclass sets the file system
 * that getFileSystem returns. The remaining abstract methods are the services an engine must
 * provide.
 */
package jsg.mobile.core.basics;

import android.location.Location;

import jsg.mobile.core.App;
import jsg.mobile.core.basics.droid.AndroidDevice;

/**
 * The device the app runs on: its file system and the services it offers (calls, navigation,
 * camera, network, location).
 */
public abstract class Device
{
	protected static Device dvc_Instance;

	protected FileSystem fs_FileSystem;

	public Device()
	{
		// init runs before the subclass's own field initializers, so it must not depend on them.
		init();
	}

	/**
	 * The device of this app, made on first use.
	 */
	public static synchronized Device getInstance()
	{
		if (dvc_Instance==null) dvc_Instance=new AndroidDevice();

		return (dvc_Instance);
	}

	public FileSystem getFileSystem()
	{
		return (fs_FileSystem);
	}

	/**
	 * Sets fs_FileSystem.
	 */
	protected abstract void init();

	public abstract void startNavigation(String coordinateStr);

	public abstract void startCall(String phoneNo);

	public abstract void startEmail(String addresses);

	public abstract void startCamera(App.OnActivityResultListener onCameraResult);

	public abstract void vibrate(long ms);

	public abstract void openKeyboard();

	public abstract boolean hasInternet();

	public abstract String getDeviceID();

	public abstract String getDeviceSignature();

	public abstract Location getCurrentLocation();
}
