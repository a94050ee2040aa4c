// Stand-in for the unavailable com.sap.ultralitejni17 library: type of the library's event notifications.
package com.sap.ultralitejni17;

public interface ULjEvent {
}
