/*
 * Maps the FileSystem operations onto Android storage: the app-private files directory as
 * application root, the external storage root, a folder under DCIM for camera output, and plain
 * file streams. Opening a file picks a MIME type from its extension and hands a FileProvider
 * content URI to an app chooser. The App singleton serves as context throughout.
 */
package jsg.mobile.core.basics.droid;

import android.content.Intent;
import android.os.Environment;
import android.os.StrictMode;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.FileSystem;

public class AndroidFileSystem extends FileSystem
{
	@Override public File getApplicationRoot()
	{
		 return (jsg.mobile.core.App.getInstance().getFilesDir());
	}


	@Override public OutputStream getOutputStream(File file) throws Exception
	{
		// FileOutputStream creates or truncates the file; the caller owns the stream and must
		// close it.
		return (new FileOutputStream(file));
	}


	@Override public InputStream getInputStream(File file) throws Exception
	{
		return (new FileInputStream(file));		
	}
	

	@Override public File getExternalRoot()
	{
		File descriptor=Environment.getExternalStorageDirectory();
		
		return (descriptor);
	}


	@Override public File getCameraOutputFolder()
	{
		File descriptor=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

		if (descriptor!=null)
		{
			try
			{
				// listFiles gives null when DCIM is missing or unreadable, and then the DCIM path
				// itself is returned.
				File[] dirFiles=descriptor.listFiles();

				// For example, a DCIM holding only a Camera folder has one entry, so DCIM itself
				// is returned, not Camera.
				if (dirFiles!=null && dirFiles.length>=2)
				{
					// With at least two entries, the first visible folder is taken; listFiles gives
					// no set order.
					for (File dirFile : dirFiles)
					{
						if (dirFile.isDirectory() && !dirFile.isHidden()) { descriptor=dirFile; break; }
					}
				}
			}
			catch (Exception exc)
			{
				ExceptionHandler.handle(exc);
			}
		}

		return (descriptor);
	}
	

	@Override public void openFileWithDefaultProgram(Controler ctrl, String path)
	{
	}
	

	@Override public void openFileWithDefaultProgram(Controler ctrl, File file)
	{
		int tokenIdx=file.getName().lastIndexOf('.');
		
		String mime="text/*";
		
		if (tokenIdx>0)
		{
			String ext=file.getName().substring(tokenIdx+1).toUpperCase();
			
			if (ext.matches("JPEG|JPG|PNG|GIF|BMP|TIFF|TIF")) mime="image/*";
			if (ext.matches("HTML")) mime="text/html";
			if (ext.matches("TXT")) mime="text/plain";
    		if (ext.matches("JSON")) mime="application/json";
    		if (ext.matches("PDF")) mime="application/pdf";			
		}
		
		// Installs an empty process-wide VM policy before the intent is built.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        Intent chooserIntent=null;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Read permission on the content URI lets the chosen app open the file. getUriForFile
        // throws IllegalArgumentException if the file lies outside the paths configured for that
        // authority.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(jsg.mobile.core.App.getInstance(),"jsg.mobile.wrv2.provider",file),mime);

        // createChooser shows the app picker every time instead of using a remembered default.
        chooserIntent=Intent.createChooser(intent,"Open File with");			

		jsg.mobile.core.App.getInstance().startActivity(chooserIntent);
	}

	
}
