// Stand-in for the unavailable com.sap.ultralitejni17 library: HTTPS stream parameters (implementation.JniStreamHTTPSParms).
package com.sap.ultralitejni17;

public interface StreamHTTPSParms {
}
