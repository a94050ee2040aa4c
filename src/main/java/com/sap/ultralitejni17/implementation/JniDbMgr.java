/*
 * Static entry point that opens or creates databases through native calls, builds file-transfer
 * and deploy-file objects, and tracks every connection it opens. Android configurations and
 * contexts first record the native library directory, package name and files directories in static
 * fields, and package-private getters hand these to other classes. Connect and CreateDatabase turn
 * a configuration into connection and creation strings, call the native layer, and add each
 * returned connection to a shared list while holding _lock. Release drains that list one
 * connection at a time and then calls the native release, while ReleaseConnection removes a single
 * entry.
 */
package com.sap.ultralitejni17.implementation;

import android.content.Context;
import android.content.res.Resources;

import com.sap.ultralitejni17.Configuration;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.FileTransfer;
import com.sap.ultralitejni17.ReceiveDeployFile;
import com.sap.ultralitejni17.ULjException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

public final class JniDbMgr {

	private static String _app_package_name;

	private static String _external_files_dir;

	private static String _files_dir;

	/**
	 * Two slots: index 0 holds the libcrypto path and index 1 the libssl path, filled only when
	 * enableRsaFipsSyncEncryption copies both files.
	 */
	private static String _fips_library[] = new String[2];

	public static String FILE_SEPARATOR = System.getProperty("file.separator");
	
	/**
	 * Guards _connections and the static path fields written by Connect, CreateDatabase and
	 * createFileTransferAndroid.
	 */
	private static Object _lock;

	/**
	 * Native library directory of the Android app, passed to JniFileTransfer and returned by
	 * getLibraryLocation.
	 */
	private static String _stream_library_location;

	/**
	 * Connections opened by Connect or CreateDatabase and not yet removed; read or change it only
	 * while holding _lock.
	 */
	static ArrayList<JniConnection> _connections;
	
	/**
	 * Created once here and thrown as a shared instance by JniException.outOfMemory.
	 */
	static JniException _out_of_memory;

	static JniException _critical_error;
	
	static {
		try {
			_lock = new Object();
			_connections = new ArrayList<JniConnection>();
			_out_of_memory = new JniException(-876);
			_critical_error = new JniException(-300, "fatal", null, null, null, -1);
		}
		catch (OutOfMemoryError e) {	
		}
		// Boolean.getBoolean reads a system property, so setting ultralitej.library.loaded to true
		// skips loading the native library here.
		if (!Boolean.getBoolean("ultralitej.library.loaded")) {
			System.loadLibrary("ultralitej17");
		}
	}
	
	
	
	public static Connection Connect(Configuration config) throws ULjException{

		if(config == null) {
			JniException.throwException(-735);
		}

		// The cast requires every Configuration passed in to be a JniConfigFile; any other
		// implementation fails with ClassCastException.
		JniConfigFile cfg = (JniConfigFile)config;

		synchronized(_lock) {
			if(cfg instanceof JniConfigFileAndroid) {
				JniConfigFileAndroid cfgAndroid = (JniConfigFileAndroid)cfg;
				Context ctx = cfgAndroid.getContext();
				if(ctx != null) {
					String lib_location = ctx.getApplicationInfo().nativeLibraryDir;
					setLibraryLocation(lib_location);
					_app_package_name = ctx.getPackageName();
					// The external directory is stored only when it exists, so otherwise
					// _external_files_dir keeps any earlier value.
					File file = ctx.getExternalFilesDir(null);
					if(file != null && file.exists()) {
						_external_files_dir = file.getPath();
					}
					file = ctx.getFilesDir();
					if(file != null) {
						_files_dir = file.getPath();
					}
				}
				else {
					JniException.throwException(-735);
				}
			}

			cfg.enableEncryption();
			String connectionStr = cfg.buildConnectionString();
			JniConnection conn = connect(connectionStr);
			// throwException always throws, so a null native result never reaches
			// setConnectionString below.
			if(conn == null) {
				JniException.throwException(-101);
			}
			else {
				// Registered before returning so that Release can close it later.
				_connections.add(conn);
			}
			conn.setConnectionString(connectionStr);

			return conn;
		}
			
	}
	
	public static Connection CreateDatabase(Configuration config) throws ULjException {

		if(config == null) {
			JniException.throwException(-735);
		}

		JniConfigFile cfg = (JniConfigFile)config;

		synchronized(_lock) {
			if(cfg instanceof JniConfigFileAndroid) {
				JniConfigFileAndroid cfg_android = (JniConfigFileAndroid)cfg;
				if(cfg_android.getContext() == null) {
					JniException.throwException(-735);
				}
			}

			// is_default_name stays true only when neither the configuration nor a DBF= entry in
			// its connection string supplies a name, and then no existing file is deleted.
			boolean is_default_name = false;
			String dbName = cfg.getDatabaseName();

			if(dbName == null) {
				is_default_name = true;

				String connectString = cfg.getConnectionString();

				if(connectString != null){
					// The search runs on an upper-cased copy so DBF= matches in any case, but the
					// name is cut from the original string to keep its case: for
					// UID=a;DBF=foo.udb;PWD=x, ;DBF= is found at 5, the name starts at 10 and the
					// next ; is at 17, giving foo.udb.
					String connectString_upper = connectString.toUpperCase();

					int first_single_quote = -1;
					if(connectString_upper.startsWith("DBF=")) {
						first_single_quote = 4;
					}
					else {
						int index = connectString_upper.indexOf(";DBF=");
						if(index != -1) {
							first_single_quote = index + 5;
						}
					}

					if(first_single_quote != -1) {
						int second_single_quote = connectString_upper.indexOf(';', first_single_quote);
						// With no following ; the name runs to the end of the string.
						if(second_single_quote == -1) {
							second_single_quote = connectString_upper.length();
						}
						is_default_name = false;
						dbName = connectString.substring(first_single_quote, second_single_quote);
					}
				}

			}
			else {
				is_default_name = false;
			}

			// A named database file that already exists is deleted before creation, and any
			// exception from the delete is ignored.
			if (!is_default_name) {
				cfg.setDatabaseName(dbName);
				String databasePath = cfg.buildFilePath();
				File f = new File(databasePath);
				if(f.exists()) {
					try {
						f.delete();
					}
					catch(Exception e) {
					}
				}
			}
			// Records the same Android paths as Connect; a null context was already rejected
			// above.
			if(cfg instanceof JniConfigFileAndroid) {
				JniConfigFileAndroid cfgAndroid = (JniConfigFileAndroid)cfg;
				Context ctx = cfgAndroid.getContext();
				if(ctx != null) {
					String lib_location = ctx.getApplicationInfo().nativeLibraryDir;
					setLibraryLocation(lib_location);
					_app_package_name = ctx.getPackageName();
					File file = ctx.getExternalFilesDir(null);
					if(file != null && file.exists()) {
						_external_files_dir = file.getPath();
					}
					file = ctx.getFilesDir();
					if(file != null) {
						_files_dir = file.getPath();
					}
				}
			}

			cfg.enableEncryption();
			String connectionStr = cfg.buildConnectionString();

			String creationStr = cfg.buildCreationString();
			JniConnection conn = createDatabase(connectionStr, creationStr);

			if(conn == null) {
				JniException.throwException(-101);
			}
			else {
				_connections.add(conn);
			}
			conn.setConnectionString(connectionStr);

			return conn;
		}
	}

	public static FileTransfer createFileTransfer(String ip_addr, int port, String id, String key) throws ULjException {
		return new JniFileTransfer(ip_addr, port, id, key);
	}

	/**
	 * Records the same Android paths as Connect, then builds a transfer that is given the native
	 * library directory.
	 */
	public static FileTransfer createFileTransferAndroid(Context ctx, String ip_addr, int port, String id, String key) throws ULjException {
		synchronized(_lock) {
			if(ctx != null) {
				String lib_location = ctx.getApplicationInfo().nativeLibraryDir;
				setLibraryLocation(lib_location);
				_app_package_name = ctx.getPackageName();
				File file = ctx.getExternalFilesDir(null);
				if(file != null && file.exists()) {
					_external_files_dir = file.getPath();
				}
				file = ctx.getFilesDir();
				if(file != null) {
					_files_dir = file.getPath();
				}
			}
			else {
				JniException.throwException(-735);
			}
			return new JniFileTransfer(ip_addr, port, id, key, _stream_library_location);
		}
	}

	public static ReceiveDeployFile createReceiveDeployFile(String appName, String filePath, boolean forServer) throws ULjException {
		return new JniReceiveDeployFile(appName, filePath, forServer);
	}

	static native void enableAesDb() throws ULjException;

	/**
	 * Enable RSA-FIPS sync encryption by copying the OpenSSL libcrypto and libssl raw
	 * resources into the application's files directory.
	 * 
	 * @param context the activity context
	 * @param fipsLibrarySuffix suffix (if any) of OpenSSL libcrypto.so and libssl.so library names
	 * @return <code>true</code> if successful, else <code>false</code>
	 * @throws ULjException if context or suffix is null
	 */
	public static boolean enableRsaFipsSyncEncryption(Context context, String fipsLibrarySuffix) throws ULjException {
		if(context != null && fipsLibrarySuffix != null) {
			String crypto_file_name = null;
			String ssl_file_name = null;

			// With suffix 1.0.0 the files become libcrypto.so.1.0.0 and libssl.so.1.0.0; an empty
			// suffix keeps the bare names.
			if(fipsLibrarySuffix.length() > 0) {
				crypto_file_name = "libcrypto.so" + "." + fipsLibrarySuffix;
				ssl_file_name = "libssl.so" + "." + fipsLibrarySuffix;
			}
			else {
				crypto_file_name = "libcrypto.so";
				ssl_file_name = "libssl.so";
			}

			// libssl is copied only if libcrypto succeeded, and the library paths are stored only
			// when both copies succeed.
			boolean ret = copyResourceToFilesDir(context, "libcrypto", crypto_file_name);
			if(ret) {
				ret = copyResourceToFilesDir(context, "libssl", ssl_file_name);
			}

			if(ret) {
				setFipsLibrary(0, context.getFilesDir().getPath() + FILE_SEPARATOR + crypto_file_name);
				setFipsLibrary(1, context.getFilesDir().getPath() + FILE_SEPARATOR + ssl_file_name);
			}
			else {
				return false;
			}
		}
		else {
			JniException.throwException(-735);
		}
		return true;
	}

	static String getApplicationPackageName() {
		return _app_package_name;
	}

	static String getExternalFilesDir() {
		return _external_files_dir;
	}

	static String getFilesDir() {
		return _files_dir;
	}

	/**
	 * Index 0 is libcrypto and 1 is libssl; each stays null until enableRsaFipsSyncEncryption
	 * succeeds.
	 */
	static String getFipsLibrary(int index) {
		return _fips_library[index];
	}

	static String getLibraryLocation() {
		return _stream_library_location;
	}

	private static void setFipsLibrary(int index, String father) {
		_fips_library[index] = father;
	}

	private static void setLibraryLocation(String fn_as_father) {
		_stream_library_location = fn_as_father;
	}


	static native JniConnection connect(String connectionStr) throws ULjException;

	/**
	 * Streams the named raw resource in 4096-byte chunks into a file of the given name in the
	 * files directory, replacing any existing file; any exception, including a missing resource,
	 * yields false.
	 */
	private static boolean copyResourceToFilesDir(Context ctx, String resourceName, String fileName) {
		Resources r = ctx.getResources();
		int read = 1;
		int resId;
		byte[] buffer;
		try {
			resId = getResourceId(ctx, resourceName);
			buffer = new byte[4096];
			InputStream inputstream = r.openRawResource(resId);
			FileOutputStream fos = new FileOutputStream(ctx.getFilesDir().getPath() + JniDbMgr.FILE_SEPARATOR + fileName);
			// The loop reads until read returns -1 at the end of the stream.
			while ((read = inputstream.read(buffer, 0, buffer.length)) != -1) {
				fos.write(buffer, 0, read);
			}
			fos.close();
			inputstream.close();
		}
		catch (Exception e) {
			return false;
		}
		return true;
	}

	static native JniConnection createDatabase(String connectString,
			String creationString) throws ULjException;

	public static native void createDatabaseFromDeployFile(String dfprbFile, String newDbFile, String userId, String encKey) throws ULjException;


	/**
	 * Finds the raw resource id by reflection on the app's generated R$raw class, reading the
	 * static int field with the given name; a missing class or field throws.
	 */
	private static int getResourceId(Context ctx, String name) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
		Class clazz_r;
		String str_r;
		Field field;
		int i;

		str_r = "$raw";
		clazz_r = Class.forName(ctx.getPackageName() + ".R" + str_r);
		field = clazz_r.getField(name);
		i = field.getInt(null);
		return i;
	}

	public static native void release() throws ULjException;

	/**
	 * Each pass reads the first listed connection under the lock but releases it outside the lock;
	 * the loop ends only when the list is empty, and a ULjException from one connection is ignored
	 * so the others are still processed.
	 */
	public static void Release() throws ULjException {
		while(true) {
			JniConnection conn = null;
			synchronized(_lock) {
				if(!_connections.isEmpty()) {
					conn = _connections.get(0);
				}
			}
			if(conn == null) {
				break;
			}
			try {
				conn.verifyObjectAlive();
				conn.release();
			}
			catch(ULjException e) {
			}
		}
		
		// The native layer is released only after the connection list has drained.
		release();		
	}

	/**
	 * A connection that is not in the list leaves the list unchanged.
	 */
	public static void ReleaseConnection(JniConnection conn) throws ULjException {
		synchronized(_lock) {
			_connections.remove(conn);
		}
	}
	
	static JniException JniCreateException(int error, int sql_offset) {
		return new JniException(error, sql_offset);
	}
}
