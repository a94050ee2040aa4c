package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ULjException;

import java.io.IOException;
import java.io.Writer;

/**
 * This class is the implementation of the Writer for CLOB data storage in the database.
 * It would be unlikely to be used as class on its own, typically accessed through 
 * PreparedStatement.setClobAsAsciiSteam() and setClobAsCharacterStream()
 */

final class JniClobWriter extends Writer
{	
    /**
     * Constructor for JniClobWriter using any type of PreparedStatement including a CallableStatement 
     * 
     * @param prep_stmt A JniPreparedStatement which can represent any type of PreparedStatement
     *        including a CallableStatement
     * @param var_no The parameter number of the CLOB being set
     */
	JniClobWriter(JniPreparedStatement prep_stmt,int var_no)
	{
		_prep_stmt = prep_stmt;
		_var_no = var_no;
		_buffer = new byte[256];
		_utf8 = new byte[4];
		_extent = 0;
	}

    /**
     * Helper method to write any buffered bytes to the database. This is needed when writing a CLOB
     * that is big enough such that it does not fit in its entirety in the buffer, which would
     * result in more than one call to _prep_stmt.writeColumnChars() being made.
     * 
	 * @throws IOException
	 */	
	private void writeBuffer()
	throws IOException
	{
	    // Flushes when bytes are pending, or when nothing has been passed yet, so an empty CLOB
	    // still produces one writeColumnChars call.
	    if (_extent > 0 || !_write_occurred)
	    {
			_prep_stmt.writeColumnChars(_var_no,_buffer,0,_extent);
			_extent = 0;
			_write_occurred = true;
		}
	}
	
    /**
     * Helper method to buffer a single byte of Utf8 encoded data
     * 
	 * @param ch The byte to write (ultimately written as part of a byte[] to the database)
	 * @throws IOException
	 */
	private void writeByte(byte ch)
	throws IOException
	{
		// A full buffer is flushed before storing, so at most 256 bytes are passed per call.
		if (_extent >= _buffer.length)
			writeBuffer();
		_buffer[_extent++] = ch;
		// Any newly buffered byte means the data is not yet written, which makes the next
		// writeBuffer flush.
		_write_occurred = false;
	}
	
	/**
	 * True once writeBuffer() has passed the buffered bytes to writeColumnChars(); reset whenever a
	 * new byte is buffered. Ensures close() calls writeColumnChars() at least once, even when
	 * nothing has been written.
	 */
    private boolean _write_occurred;
    
    /**
     * The JniPreparedStatement to which this CLOB will be written
     */
	private JniPreparedStatement _prep_stmt;
	
    /**
     * The param no of the Clob being written
     */
	private int _var_no;
	
    /**
     * Buffer for the CLOB data being written. Writes are collected here and passed to
     * writeColumnChars() once the buffer has been filled or the writer is closed.
     */
	private byte[] _buffer;
	
    /**
     * A buffer of 4 bytes to help with encoding of Utf8 from char to byte.
     */
	private byte[] _utf8;
	
    /**
     * Current extent of the _buffer data
     */
	private int _extent;
	
	/**
	 * @see java.io.Writer#close()
	 */
	public void close()
	throws IOException
	{
		try
		{
			JniSupport.verifyObjectAlive(_prep_stmt);
			// Pending bytes are written before the statement is released; after this every call
			// fails the liveness check.
			writeBuffer();
			_prep_stmt = null;
			_buffer = null;
			_utf8 = null;
		}
		catch (ULjException ulje)
		{
			throw new IOException(ulje.getMessage());
		}
	}

	/** 
	 * @see java.io.Writer#flush()
	 */
	public void flush()
	throws IOException
	{
		try
		{

			// Flush only checks liveness; buffered bytes are written on a full buffer or on close.
			JniSupport.verifyObjectAlive(_prep_stmt);
		}
		catch (ULjException ulje)
		{
			throw new IOException(ulje.getMessage());
		}
	}

	/**
	 * @see java.io.Writer#write(int)
	 */
	public void write(int c)
	throws IOException
	{
		try
		{
			JniSupport.verifyObjectAlive(_prep_stmt);

			// Values below 128 are single UTF-8 bytes and skip the encoder.
			if (c < 128)
			{
				writeByte((byte)c);
				return;
			}

			// The int is narrowed to a char first, so only its low 16 bits are encoded, producing
			// up to the 4 bytes _utf8 holds.
			int len = UTF8Support.Utf8Encode((char)c,_utf8,0);
			for (int k=0;k<len;k++)
					writeByte(_utf8[k]);
		}
		catch (ULjException ulje)
		{
			throw new IOException(ulje.getMessage());
		}
	}

	/**
	 * @see java.io.Writer#write(char[], int, int)
	 */
	public void write(char[] data,int off,int len_to_write)
	throws IOException
	{
		try
		{

			JniSupport.verifyObjectAlive(_prep_stmt);

			while (len_to_write > 0)
			{
				// Each char goes through write(int), so surrogate halves are encoded one at a
				// time.
				write((int)data[off]);
				off++;
				len_to_write--;				
			}
		}
		catch (ULjException ulje)
		{
			throw new IOException(ulje.getMessage());
		}		
	}
}
