// Stand-in for the unavailable com.sap.ultralitejni17 library: the library's checked error; implementation.JniException gives its codes and texts.
package com.sap.ultralitejni17;

public abstract class ULjException extends Exception {

	protected ULjException(String message) {
		super(message);
	}

	public abstract int getErrorCode();
}
