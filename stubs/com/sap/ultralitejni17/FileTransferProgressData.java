// Stand-in for the unavailable com.sap.ultralitejni17 library: progress type of the library's file transfers.
package com.sap.ultralitejni17;

public interface FileTransferProgressData {
}
