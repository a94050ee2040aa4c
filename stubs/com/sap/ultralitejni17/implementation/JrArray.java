// Stand-in for the unavailable com.sap.ultralitejni17 library: a growing list of the parsed items of a comma list.
package com.sap.ultralitejni17.implementation;

import java.util.ArrayList;

final class JrArray {

	private final ArrayList<Object> _items = new ArrayList<Object>();

	int count() {
		return _items.size();
	}

	Object elementAt(int index) {
		return _items.get(index);
	}

	void append(String item) {
		_items.add(item);
	}
}
