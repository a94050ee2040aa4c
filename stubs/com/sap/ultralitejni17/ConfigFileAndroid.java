// Stand-in for the unavailable com.sap.ultralitejni17 library: the configuration of a database file on Android.
package com.sap.ultralitejni17;

public interface ConfigFileAndroid extends Configuration {

	String getDatabaseName();
}
