// Stand-in for the unavailable com.sap.ultralitejni17 library: where the sync stream connects to.
package com.sap.ultralitejni17;

public interface StreamTCPIPParms {

	void setExtraParameters(String parms);

	void setHost(String host);

	void setPort(int port);
}
