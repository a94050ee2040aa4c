/*
 * Resolves RTFiles entries to files. A Files value names its parent Directories value, whose
 * internal path is joined to the application root or the external root, both supplied by the
 * engine. readFromInputStream reads through the engine's getInputStream, decodes the bytes as
 * UTF-8 and reports failures to ExceptionHandler.
 */
package jsg.mobile.core.basics;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.system.Flx;

/**
 * The device's file system: the roots of the app's internal and external files, streams, and the
 * places of RTFiles' files and directories under those roots.
 */
public abstract class FileSystem
{
	/**
	 * The whole file as UTF-8 text, or null when it cannot be read.
	 */
	public String readFromInputStream(File file)
	{
		try
		{
			// Any failure, including a file that does not exist, ends in null after reporting, so
			// callers such as Settings get null and no exception.
			return (new String(Flx.streamToBytes(getInputStream(file), true), StandardCharsets.UTF_8));
		}
		catch (Exception exc)
		{
			ExceptionHandler.handle(exc);
		}

		return (null);
	}

	public File getFromFiles(RTFiles.Files file)
	{
		// The file name comes from toString; for example, a parent whose internal path is x gives
		// <application root>/x/<name>.
		return (new File(getFilesDir(file.getParent()), file.toString()));
	}

	public File getFromExternalFiles(RTFiles.Files file)
	{
		return (new File(getExternalFilesDir(file.getParent()), file.toString()));
	}

	/**
	 * The directory under the application root; it is not created here.
	 */
	public File getFilesDir(RTFiles.Directories directory)
	{
		return (new File(getApplicationRoot(), directory.getInternalDir().getPath()));
	}

	/**
	 * The directory under the external root; it is not created here.
	 */
	public File getExternalFilesDir(RTFiles.Directories directory)
	{
		return (new File(getExternalRoot(), directory.getInternalDir().getPath()));
	}

	public abstract File getApplicationRoot();

	public abstract OutputStream getOutputStream(File file) throws Exception;

	public abstract InputStream getInputStream(File file) throws Exception;

	public abstract File getExternalRoot();

	public abstract File getCameraOutputFolder();

	public abstract void openFileWithDefaultProgram(Controler ctrl, String path);

	public abstract void openFileWithDefaultProgram(Controler ctrl, File file);
}
