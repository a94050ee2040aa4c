/*
 * Reads the settings file once, in the constructor, through the device file system and keeps it in
 * a JsonObjectStore. get and set both lock the instance, so a read never sees a half-done change.
 * Each set rewrites the whole file as UTF-8 JSON; a failed write is only reported, and the value
 * in memory keeps the change.
 */
package jsg.mobile.core.basics;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.JsonObjectStore;
import jsg.mobile.core.resources.RTFiles;

/**
 * The app's settings: a JSON object in the file RTFiles.Files.SETTINGS, read once and written at
 * every change. Keys are dot paths into nested objects ("Database.http.Host"); a key that is not
 * set gives null.
 */
public class Settings
{
	protected Controler ctrl_Controler;
	protected File fl_Settings;
	protected JsonObjectStore jos_Settings;

	public Settings(Controler controler)
	{
		this.ctrl_Controler = controler;
		this.fl_Settings = RTFiles.Files.SETTINGS.getFile(controler);
		// A missing or unreadable file reaches the store as null text.
		this.jos_Settings = new JsonObjectStore(controler.getDeviceFileSystem().readFromInputStream(fl_Settings), true);
	}

	public synchronized String get(String key)
	{
		return (jos_Settings.get(key));
	}

	/**
	 * Sets the value and writes the file; the objects on the key's path must exist.
	 */
	public synchronized void set(String key, String value)
	{
		jos_Settings.set(key, value);

		// try-with-resources closes the stream even when the write fails.
		try (OutputStream out = ctrl_Controler.getDeviceFileSystem().getOutputStream(fl_Settings))
		{
			out.write(jos_Settings.toString().getBytes(StandardCharsets.UTF_8));
		}
		catch (Exception exc)
		{
			ExceptionHandler.handle(exc);
		}
	}
}
