/*
 * Exposes a string's UTF-8 encoded bytes as an in-memory byte stream for reading.
 */
package jsg.mobile.core.basics.adt.streams;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

public class StringInputStream extends ByteArrayInputStream
{
	public StringInputStream(String str)
	{
		super(str.getBytes(Charset.forName("UTF-8")));
	}
}
