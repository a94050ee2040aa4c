/*
 * Parses text into a JSONArray, falling back to an empty array on null or invalid input after
 * reporting the error.
 */
package jsg.mobile.core.system;

import jsg.mobile.core.ExceptionHandler;

import org.json.JSONArray;

public final class Jsn {
	
	public static JSONArray toArray(Object string){
		try {
			return new JSONArray(string.toString());
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		return new JSONArray();
	}

}
