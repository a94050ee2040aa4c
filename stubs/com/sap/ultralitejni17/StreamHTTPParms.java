// Stand-in for the unavailable com.sap.ultralitejni17 library: HTTP stream parameters (implementation.JniStreamHTTPParms).
package com.sap.ultralitejni17;

public interface StreamHTTPParms {
}
