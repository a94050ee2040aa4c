/*
 * Error type that carries a numeric code, up to five string parameters, an SQL offset and an
 * optional nested exception, and builds its message text at construction. The text comes from a
 * template that JrMsgs looks up by code. getGenericErrorMessage replaces the template's % markers
 * with the parameters, and getErrorMessage trims trailing blanks and falls back to a fixed text
 * when expansion fails. Static throwException helpers build and throw instances.
 */
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ULjException;

final class JniException extends ULjException {

	int _code;
	
	JniException _nested_exception;
	
	int _sql_offset;
	
	/**
	 * Holds three or five entries depending on the constructor used, and unused slots are null.
	 */
	String _params[];
	
	JniException(int code) {
		this(code, null, null, null, null, -1);
	}
	
	JniException(int code, int sql_offset) {
		this(code, null, null, null, null, sql_offset);
	}
	
	JniException(int code, String p1, String p2, String p3, ULjException nested_ex, int sql_offset) {
		super(getErrorMessage(code, p1, p2, p3, sql_offset));
		_code = code;
		// nested_ex must be null or a JniException, since it is cast.
		_nested_exception = (JniException) nested_ex;
		_sql_offset = sql_offset;
		_params = new String[] {p1, p2, p3};
	}

	JniException(int code, String p1, String p2, String p3, String p4, String p5, ULjException nested_ex, int sql_offset) {
		super(getErrorMessage(code, p1, p2, p3, p4, p5, sql_offset));
		_code = code;
		_nested_exception = (JniException) nested_ex;
		_sql_offset = sql_offset;
		_params = new String[] {p1, p2, p3, p4, p5};
	}
	
	static String getErrorMessage(int code, String p1, String p2, String p3, int sql_offset) {
		return getErrorMessage(code, p1, p2, p3, null, null, sql_offset);
	}

	static String getErrorMessage(int code, String p1, String p2, String p3, String p4, String p5, int sql_offset) {
		StringBuffer str;
		// For code -131, p1 (or an empty string) becomes the first parameter and, when sql_offset
		// is 0 or more, at offset N becomes the second; any other code passes all five parameters
		// as given.
		try {
			// get generic error message
			if(code == -131) 
				str = getGenericErrorMessage(code, (p1 != null? p1 : ""), sql_offset >= 0? "at offset " + sql_offset : "", "", null, null);
			else 
				str = getGenericErrorMessage(code, p1, p2, p3, p4, p5);

			// delete trailing blanks
			int start;
			// Scans back from the end to the last non-blank character, so an all-blank message
			// becomes empty.
			for (start = (str.length() - 1); start >= 0; start--)
				if (str.charAt(start) != ' ') {
					break;
				}
			str.delete(start+1, str.length());
		}

		catch (Exception e) {
			// Any exception while expanding the template yields this fixed text instead.
			str = new StringBuffer();
			str.setLength(0);
			str.append("<SQLCODE UNDEFINED>");
		}

		return str.toString();
	}

	static StringBuffer getGenericErrorMessage(int code, String p1, String p2, String p3, String p4, String p5) throws JniException {
		StringBuffer result = new StringBuffer();
		// extract parameters
		StringBuffer msgTemplate = new StringBuffer();
		final int maxN = 99;
		int cParams;
		int[] used = new int[maxN];
		int i;

		String[] params = {p1, p2, p3, p4, p5};

		// Only leading non-null parameters count, so a null p2 hides p3 to p5.
		cParams = getParameterCount(params);
		if (cParams > maxN) {
			cParams = maxN;
		}

		// analyze c message-template and construct Strings
		msgTemplate.append(JrMsgs.getText(code));
		int len = msgTemplate.length();
		i=0;

		// A NUL character ends the template early.
		while (i<len && msgTemplate.charAt(i) != '\0') {
			if (i<len && msgTemplate.charAt(i) == '%')
			{
				// Escapes: %0 emits nothing, %t emits a tab, and % followed by any other character
				// emits that character, so %% gives %; a % in the last position is kept as is.
				if ((i+1>=len)||(msgTemplate.charAt(i+1)<'1')||(msgTemplate.charAt(i+1)>'9')) {
					// % not followed by parameter index
					i+=2;
					if(i>=len) {
						result.append('%');
						break;
					}

					if (msgTemplate.charAt(i-1)=='0') {
						continue ;
					}
					if (msgTemplate.charAt(i-1)=='t'){
						result.append('\t');
					} else {
						result.append(msgTemplate.charAt(i-1));
					}
					continue ;
				}
				else {
					// % followed by parameter index
					int secondDigPos = i+2;
					boolean isThreeDigit = false;
					if(secondDigPos < len) {
						// A second digit from 1 to 9 makes a two-digit index such as %12; 0 is not
						// accepted as a second digit.
						if(msgTemplate.charAt(secondDigPos) >= '1' && msgTemplate.charAt(secondDigPos) <= '9') {
							++secondDigPos;
						}
						String paramIndexStr = msgTemplate.substring(i+1, secondDigPos);

						// see if next char is a bang character
						isThreeDigit = (msgTemplate.charAt(secondDigPos) == '!');

						// skip over !s! etc
						int j = isThreeDigit ?  secondDigPos+3 : secondDigPos;

						// A following ! marks the %n!s! form, whose three characters !s! are
						// skipped: for template Table %1!s! missing with p1 T the result is Table
						// T missing.
						int index = getIndex(paramIndexStr)-1; 
						String ins;
						if(index < cParams) {
							used[index] = 1;
							ins = params[index];
							result.append(ins);
						}
						else {
							// An index beyond the supplied parameters is written back as %n, with
							// !s! restored when it was present.
							result.append('%');
							result.append(index+1);
							if (isThreeDigit) {
								result.append("!s!");
							}	
						}
						i = j;
						continue;
					} else {
						// The index digit is the last character of the template, so expansion
						// stops once it is handled.
						String paramIndexStr = msgTemplate.substring(i+1, secondDigPos);
						int indexNoBang = getIndex(paramIndexStr)-1;

						String ins;
						if(indexNoBang < cParams) {
							used[indexNoBang] = 1;
							ins = params[indexNoBang];
							result.append(ins);
						}
						else {
							result.append('%');
							result.append(indexNoBang+1);
						}
						break;
					}
				}
			}
			// not an '%' character
			result.append(msgTemplate.charAt(i));
			++i;
		}

		// append unused parameters gives enough info to diagnose the problem
		for(i=0; i<cParams; ++i) {
			// Parameters never referenced are appended, each after a space: template Error with p1
			// x gives Error x.
			if(used[i] == 0) {
				result.append(" ").append(params[i]);
			}
		}

		return result;
	}

	/**
	 * Returns -1 for text that is not a number.
	 */
	private static int getIndex(String paramIndexStr) {
		try {
			return Integer.parseInt(paramIndexStr);
		}
		catch(Exception e) {
			return -1;
		}
	}

	private static int getParameterCount(String[] params) {
		int cParams = 0;
		for(int i=0; i<params.length; ++i) {
			if(params[i] != null) {
				++cParams;
			}
			else {
				break;
			}
		}
		return cParams;
	}

	
	/**
	 * Throws the instance created once in JniDbMgr's static initializer instead of allocating a
	 * new one.
	 */
	static void outOfMemory() throws JniException {
		throw JniDbMgr._out_of_memory;
	}
	
	static void throwException(int code) throws JniException {
		throw new JniException(code);
	}

	/**
	 * The int is converted to text and becomes the first message parameter.
	 */
	static void throwException(int code, int param) throws JniException {
		String strParam = Integer.toString(param);
		throwException(code, strParam);
	}

	static void throwException(int code, String param) throws JniException {
		throw new JniException(code, param, null, null, null, -1);
	}

	public ULjException getCausingException() {
		return _nested_exception;
	}

	public int getErrorCode() {
		return _code;
	}

	public String getParameter(short index) {
		// Indexes are 1-based; 0 or a value above the stored slot count throws
		// IllegalArgumentException, while an in-range empty slot returns null.
		if(index > _params.length || index < 1) {
			throw new IllegalArgumentException();
		}
		return _params[index - 1];
	}

	/**
	 * Counts leading non-null parameters, the same way the message builder counts them.
	 */
	public short getParameterCount() {
		short count = 0;
		for(int i=0; i<_params.length; ++i) {
			if(_params[i] != null) {
				++count;
			}
			else {
				break;
			}
		}
		return count;
	}

	public int getSqlOffset() {
		return _sql_offset;
	}
	
	void setnestedException(JniException nested_ex) {
		_nested_exception = nested_ex;
	}
}
