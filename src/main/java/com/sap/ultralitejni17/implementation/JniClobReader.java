package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ULjException;

import java.io.IOException;
import java.io.Reader;

/**
 * JniClobReader is the implementation of a reader to allow reading of higher level (than byte level)
 * characters from the database
 * It would be unlikely to be used as class on its own, typically accessed through 
 * ResultSet.getAsciiStream(), ResultSet.getCharcterStream(), Clob.getAsciiStream(), 
 * Clob.getCharacterStream() etc...
 */
final class JniClobReader extends Reader
{
	/**
	 * Constructor (from a ResultSet)
	 * 
	 * @param rset the ResultSet to read from 
	 * @param col_no the column number on the Row the ResultSet is positioned
	 *        to read Clob (or char) data
	 */
	JniClobReader(JniResultSet rset,int col_no)
	{
		_byte_stream = new JniBlobInputStream(rset,col_no);
		_buffer = new byte[256];
		_posn = 0;
		_extent = 0;
		_at_end = false;
		// This scratch buffer belongs to this reader instance and is allocated when it is
		// constructed.
		if (_conv_buffer == null)
			_conv_buffer = new byte[3];
	}

	/**
	 * Function to read a single Utf8 byte from the byte stream (for internal use).
	 * 
	 * @return a single byte (as an int) or -1 if end of stream
	 * @throws IOException any IO error
	 */		
	private int readByte()
	throws IOException
	{
		if (_at_end)
			return -1;

		if (_posn >= _extent)
		{
			// Refills the whole buffer; -1 from the byte stream latches _at_end so later calls
			// return -1 without reading again.
			_extent = _byte_stream.read(_buffer,0,_buffer.length);
			if (_extent == -1)
			{
				_at_end = true;
				return -1;
			}
			_posn = 0;
		}
		// Masking keeps bytes 128..255 positive so they are never confused with -1.
		return ((int)_buffer[_posn++] & 0xFF);
	}

	/**
	 * Reads a single character, taking advantage of Utf8 encoding
	 * @return the next character (as an int) or -1 at end of the stream
	 * @throws IOException any IO error
	 */
	private int readChar()
	throws IOException
	{
		int b = readByte();
		// Bytes above 127 begin a multi-byte sequence; Utf8Size tells how many bytes in total to
		// collect before decoding.
		if (b > 127 && b != -1)
		{
			int c_size = UTF8Support.Utf8Size((byte)b);
			
			int len = 0;
			while (true)
			{
				_conv_buffer[len++] = (byte)b;
				if (len >= c_size)
					break;
				// If the stream ends mid-sequence, readByte returns -1 and its low byte is still
				// stored, so a truncated sequence is decoded rather than reported.
				b = readByte();
			}
			// The decoded value is masked to 16 bits, so only characters that fit in one char are
			// returned.
			return (int)UTF8Support.Utf8Decode(_conv_buffer,0) & 0xFFFF;
		}
		return b;			
	}

	/* (non-Javadoc)
	 * @see java.io.Reader#close()
	 */
	public void close()
	throws IOException
	{
		try
		{
			JniSupport.verifyObjectAlive(_byte_stream);
			_byte_stream.close();
			_byte_stream = null;
		}
		catch (ULjException ulje)
		{
			throw new IOException(ulje.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see java.io.Reader#read(char[], int, int)
	 */
	public int read(char[] cbuf,int off,int len)
	throws IOException
	{
		// Unlike Reader, a zero-length request returns -1 here, not 0.
		if (len == 0)
			return -1;
			
		try
		{
			JniSupport.verifyObjectAlive(_byte_stream);
			int k;
			int limit = len+off;
			for (k=off;k<limit;k++)
			{
				int c = readChar();
				if (c == -1)
					break;
				cbuf[k] = (char)c;
			}
			
			int size = k-off;
			// Zero characters read means end of data and becomes -1; a partial fill returns the
			// count read.
			return (size == 0) ? -1 : size;
		}
		catch (ULjException ulje)
		{
			throw new IOException(ulje.getMessage());
		}
	}
	
	/**
	 * The byte stream to read from to get the character data
	 */
	private JniBlobInputStream _byte_stream;
	
	/** 
	 * Buffer of bytes that have been read from the byte stream
	 */
	private byte[] _buffer;
	
	/**
	 * Current position where we are within _buffer
	 */
	private int _posn;
	
	/**
	 * The buffer _extent is less than the buffer size when less bytes have been read by the
	 * underlying stream than _buffer could hold
	 */
	private int _extent;
	
	/**
	 * A buffer large enough to read one character (3 bytes in Utf8 encoding) 
	 */
	private byte[] _conv_buffer;
	
	/**
	 * True if there are no more bytes to be read from the underlying stream
	 */	
	private boolean _at_end;
}
