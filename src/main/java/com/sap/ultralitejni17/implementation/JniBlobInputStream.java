package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ULjException;

import java.io.IOException;
import java.io.InputStream;

/**
 * JniBlobInputStream is the implementation of a stream for reading Blob column data.
 * It would be unlikely to be used as class on its own, typically accessed through 
 * ResultSet.getBinaryStream(), Clob.getCharacterStream() etc...
 */
final class JniBlobInputStream extends InputStream
{
	/**
	 * Constructor.
	 * 
	 * @param rset the JniResultSet to read from
	 * @param col_no the number of the column to read from
	 */
	JniBlobInputStream(JniResultSet rset,int col_no)
	{
		_rset = rset;
		_col_no = col_no;
	}

	/* (non-Javadoc)
	 * @see java.io.InputStream#close()
	 */
	public void close() throws IOException
	{
		try
		{
			JniSupport.verifyObjectAlive(_rset);
			// Clearing the result set makes every later read or close fail the liveness check.
			_rset = null;
		}
		catch (ULjException ulje)
		{
			throw new IOException(ulje.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	public int read() throws IOException
	{
		try
		{
			JniSupport.verifyObjectAlive(_rset);		
			byte[] buffer = new byte[1];
			int size_read = _rset.readColumnBytes(_col_no,buffer,0,1);
			// A zero-length read from the column means no more data, so it maps to the
			// end-of-stream value -1; otherwise the byte is masked so values 128..255 are not
			// returned as negatives.
			return (size_read != 0) ? ((int)buffer[0] & 0xFF) : -1;
		}
		catch (ULjException ulje)
		{
			throw new IOException(ulje.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	public int read(byte[] buffer,int offset,int length) throws IOException
	{
		// A zero-length request returns 0 before any liveness check, so it succeeds even after
		// close.
		if (length == 0)
			return 0;
		try
		{
			JniSupport.verifyObjectAlive(_rset);		
			int size_read = _rset.readColumnBytes(_col_no,buffer,offset,length);
			// The column reader signals exhaustion with 0, which is translated to -1 to match the
			// InputStream contract.
			return (size_read == 0) ? -1 : size_read;
		}
		catch (ULjException ulje)
		{
			throw new IOException(ulje.getMessage());
		}
	}
	
	/**
	 * The JniResultSet from which to read
	 */
	private JniResultSet _rset;
	
	/**
	 * The column number to read from
	 */
	private int _col_no;
}
