// Stand-in for the unavailable com.sap.ultralitejni17 library: type of the library's warning information.
package com.sap.ultralitejni17;

public interface SQLInfo {
}
