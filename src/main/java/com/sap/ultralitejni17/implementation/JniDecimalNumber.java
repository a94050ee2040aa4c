/*
 * Decimal value whose arithmetic, parsing and text conversion run in native methods. The Java side
 * checks precision and scale, keeps a byte buffer sized from the precision, and tracks a null flag
 * that starts set.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.DecimalNumber;
import com.sap.ultralitejni17.ULjException;

final class JniDecimalNumber implements DecimalNumber {

	private boolean _is_null;
	private short _prec;
	private short _scale;
	private byte[] _value;
	
	JniDecimalNumber(int precision, int scale) throws ULjException {
		// Precision must be 1 to 255 and scale 0 to precision; a precision of 10 allocates a
		// 12-byte value buffer.
		if(precision > 255 || precision < 1 ||
			scale > precision || scale < 0) {
			JniException.throwException(-735);
		}
		_prec = (short) precision;
		_scale = (short) scale;
		_value = new byte[precision + 2];
		_is_null = true;
	}
	
	public native DecimalNumber add(DecimalNumber a, DecimalNumber b) throws ULjException;
	
	public native DecimalNumber divide(DecimalNumber a, DecimalNumber b) throws ULjException;
	
	public native String getString() throws ULjException;
	
	public boolean isNull() {
		return _is_null;
	}
	
	public native DecimalNumber multiply(DecimalNumber a, DecimalNumber b) throws ULjException;
	
	public native void set(String s) throws ULjException;
	
	/**
	 * Only the flag is set; the stored bytes are left in place.
	 */
	public void setNull() throws ULjException {
		_is_null = true;
	}
	
	public native DecimalNumber subtract(DecimalNumber a, DecimalNumber b) throws ULjException;

	@Override
	public String toString() {
		String ret;
		try {
			ret = getString();
		}
		catch(ULjException e) {
			// If getString throws, the default Object text is returned instead.
			ret = super.toString();
		}
		return ret;
	}
}
