// Stand-in for the unavailable com.sap.ultralitejni17 library: opens and creates databases (through implementation.H2DbMgr).
package com.sap.ultralitejni17;

import android.content.Context;

import com.sap.ultralitejni17.implementation.H2DbMgr;
import com.sap.ultralitejni17.implementation.JniConfigFileAndroid;

public final class DatabaseManager {

	private DatabaseManager() {
	}

	/** A name that is not an absolute path lies in the context's data directory. */
	public static ConfigFileAndroid createConfigurationFileAndroid(String db_name, Context context) throws ULjException {
		return new JniConfigFileAndroid(db_name, context);
	}

	public static Connection createDatabase(Configuration config) throws ULjException {
		return H2DbMgr.createDatabase(config);
	}

	public static Connection connect(Configuration config) throws ULjException {
		return H2DbMgr.connect(config);
	}
}
