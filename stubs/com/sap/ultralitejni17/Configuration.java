// Stand-in for the unavailable com.sap.ultralitejni17 library: a database configuration (see implementation.JniConfigFile).
package com.sap.ultralitejni17;

public interface Configuration {
}
