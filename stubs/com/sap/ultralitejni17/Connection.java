// Stand-in for the unavailable com.sap.ultralitejni17 library: a connection to a database (implementation.H2Connection).
package com.sap.ultralitejni17;

public interface Connection {

	/** Table name that stands for every synchronized table. */
	String SYNC_ALL = "";

	void commit() throws ULjException;

	void release() throws ULjException;

	PreparedStatement prepareStatement(String sql) throws ULjException;

	String getOption(String option_name) throws ULjException;

	SyncParms createSyncParms(int stream_type, String user_name, String stream_parms_id) throws ULjException;

	void synchronize(SyncParms s_parms) throws ULjException;
}
