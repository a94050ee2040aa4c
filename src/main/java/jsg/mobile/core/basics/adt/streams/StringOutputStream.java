package jsg.mobile.core.basics.adt.streams;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class StringOutputStream extends OutputStream
{
	protected StringBuffer str_Buffer=new StringBuffer();
	

	@Override public void write(int b) throws IOException
	{
		// Each byte is kept as one char; getOutput decodes them together as UTF-8, so multi-byte
		// characters come back whole.
		str_Buffer.append((char)(b & 0xFF));
	}
	
		
	public String getOutput() { return (new String(str_Buffer.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)); }

	
	@Override public String toString() { return (getOutput()); }
}
