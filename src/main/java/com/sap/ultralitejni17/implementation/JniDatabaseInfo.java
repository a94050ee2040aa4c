package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.DatabaseInfo;
import com.sap.ultralitejni17.ULjException;

/**
 * Database performance statistics class
 */
final class JniDatabaseInfo implements DatabaseInfo 
{  
   /**
    * Returns the number of rows to upload for the local database for the given table name and data
    * stream type.
    * 
    * @param table_name The name of the table to count the uploadable rows for.
    * @param data_stream_type The type of data stream in which the resulting rows will be used.
    * @return The number of uploadable rows, capped at Integer.MAX_VALUE, or -1 if the count
    * could not be obtained.
    */
	public int getNumberRowsToUpload(String table_name, int data_stream_type)
	{
        long actual = -1;
		try
		{
			actual = _conn.countUploadRows(table_name,data_stream_type);
			
			// Large counts are capped so the narrowing cast cannot wrap to a negative value.
			if (actual > Integer.MAX_VALUE)
			    actual = Integer.MAX_VALUE;
		}
		catch (ULjException ulje)
		{}
		
		// -1 is returned when the count failed, since actual keeps its initial value.
		return (int)actual;
	}

	/**
	 * Returns the number of uploadable rows. Equivalent to:
	 * getNumberRowsToUpload(Connection.SYNC_ALL, 0)
	 * 
	 * @return the number of uploadable rows
	 */
	public int getNumberRowsToUpload()
	{
		return getNumberRowsToUpload(Connection.SYNC_ALL, 0);
	}

	public int getPageReads() 
	{
		// The native side reports reads since the last call, so they are added to a running total
		// held by this object.
		int reads = _conn.getIncrementalReads();
		_total_reads += reads;
		return _total_reads;
	}

	public int getPageSize() 
	{
		try
		{
			String page_size = _conn.getOption("PageSize");
			// A null, unparsable or unavailable page size gives -1.
			if (page_size != null)
				return Integer.parseInt(page_size);
		}
		catch (ULjException ulje)
		{}
		catch (NumberFormatException nfe)
		{}
		return -1;
	}

	public int getPageWrites() 
	{
		int writes = _conn.getIncrementalWrites();
		_total_writes += writes;
		return _total_writes;
	}

	public String getRelease() 
	{
		return VersionNumber.getVersionNumber();
	}
	
	public String getStoreStatistics() 
	{
		return _conn.getStoreStatistics();
	}
	
	/**
	 * Constructor
	 * 
	 * @param conn the JniConnection to get statistics about
	 */
	JniDatabaseInfo(JniConnection conn)
	{
		_conn = conn;
	}
	
	private JniConnection _conn;
	private int _total_reads;
	private int _total_writes;	
}
