// Stand-in for the unavailable com.sap.ultralitejni17 library: the target of a received deploy file.
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ReceiveDeployFile;

final class JniReceiveDeployFile implements ReceiveDeployFile {

	final String _app_name;
	final String _file_path;
	final boolean _for_server;

	JniReceiveDeployFile(String app_name, String file_path, boolean for_server) {
		_app_name = app_name;
		_file_path = file_path;
		_for_server = for_server;
	}
}
