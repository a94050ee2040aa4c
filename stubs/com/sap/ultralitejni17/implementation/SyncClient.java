// Stand-in for the unavailable com.sap.ultralitejni17 library: the client side of a synchronization with the sync server at the stream's host and port.
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.SyncObserver;
import com.sap.ultralitejni17.ULjException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports the states of a synchronization to the observer in order, STARTING and CONNECTING first,
 * then those of the exchange, then DISCONNECTING and DONE, or ERROR when it fails. The observer's
 * answer is not read: the app answers false and lets the synchronization run on.
 */
final class SyncClient {

	/** Where the server takes the requests; a request asks for the tables of its script version or synchronizes them. */
	static final String PATH = "/sync";
	static final int TABLES = 1, SYNC = 2;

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
			} catch (SQLException e) {
				throw H2DbMgr.error(e);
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
	 * The exchange with the sync server at parms' stream host and port (the liveness timeout in
	 * seconds): asks for the tables of the script version; sends of each table the key and hash of
	 * every row and, where the server takes uploads, the rows changed and the keys of the rows
	 * deleted since the last synchronization; then applies what the server sends back, its rows that
	 * differ and the keys of the rows it does not have, to db in one transaction, with the key and
	 * hash of each uploaded table's rows in UL.SYNCED.
	 */
	private static void exchange(java.sql.Connection db, JniSyncParms parms, JniSyncResult result) throws IOException, SQLException, ULjException {
		report(parms, SyncObserver.States.SENDING_HEADER);
		DataInputStream in = post(parms, TABLES, new byte[0], result);
		List<SyncStream.Table> listed = new ArrayList<SyncStream.Table>();
		Map<String, Boolean> uploads = new HashMap<String, Boolean>();
		for (int n = in.readInt(); n > 0; n--) {
			String name = in.readUTF();
			uploads.put(name, in.readBoolean());
			listed.add(SyncStream.Table.of(db, name, SyncStream.readStrings(in)));
		}
		// The table order of parms comes first, the others follow in the server's order.
		List<String> order = Arrays.asList(String.valueOf(parms.getTableOrder()).toUpperCase().split(","));
		listed.sort((a, b) -> Integer.compare(rank(order, a.name), rank(order, b.name)));
		Map<String, SyncStream.Table> tables = new LinkedHashMap<String, SyncStream.Table>();
		for (SyncStream.Table table : listed) {
			tables.put(table.name, table);
		}

		// The upload: per table its changes and what the client has.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		Map<String, Map<String, String>> synced = new HashMap<String, Map<String, String>>();
		out.writeInt(tables.size());
		for (SyncStream.Table table : tables.values()) {
			report(parms, SyncObserver.States.SENDING_TABLE);
			Map<String, Object[]> rows = new LinkedHashMap<String, Object[]>();
			Map<String, String> has = new LinkedHashMap<String, String>();
			try (PreparedStatement st = db.prepareStatement("select * from " + table.name)) {
				ResultSet rs = st.executeQuery();
				while (rs.next()) {
					Object[] row = table.values(rs);
					String key = table.key(row);
					rows.put(key, row);
					has.put(key, SyncStream.hash(row));
				}
			}
			List<String> deleted = new ArrayList<String>();
			List<Object[]> changed = new ArrayList<Object[]>();
			if (uploads.get(table.name)) {
				Map<String, String> before = synced(db, table.name);
				for (String key : before.keySet()) {
					if (!has.containsKey(key)) {
						deleted.add(key);
					}
				}
				for (Map.Entry<String, String> row : has.entrySet()) {
					if (!row.getValue().equals(before.get(row.getKey()))) {
						changed.add(rows.get(row.getKey()));
					}
				}
				synced.put(table.name, new HashMap<String, String>(has));
			}
			out.writeUTF(table.name);
			SyncStream.writeStrings(out, table.columns);
			SyncStream.writeStrings(out, deleted);
			out.writeInt(changed.size());
			for (Object[] row : changed) {
				SyncStream.writeRow(out, row);
			}
			SyncStream.writeStrings(out, new ArrayList<String>(has.keySet()));
			SyncStream.writeStrings(out, new ArrayList<String>(has.values()));
			report(parms, SyncObserver.States.SENDING_DATA);
		}
		report(parms, SyncObserver.States.FINISHING_UPLOAD);
		out.flush();
		in = post(parms, SYNC, body.toByteArray(), result);
		report(parms, SyncObserver.States.PROCESSING_UPLOAD_ACK);

		// The download: per table the keys of rows to delete and the rows to put.
		report(parms, SyncObserver.States.WAITING_FOR_DOWNLOAD);
		result._total_download_rows = in.readInt();
		for (int n = in.readInt(); n > 0; n--) {
			report(parms, SyncObserver.States.RECEIVING_TABLE);
			SyncStream.Table table = tables.get(in.readUTF());
			Map<String, String> known = synced.get(table.name);
			for (String key : SyncStream.readStrings(in)) {
				table.delete(key);
				result._received_rows++;
				if (known != null) {
					known.remove(key);
				}
			}
			for (int rows = in.readInt(); rows > 0; rows--) {
				Object[] row = SyncStream.readRow(in, table.columns.size());
				table.put(row);
				result._received_rows++;
				if (known != null) {
					known.put(table.key(row), SyncStream.hash(row));
				}
			}
			report(parms, SyncObserver.States.RECEIVING_DATA);
		}
		for (SyncStream.Table table : tables.values()) {
			table.close();
		}
		report(parms, SyncObserver.States.CHECKING_RI);
		for (Map.Entry<String, Map<String, String>> table : synced.entrySet()) {
			try (PreparedStatement delete = db.prepareStatement("delete from UL.SYNCED where TABLE_NAME = ?");
					PreparedStatement insert = db.prepareStatement("insert into UL.SYNCED values(?, ?, ?)")) {
				delete.setString(1, table.getKey());
				delete.executeUpdate();
				for (Map.Entry<String, String> row : table.getValue().entrySet()) {
					insert.setString(1, table.getKey());
					insert.setString(2, row.getKey());
					insert.setString(3, row.getValue());
					insert.addBatch();
				}
				insert.executeBatch();
			}
		}
		report(parms, SyncObserver.States.COMMITTING_DOWNLOAD);
		db.commit();
		// The server needs no acknowledgement: what the client has is sent with the next upload.
		report(parms, SyncObserver.States.SENDING_DOWNLOAD_ACK);
	}

	private static int rank(List<String> order, String table) {
		int rank = order.indexOf(table.toUpperCase());
		return rank < 0 ? order.size() : rank;
	}

	/** Key and hash of each row of the table as it was at the end of the last synchronization. */
	private static Map<String, String> synced(java.sql.Connection db, String table) throws SQLException {
		Map<String, String> rows = new HashMap<String, String>();
		try (PreparedStatement st = db.prepareStatement("select ROW_KEY, ROW_HASH from UL.SYNCED where TABLE_NAME = ?")) {
			st.setString(1, table);
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				rows.put(rs.getString(1), rs.getString(2));
			}
		}
		return rows;
	}

	/**
	 * Sends the user, password, script version, the kind of request and the body; the answer starts
	 * with 0, or with an error code and the two parameters of its message.
	 */
	private static DataInputStream post(JniSyncParms parms, int kind, byte[] body, JniSyncResult result) throws IOException, ULjException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(request);
		out.writeUTF(parms.getUserName());
		out.writeUTF(parms.getPassword() == null ? "" : parms.getPassword());
		out.writeUTF(String.valueOf(parms.getVersion()));
		out.writeByte(kind);
		out.write(body);

		JniStreamTCPIPParms stream = parms._stream_parms;
		// Real UltraLite synchronizes with a MobiLink server over its own protocol, but this stub
		// sends each request as a plain HTTP POST to PATH on the stream's host and port, in this
		// class's own binary form, so only a server that reads that form can answer it.
		HttpURLConnection http = (HttpURLConnection) new URL("http", stream.getHost(), stream.getPort(), PATH).openConnection();
		http.setConnectTimeout(parms.getLivenessTimeout() * 1000);
		http.setReadTimeout(parms.getLivenessTimeout() * 1000);
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		http.setFixedLengthStreamingMode(request.size());
		try (OutputStream to = http.getOutputStream()) {
			request.writeTo(to);
		}
		result._sent_bytes += request.size();
		if (kind == SYNC) {
			report(parms, SyncObserver.States.WAITING_FOR_UPLOAD_ACK);
		}
		if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + http.getResponseCode());
		}
		byte[] response;
		try (java.io.InputStream from = http.getInputStream()) {
			response = from.readAllBytes();
		}
		result._received_bytes += response.length;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(response));
		int code = in.readInt();
		if (code != 0) {
			throw new JniException(code, in.readUTF(), in.readUTF(), null, null, -1);
		}
		return in;
	}
}
