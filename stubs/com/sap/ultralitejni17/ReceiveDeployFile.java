// Stand-in for the unavailable com.sap.ultralitejni17 library: type of the library's deploy-file receivers.
package com.sap.ultralitejni17;

public interface ReceiveDeployFile {
}
