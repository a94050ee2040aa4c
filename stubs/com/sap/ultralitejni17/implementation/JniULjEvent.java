// Stand-in for the unavailable com.sap.ultralitejni17 library: an event notification with its parameters.
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ULjEvent;

import java.util.HashMap;

final class JniULjEvent implements ULjEvent {

	final short _type;
	final HashMap<String, String> _parameters = new HashMap<String, String>();

	JniULjEvent(short type) {
		_type = type;
	}

	void setParameter(String name, String value) {
		_parameters.put(name, value);
	}
}
