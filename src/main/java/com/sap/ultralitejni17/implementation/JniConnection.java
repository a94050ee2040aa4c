/*
 * Wraps a native database connection handle, passed to the JniBase constructor, and sends most
 * operations to native methods. The Java code adds SQL helpers, maps property names, builds SET
 * OPTION statements, picks sync certificates and turns native notification codes into events.
 * _connection_string is kept so dropDatabase can drop the database and reconnect this object after
 * a failed drop; it is only set through setConnectionString. _sync_observer and _so_sync_result
 * are always set together by setSyncObserver.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.DatabaseInfo;
import com.sap.ultralitejni17.DecimalNumber;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.SQLInfo;
import com.sap.ultralitejni17.SyncObserver;
import com.sap.ultralitejni17.SyncParms;
import com.sap.ultralitejni17.SyncResult;
import com.sap.ultralitejni17.ULjEvent;
import com.sap.ultralitejni17.ULjException;
import com.sap.ultralitejni17.UUIDValue;
import com.sap.ultralitejni17.ValidateDatabaseProgressData;
import com.sap.ultralitejni17.ValidateDatabaseProgressListener;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Java implementation of Connection
 */

final class JniConnection extends JniBase implements Connection
{  
	/**
	 * Constructor not to be accessed from client code
	 * 
	 * @param id the database connection handle
	 */
	JniConnection(long id)
	{
		super(id);
	}
	
	/**
	 * Helper method to execute sql that does not return a result set
	 * 
	 * @param sql the sql to execute
	 * @throws ULjException if the sql or execution thereof fails.
	 */
	private void executeSql(String sql) 
	throws ULjException
	{

		// The statement is closed in the finally block even when execute throws, and the execute
		// error is still passed to the caller.
		PreparedStatement prep_stmt = prepareStatement(sql);
		try
		{
			prep_stmt.execute();
		}
		finally
		{
			prep_stmt.close();
		}
	}
	
	/**
	 * Helper method to determine if the UL database has the SyncCertificates setting
	 * 
	 * @return true if the SyncCertificates setting is present; false otherwise
	 */
	private boolean isCertificateInDatabase()
	{
		// Any ULjException from preparing or running the query gives false, so synchronize then
		// treats the database as lacking the setting and uses truststore certificates; errors from
		// closing are ignored so they cannot replace the return value.
		PreparedStatement prep_stmt = null;
		ResultSet rset = null;
		try
		{
			prep_stmt = prepareStatement("SELECT setting FROM SYSULDATA WHERE name = 'SyncCertificates'");
			rset = prep_stmt.executeQuery();
			return rset.next();
		}
		catch (ULjException ulje)
		{
			return false;
		}
		finally
		{
			if (rset != null)
			{
				try
				{
					rset.close();
				}
				catch (ULjException ulje)
				{ }
			}
			if (prep_stmt != null)
			{
				try
				{
					prep_stmt.close();
				}
				catch (ULjException ulje)
				{ }
			}
		}
	}
	
	public native void cancelWaitForEvent()
	throws ULjException;

	public native void changeEncryptionKey(String new_key) throws ULjException;

	public native void checkpoint()
	throws ULjException;

	public native void commit()
	throws ULjException;

	public DecimalNumber createDecimalNumber(int precision, int scale)
	throws ULjException
	{
		return new JniDecimalNumber(precision, scale);
	}

	public DecimalNumber createDecimalNumber(int precision, int scale, String value)
	throws ULjException
	{
		JniDecimalNumber dec_num = new JniDecimalNumber(precision, scale);
		dec_num.set(value);
		return dec_num;
	}
	
	public native PreparedStatement prepareStatement(String sql)
	throws ULjException;

	public SyncParms createSyncParms(int stream_type,String user_name,String stream_parms_id) 
	throws ULjException
	{
		// Both identifiers are checked before the liveness check, so a bad identifier is reported
		// even when the connection is no longer alive.
		JniSupport.validateIdentifier(2,user_name);
		JniSupport.validateIdentifier(3,stream_parms_id);
		verifyObjectAlive();
		return new JniSyncParms(stream_type, user_name, stream_parms_id, JniDbMgr.getLibraryLocation());
	}

	public SyncParms createSyncParms(String user_name,String stream_parms_id) 
	throws ULjException
	{
		// Delegates with a stream type of 0.
		return createSyncParms(0, user_name, stream_parms_id);
	}

	public native UUIDValue createUUIDValue()
	throws ULjException;

	public void dropDatabase() 
	throws ULjException
	{
		// The connection is closed and released from the manager before the drop, because the drop
		// uses only the saved connection string, not this handle.
		release(); // throws ULjException
		try
		{
			ulcDropDatabase(_connection_string);
		}
		catch (ULjException ulje)
		{
			// reconnect so this connection stays usable after a failed drop
			if (ulje.getErrorCode() == -651) 
			{
				try
				{
					// Only for error code -651 does it reconnect, copying the new connection's
					// native handle into this object; a failed reconnect is ignored, and the
					// original drop error is rethrown in every case.
					_native_id = JniDbMgr.connect(_connection_string)._native_id;
				}
				catch (ULjException ulje2)
				{ }
			}
			throw ulje;
		}
	}

	public DatabaseInfo getDatabaseInfo() 
	throws ULjException
	{
		return new JniDatabaseInfo(this);
	}

	public String getDatabaseProperty(String name)
	throws ULjException
	{
		// "page_size" becomes "PageSize" and "database_name" becomes "Name"; any other name, and
		// null, goes to getOption unchanged.
		if (name != null)
		{
			if (name.equals("page_size"))
				name = "PageSize";
			else if (name.equals("database_name"))
				name = "Name";
		}
		return getOption(name);
	}

	native int getIncrementalReads();

	native int getIncrementalWrites();

	public Date getLastDownloadTime(String user_name) 
	throws ULjException
	{
		Calendar dls = new GregorianCalendar();
		// Clearing the calendar means any field the native call does not fill keeps its cleared
		// default instead of the current time.
		dls.clear();
		ulcGetLastDownloadTime(user_name,dls);
		return dls.getTime();
	}

	public native long getLastIdentity();

	public SQLInfo getLastWarning()
	{
		// These arrays are filled in place by getErrorInfo; if it leaves them untouched the result
		// has codes 0 and -1 and null state strings.
		String[] nState = { null, null, null };
		int[] nCodes = { 0, -1 };

		getErrorInfo(nCodes, nState);
	
		return new JniSQLInfo(nCodes[0], nCodes[1], nState[0], nState[1], nState[2]);
	}

	public native String getOption(String option_name)
	throws ULjException;
	
	public byte getState()
	throws ULjException
	{
		try
		{
			// A successful page size read is the only test of whether the database is running; any
			// ULjException gives 0.
			getDatabaseProperty("page_size");
			return 1; // if we got here the database must be running
		}
		catch (ULjException ulje)
		{ }
		
		return 0;
	}

	native String getStoreStatistics();

	public SyncObserver getSyncObserver()
	{
		return _sync_observer;
	}

	public SyncResult getSyncResult()
	{
		JniSyncResult sync_result = new JniSyncResult();
		// The native call fills the new result object in place.
		ulcGetSyncResult(sync_result);
		return sync_result;
	}

	public void registerForEvent(short event_type,String param) 
    throws ULjException
	{

		// A false return from the native registration becomes error -735.
		if (!ulcRegisterForEvent(event_type,(short)1,
				(short)2,(short)3,param,true))
					JniException.throwException(-735);
	}

	public void release() 
	throws ULjException
	{
		// The native close runs first; if it throws, the connection is not released from the
		// manager.
		ulcClose();
		JniDbMgr.ReleaseConnection(this); // throws ULjException				
	}

	public native void resetLastDownloadTime(String user_name)
	throws ULjException;

	public native void rollback()
	throws ULjException;

	public native void rollbackPartialDownload()
	throws ULjException;

	void setConnectionString(String connection_string)
	{
		_connection_string = connection_string;
	}
	
	public void setDatabaseId(int db_id)
	throws ULjException
	{
		// For example, db_id 42 runs SET OPTION global_database_id = '42'.
		setOption("global_database_id",Integer.toString(db_id));
	}

	/**
	 * The option name is put into the SQL unquoted. The value is put in quotes, so it's becomes
	 * 'it''s', and a null value becomes the text 'null' through String.valueOf.
	 */
	public void setOption(String option_name, String option_value)
	throws ULjException
	{
		// quotes in the value are doubled so it stays a single string literal
		executeSql("SET OPTION "+option_name+" = '"+String.valueOf(option_value).replace("'", "''")+"'");
	}
	
	public void setSyncObserver(SyncObserver sync_observer)
	{
		_sync_observer = sync_observer;
        // A result object is created only when an observer is given; passing null clears both
        // fields and is still passed on to the native layer.
        _so_sync_result = (sync_observer != null) ? new JniSyncResult() : null;
		ulcSetSyncObserver(sync_observer,_so_sync_result);
	}

	public void synchronize(SyncParms s_parms)
	throws ULjException
	{
		// Null parameters are reported as error -735.
		if (s_parms == null)
			JniException.throwException(-735);

		// The buffer stays null unless the stream is HTTPS or TLS, has no explicit trusted
		// certificates and the database has no SyncCertificates setting. In that case a buffer
		// already held by the stream parms is used, or the truststore is read once to fill it.
		byte[] x509_cert_buf = null;
		if (s_parms.getStreamParms() instanceof JniStreamHTTPSParms)
		{
			JniStreamHTTPSParms https_parms = (JniStreamHTTPSParms)s_parms.getStreamParms();
			if (https_parms.getTrustedCertificates() == null)
			{
				// only read from the truststore if the database does not have SyncCertificates set
				if (!isCertificateInDatabase())
				{
					x509_cert_buf = https_parms.getTrustedCertificatesBuffer();
					if (x509_cert_buf == null)
					{
						https_parms.readCertificatesFromTrustStore();
						x509_cert_buf = https_parms.getTrustedCertificatesBuffer();
					}
				}
			}			
		}
		else if (s_parms.getStreamParms() instanceof JniStreamTLSParms)
		{
			JniStreamTLSParms tls_parms = (JniStreamTLSParms)s_parms.getStreamParms();
			if (tls_parms.getTrustedCertificates() == null)
			{
				// only read from the truststore if the database does not have SyncCertificates set
				if (!isCertificateInDatabase())
				{
					x509_cert_buf = tls_parms.getTrustedCertificatesBuffer();
					if (x509_cert_buf == null)
					{
						tls_parms.readCertificatesFromTrustStore();
						x509_cert_buf = tls_parms.getTrustedCertificatesBuffer();
					}
				}			
			}						
		}
		String parms = s_parms.toString().trim();
		// The observer comes from the sync parameters, not from setSyncObserver, and a result
		// object is made only when that observer is present; both casts require the parms to be a
		// JniSyncParms.
		SyncObserver so = ((JniSyncParms)s_parms)._observer;
		JniSyncResult sync_result = (so != null) ? new JniSyncResult() : null;
		try
		{
			ulcSynchronize(parms,so,sync_result,x509_cert_buf);
	    }
		finally
		{
			((JniSyncParms)s_parms)._sync_result = (JniSyncResult)getSyncResult();
		}
	}

	public void unregisterForEvent(short event_type,String param)
    throws ULjException
	{

		// Same native call as registration with is_register false; failure also becomes error
		// -735.
		if (!ulcRegisterForEvent(event_type,(short)1,
				(short)2,(short)3,param,false))
					JniException.throwException(-735);
	}

	public void validateDatabase(int flags,ValidateDatabaseProgressListener listener,String data_directory)
	throws ULjException
	{
		// A new progress data object is created for each validation and passed to the native call
		// with the listener.
		ValidateDatabaseProgressData vdpi = new JniValidateDatabaseProgressData();
		ulcValidateDatabase(flags,listener,vdpi,data_directory);
	}
	
	public ULjEvent waitForEvent(int timeout)
	throws ULjException
	{

		// The timeout goes straight to the native wait. Type 1 gets a table_name parameter when
		// the native side supplies one, types 2 and 3 give events without parameters, and any
		// other value returns null.
		short match_type = ulcGetNotification((short)1,
				(short)2,(short)3,timeout);

		switch (match_type)
		{
			case 1:
	        {
	        	JniULjEvent ev = new JniULjEvent((short)match_type);
				String table_name = ulcGetNotificationParameter("table_name");
				if (table_name != null)
					ev.setParameter("table_name",table_name);
				return ev;
	        }

	        case 2:
	        {
	        	return new JniULjEvent((short)match_type);
	        }
		
	        case 3:
	        {
				return new JniULjEvent((short)match_type);
			}
	    }
		return null;
	}
	
	private native short ulcGetNotification(short sync_or_msg, short for_client_or_db, short for_db_or_table, int timeout);

	private native boolean ulcRegisterForEvent(short event_type,short sync_or_msg,short for_client_or_db,short for_db_or_table,String param,boolean is_register);

	/**
	* Counts the rows in the local database that would be uploaded if a synchronization was
	* performed at the time this method is called.
	*
	* @param table_name    The table whose uploadable rows are counted.
	* @param upload_stream_type The type of data stream intended for the upload.
	*
	* @return The number of rows that would be uploaded.
	* @throws ULjException if the count fails
	*/
	native long countUploadRows(String table_name, int upload_stream_type) throws ULjException;
	
    private native void getErrorInfo(int[] codes, String[] state);

    private native void ulcValidateDatabase(int flags,ValidateDatabaseProgressListener listener,ValidateDatabaseProgressData vdpi, String data_directory)
    throws ULjException;

    private native void ulcGetSyncResult(JniSyncResult sync_result);
	
    private native void ulcSynchronize(String parms, SyncObserver observer, JniSyncResult sync_result, byte[] x509_cert_buf)
    throws ULjException;
    
    private native void ulcGetLastDownloadTime(String user_name, Calendar dls)
    	throws ULjException;

	private native String ulcGetNotificationParameter(String notification_param);
  
	private native void ulcClose()
	throws ULjException;

    private static native void ulcDropDatabase(String connection_string)
    throws ULjException;

    private native void ulcSetSyncObserver(SyncObserver observer, JniSyncResult sync_result);
    
    /**
     * Set through setConnectionString; dropDatabase uses it both to drop the database and to
     * reconnect after error -651.
     */
    private String _connection_string;
    
    private SyncObserver _sync_observer;

    /**
     * Given to the native layer with the observer so observer callbacks have a result object to
     * fill; it is null exactly when no observer is set.
     */
    private JniSyncResult _so_sync_result;
}
