// Stand-in for the unavailable com.sap.ultralitejni17 library: the configuration of a database file.
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.Configuration;
import com.sap.ultralitejni17.ULjException;

abstract class JniConfigFile implements Configuration {

	protected String _db_name;

	JniConfigFile(String db_name) throws ULjException {
		_db_name = db_name;
	}

	public String getDatabaseName() {
		return _db_name;
	}

	void setDatabaseName(String db_name) {
		_db_name = db_name;
	}

	/** No connection string is given besides the file name. */
	String getConnectionString() {
		return null;
	}

	/** No encryption key is given. */
	void enableEncryption() {
	}

	String buildConnectionString() {
		return "DBF=" + buildFilePath();
	}

	String buildCreationString() {
		return "";
	}

	/** The full path of the database file. */
	protected abstract String buildFilePath();
}
