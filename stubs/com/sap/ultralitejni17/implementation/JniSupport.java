// Stand-in for the unavailable com.sap.ultralitejni17 library: argument and liveness checks.
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ULjException;

final class JniSupport {

	private JniSupport() {
	}

	/** A closed stream, reader or writer has dropped its object. */
	static void verifyObjectAlive(Object obj) throws ULjException {
		if (obj == null) {
			JniException.throwException(-908);
		} else if (obj instanceof JniBase) {
			((JniBase) obj).verifyObjectAlive();
		}
	}

	/** The argument at position index must be a name. */
	static void validateIdentifier(int index, String identifier) throws ULjException {
		if (identifier == null || identifier.isEmpty()) {
			JniException.throwException(-735, index);
		}
	}
}
