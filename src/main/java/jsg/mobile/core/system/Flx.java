/*
 * File and stream helpers: write bytes, walk or delete directory trees depth-first, convert
 * Serializable objects to and from Base64 text, and copy streams with optional progress reports.
 * All stream copying goes through the six-argument stream method, which sets the 2048-byte default
 * buffer and the close flags. Serialisation failures are passed to ExceptionHandler and give null,
 * while the stream methods throw to their caller.
 */
package jsg.mobile.core.system;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.streams.StringOutputStream;
import jsg.mobile.core.system.observation.InternalProcess;

public final class Flx {
	public static interface FileIterator {
		void run(File file);
	}

	public static void writeToFile(File file, byte[] bytes) {
		try {
			// Replaces any existing content of the file.
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.close();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	public static void iterateFile(File file, FileIterator result) {
		if (file.exists()) {
			if (file.isDirectory()) {
				for (File f : file.listFiles()) {
					iterateFile(f, result);
				}
			}
			// Callback order is post-order: children are visited before their directory, and plain
			// files are visited on their own.
			result.run(file);
		}
	}

	public static boolean deleteFile(File file) {
		if (file.exists()) {
			if (file.isDirectory()) {
				for (File f : file.listFiles()) {
					deleteFile(f);
				}
			}
			// Contents are removed first because a directory must be empty to be deleted. The
			// result is true whenever the file existed, even if a delete fails.
			file.delete();
			return true;
		}
		return false;
	}

	public static String encodeBASE64(Serializable object) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			oos.close();
			byte[] data = baos.toByteArray();
			baos.close();
			// DEFAULT Base64 inserts line breaks. decodeBASE64 uses the same flag, so text from
			// this method round-trips.
			return Base64.encodeToString(data, Base64.DEFAULT);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return null;
		}
	}

	public static <T> T decodeBASE64(String encodedObject) {
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encodedObject, Base64.DEFAULT)));
			@SuppressWarnings("unchecked")
			T res = (T) ois.readObject();
			ois.close();
			return res;
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return null;
		}
	}

	public static void stream(InputStream input, OutputStream out) throws Exception {
		stream(input, out, true, true);
	}

	public static void stream(InputStream input, OutputStream out, InternalProcess process) throws Exception {
		stream(input, out, true, true, 2048, process);
	}

	public static void stream(InputStream input, OutputStream out, boolean closeOutput) throws Exception {
		stream(input, out, true, closeOutput);
	}

	public static void stream(InputStream input, OutputStream out, boolean closeInput, boolean closeOutput) throws Exception {
		stream(input, out, closeInput, closeOutput, 2048);
	}

	public static void stream(InputStream input, OutputStream out, boolean closeInput, boolean closeOutput, int buffer) throws Exception {
		stream(input, out, closeInput, closeOutput, buffer, null);
	}

	public static void stream(InputStream input, OutputStream out, boolean closeInput, boolean closeOutput, int buffer,
			InternalProcess proc) throws Exception {
		byte[] rb = new byte[buffer];
		int read;
		long count = 0;
		// available() is only an estimate of what can be read without blocking and may be 0, so
		// total is not a reliable size.
		long total = input.available();
		if (proc != null) {
			// Progress runs "Start", then "Streaming" after every chunk, then "Finishing" and
			// finally "Done", where the two flags flip to mark completion. The count is tracked
			// only when a process is given.
			proc.update("Start", "", true, false, count, total);
		}
		while ((read = input.read(rb)) != -1) {
			out.write(rb, 0, read);
			if (proc != null) {
				count += read;
				proc.update("Streaming", "", true, false, count, total);
			}
		}
		if (proc != null) {
			proc.update("Finishing", "", true, false, count, total);
		}
		if (closeInput) {
			input.close();
		}
		if (closeOutput) {
			out.close();
		}
		if (proc != null) {
			proc.update("Done", "", false, true, count, total);
		}
	}

	public static byte[] streamToBytes(InputStream input, boolean closeInput, int buffer) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		stream(input, baos, closeInput, true, buffer);
		return baos.toByteArray();
	}

	public static byte[] streamToBytes(InputStream input, boolean closeInput) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		stream(input, baos, closeInput, true);
		return baos.toByteArray();
	}

	public static String streamToString(InputStream input, boolean closeInput) throws Exception {
		StringOutputStream os = new StringOutputStream();
		stream(input, os, closeInput, true);
		return os.toString();
	}

	public static String streamToString(File file) throws Exception {
		// Reads the whole file and decodes it as UTF-8.
		return new String(streamToBytes(new FileInputStream(file), true), "UTF-8");
	}

}
