// Stand-in for the unavailable com.sap.ultralitejni17 library: the client side of a synchronization with the sync server at the stream's host and port.
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.SyncObserver;
import com.sap.ultralitejni17.ULjException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Reports the states of a synchronization to the observer in order, STARTING and CONNECTING first,
 * then those of the exchange, then DISCONNECTING and DONE, or ERROR when it fails. The observer's
 * answer is not read: the app answers false and lets the synchronization run on.
 */
final class SyncClient {

	private SyncClient() {
	}

	static void synchronize(java.sql.Connection db, JniSyncParms parms) throws ULjException {
		JniSyncResult result = new JniSyncResult();
		parms._sync_result = result;
		try {
			report(parms, SyncObserver.States.STARTING);
			report(parms, SyncObserver.States.CONNECTING);
			try {
				exchange(db, parms, result);
			} catch (IOException e) {
				// The server cannot be reached or the stream broke.
				JniStreamTCPIPParms stream = parms._stream_parms;
				JniException ex = new JniException(-1305, e.getClass().getSimpleName(), stream.getHost() + ":" + stream.getPort(), String.valueOf(e.getMessage()), null, -1);
				ex.initCause(e);
				throw ex;
			}
			report(parms, SyncObserver.States.DISCONNECTING);
			report(parms, SyncObserver.States.DONE);
		} catch (ULjException e) {
			report(parms, SyncObserver.States.ERROR);
			throw e;
		}
	}

	static void report(JniSyncParms parms, int state) {
		if (parms._observer != null) {
			parms._observer.syncProgress(state, parms._sync_result);
		}
	}

	/**
	 * The exchange with the sync server: reaches parms' stream host and port (the liveness timeout in
	 * seconds), sends the user, password, script version and changed rows of parms' table order,
	 * applies the rows sent back to db in one transaction and counts both ways in result, reporting
	 * its states in between. Until that exchange is written here, the server is only reached and
	 * the synchronization fails as a server error, so that no login passes unchecked.
	 */
	private static void exchange(java.sql.Connection db, JniSyncParms parms, JniSyncResult result) throws IOException, ULjException {
		JniStreamTCPIPParms stream = parms._stream_parms;
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(stream.getHost(), stream.getPort()), stream._liveness_timeout * 1000);
		}
		JniException.throwException(-857, "no synchronization exchange");
	}
}
