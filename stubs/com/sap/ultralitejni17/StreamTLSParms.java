// Stand-in for the unavailable com.sap.ultralitejni17 library: TLS stream parameters (implementation.JniStreamTLSParms).
package com.sap.ultralitejni17;

public interface StreamTLSParms {

	void setTrustedCertificates(String file) throws ULjException;
}
