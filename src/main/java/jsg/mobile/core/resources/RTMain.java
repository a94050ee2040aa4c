/*
 * Static helpers that read bundled assets and raw resources into strings, copy an asset into an
 * output stream, and append text to a file. The read and append helpers pass any exception to
 * ExceptionHandler and return null or "" instead, while writeResourceToOutput lets exceptions
 * propagate to its caller.
 */
package jsg.mobile.core.resources;

import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Flx;
import jsg.mobile.core.system.Str;

public final class RTMain
{
	public static Drawable getDrawable(final int id)
	{
		return App.getInstance().getDrawable(id);
	}
	
	public static String readResource(final String filePath)
	{
		try
		{
			final StringBuilder result = new StringBuilder();
			final InputStream input = App.getInstance().getAssets().open(filePath);
			int read = 0;
			// Each byte becomes one char, so only single-byte characters come through unchanged;
			// readResourceUTF8 decodes the full byte array instead.
			while((read = input.read()) != -1)
			{
				result.append((char)read);
			}
			input.close();
			return result.toString();
		}
		catch(Exception exception)
		{
			ExceptionHandler.handle(exception);
			return null;
		}
	}
	
	public static String readResourceUTF8(final String filePath)
	{
		try
		{
			final InputStream input = App.getInstance().getAssets().open(filePath);
			return new String(Flx.streamToBytes(input, true), "UTF-8");
		}
		catch(Exception exception)
		{
			ExceptionHandler.handle(exception);
			return null;
		}
	}
	
	public static String readUTF8Input(final InputStream input)
	{
		try
		{
			final StringBuilder builder = new StringBuilder();
			// No charset is given, so the platform default decodes the stream. readLine drops each
			// line ending and a "\n" is added back, so "\r\n" becomes "\n" and a last line without
			// an ending gains one.
			final BufferedReader reader = new BufferedReader(new InputStreamReader(input));
			String line = null;
			while(( line = reader.readLine()) != null) builder.append(line).append("\n");
			reader.close();
			return builder.toString();
		}
		catch(Exception exception)
		{
			ExceptionHandler.handle(exception);
			return null;
		}
	}
	
	public static String readRawResource(final int rawFileID)
	{
		return readUTF8Input(App.getInstance().getResources().openRawResource(rawFileID));
	}
	
	public static void writeResourceToOutput(final boolean useUTF8, final String filePath, final OutputStream output) throws Exception
	{
		final InputStream input = App.getInstance().getAssets().open(filePath);
		if(useUTF8)
		{
			final BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
			final StringBuilder builder = new StringBuilder();
			String line = null;
			// Lines are joined without separators, so the written text has no line breaks, and
			// getBytes encodes with the platform default.
			while((line = reader.readLine()) != null)
			{
				builder.append(line);
			}
			
			output.write(builder.toString().getBytes());
		}
		else
		{
			// The buffer takes the reported available size, or 1024 bytes if that is smaller.
			final byte[] byteArray = new byte[Math.max(input.available(), 1024)];
			int count;
			while((count = input.read(byteArray)) != -1)
			{
				output.write(byteArray, 0, count);
			}
		}
        input.close(); 
        // The caller's output stream is closed here as well, so it cannot be written to after this
        // returns.
        output.close();
	}

	public static String append(final File file, final Object message)
    {
    	try
    	{
    		// The FileWriter opens in append mode and creates the file if it does not exist. The
    		// message text is returned on success and "" on failure.
    		final PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
    		out.print(Str.valueOf(message));
    		out.close();
    		return Str.valueOf(message);
    	}
    	catch(Exception exception)
    	{
    		ExceptionHandler.handle(exception);
    	}
    	return "";
    }
}
