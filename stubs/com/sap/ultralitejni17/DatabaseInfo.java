// Stand-in for the unavailable com.sap.ultralitejni17 library: type of the library's database information.
package com.sap.ultralitejni17;

public interface DatabaseInfo {
}
