package com.sap.ultralitejni17.implementation;

/**
 * Retreives a UltraLiteJ SQLError detailed message by code and language.
 *
 */
public final class JrMsgs {

	// language codes
	public static final int LANG_CODE_UNSET = 0; // not specified
	public static final int LANG_CODE_EN = 1; // English (default)
	public static final int LANG_CODE_FR = 2; // French
	public static final int LANG_CODE_DE = 3; // German
	public static final int LANG_CODE_JA = 4; // Japanese
	public static final int LANG_CODE_ZH = 5; // Chinese

	/**
	 * Must stay sorted in ascending order so that Utility.binarySearch in getText works. Each
	 * index lines up with the same index in _msgs.
	 */
	static int[] _codes; // sorted sqlcode array
	static String[] _msgs; // message texts parallel to _codes array
	static int _specified_lang; // language requested
	static int _loaded_lang; // language currently loaded

	/**
	 * Returns the message prefix for an error code.
	 *
	 * @param code
	 *            SQLError code
	 * @return message prefix for the code
	 */
	static String getDefaultText(final int code) {
		// The prefix depends on the sign of the code. For example, -1305 gives "UltraLiteJ
		// Error[-1305]: ", 5 gives "UltraLiteJ Warning[5]: " and 0 gives "UltraLiteJ [0]: ".
		final StringBuffer result = new StringBuffer(
				code < 0 ? "UltraLiteJ Error[" : code > 0 ? "UltraLiteJ Warning["
						: "UltraLiteJ [");
		result.append(code);
		result.append("]: ");
		return result.toString();
	}

	/**
	 * Returns a message by error code. The message consists of the prefix with
	 * the error code number followed by the text loaded by the corresponding
	 * JrMsgs<Language>.loadErrMsgs() call. If no associated text is found, the
	 * text is '<SQLCODE UNDEFINED>'.
	 * 
	 * @param code SQLError code
	 * @return SQLError message for the code
	 * @throws JniException
	 */
	static String getText(final int code) throws JniException {
		// no messages selected?
		if (_msgs == null) {
			// select language and collect messages for it
			final int lang_code = selectLanguage();
			// A language code with no case here loads nothing, so _msgs stays null and the load is
			// tried again on the next call.
			switch (lang_code) {
				case LANG_CODE_DE : JrMsgsDE.loadErrMsgs(); break;
				case LANG_CODE_FR : JrMsgsFR.loadErrMsgs(); break;
				case LANG_CODE_JA : JrMsgsJA.loadErrMsgs(); break;
				case LANG_CODE_EN : JrMsgsEN.loadErrMsgs(); break;
				case LANG_CODE_ZH : JrMsgsZH.loadErrMsgs(); break;
			}
		}
		final StringBuffer result = new StringBuffer(getDefaultText(code));
		String text;
		// Code 0 gets fixed text and is never looked up in the tables.
		if (code == 0) {
			text = "NO ERROR";
		}
		else {
			final int ind = Utility.binarySearch(_codes, code);
			// A negative index means the code is not in _codes.
			text = ind >= 0 ? _msgs[ind] : "<SQLCODE UNDEFINED>";
		}
		result.append(text);
		return result.toString();
	}

	/**
	 * Checks whether a character is an upper or lower case letter.
	 *
	 * @param c
	 *            character
	 * @return true if the character is an upper or lower case letter
	 */
	static boolean isLetter(final char c) {
		return Character.isUpperCase(c) || Character.isLowerCase(c);
	}

	/**
	 * Returns a language code to load messages for.
	 *
	 * @return language code
	 */
	private static int selectLanguage() {
		// LANG_CODE_UNSET falls back to English.
		if (_specified_lang != LANG_CODE_UNSET) {
			// set by setLanguage
			return _specified_lang;
		}
		// default to English
		return LANG_CODE_EN;
	}

	/**
	 * Sets a language code to load messages for. Clears previusly loaded
	 * messages
	 *
	 * @param language
	 *            code
	 */
	public static void setLanguage(final int language) {
		// Setting the same language again keeps the loaded tables. A different language clears
		// both arrays so the next getText reloads them in that language.
		if (language != _specified_lang) {
			_specified_lang = language;
			_msgs = null;
			_codes = null;
		}
	}
}
