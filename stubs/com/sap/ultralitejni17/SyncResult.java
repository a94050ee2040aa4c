// Stand-in for the unavailable com.sap.ultralitejni17 library: the counters of a synchronization (implementation.JniSyncResult).
package com.sap.ultralitejni17;

public interface SyncResult {

	long getReceivedByteCount();

	long getSentByteCount();

	long getReceivedRowCount();

	long getTotalDownloadRowCount();
}
