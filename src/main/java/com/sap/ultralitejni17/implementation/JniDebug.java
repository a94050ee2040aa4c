/*
 * Holds a debug switch fixed at false and an assertion log tag.
 */
package com.sap.ultralitejni17.implementation;

public class JniDebug {
	
	private static String LOG_DBG_ASSERT = "dbgassert!";

	public static final boolean on = false;
}
