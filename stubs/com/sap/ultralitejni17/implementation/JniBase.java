// Stand-in for the unavailable com.sap.ultralitejni17 library: base of the native-backed objects, alive while their handle is set.
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ULjException;

abstract class JniBase {

	long _native_id;

	JniBase(long id) {
		_native_id = id;
	}

	void verifyObjectAlive() throws ULjException {
		if (_native_id == 0) {
			JniException.throwException(-908);
		}
	}
}
