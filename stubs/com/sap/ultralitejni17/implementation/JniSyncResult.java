// Stand-in for the unavailable com.sap.ultralitejni17 library: the counters of a synchronization, kept up by SyncClient.
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.SyncResult;

final class JniSyncResult implements SyncResult {

	long _received_bytes;
	long _sent_bytes;
	long _received_rows;
	long _total_download_rows;

	public long getReceivedByteCount() {
		return _received_bytes;
	}

	public long getSentByteCount() {
		return _sent_bytes;
	}

	public long getReceivedRowCount() {
		return _received_rows;
	}

	public long getTotalDownloadRowCount() {
		return _total_download_rows;
	}

	@Override
	public String toString() {
		return "sent " + _sent_bytes + " bytes, received " + _received_rows + " of " + _total_download_rows + " rows, " + _received_bytes + " bytes";
	}
}
