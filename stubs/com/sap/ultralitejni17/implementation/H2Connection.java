// Stand-in for the unavailable com.sap.ultralitejni17 library: a connection to a database, over an H2 connection that commits only when told.
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.SyncParms;
import com.sap.ultralitejni17.ULjException;

final class H2Connection implements Connection {

	final java.sql.Connection _db;

	H2Connection(java.sql.Connection db) {
		_db = db;
	}

	public void commit() throws ULjException {
		H2DbMgr.jdbc(() -> {
			_db.commit();
			return null;
		});
	}

	/** What is not committed is rolled back. */
	public void release() throws ULjException {
		H2DbMgr.jdbc(() -> {
			_db.close();
			return null;
		});
	}

	public PreparedStatement prepareStatement(String sql) throws ULjException {
		return new H2PreparedStatement(_db, sql);
	}

	/** null for an option that the database does not hold. */
	public String getOption(String option_name) throws ULjException {
		return H2DbMgr.jdbc(() -> {
			try (java.sql.PreparedStatement st = _db.prepareStatement("select VALUE from UL.OPTIONS where NAME = ?")) {
				st.setString(1, option_name);
				java.sql.ResultSet rs = st.executeQuery();
				return rs.next() ? rs.getString(1) : null;
			}
		});
	}

	public SyncParms createSyncParms(int stream_type, String user_name, String stream_parms_id) throws ULjException {
		return new JniSyncParms(stream_type, user_name, stream_parms_id);
	}

	public void synchronize(SyncParms s_parms) throws ULjException {
		SyncClient.synchronize(_db, (JniSyncParms) s_parms);
	}
}
