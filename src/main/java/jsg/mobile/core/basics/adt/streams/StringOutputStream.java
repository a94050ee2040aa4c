package jsg.mobile.core.basics.adt.streams;

import java.io.IOException;
import java.io.OutputStream;

public class StringOutputStream extends OutputStream
{
	protected StringBuffer str_Buffer=new StringBuffer();
	

	@Override public void write(int b) throws IOException
	{
		// Each byte becomes one char, so multi-byte UTF-8 input comes back split into several
		// chars, not decoded.
		str_Buffer.append((char)b);
	}
	
		
	public String getOutput() { return (str_Buffer.toString()); }

	
	@Override public String toString() { return (getOutput()); }
}
