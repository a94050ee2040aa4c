// Stand-in for the unavailable com.sap.ultralitejni17 library: writes a blob parameter of a JniPreparedStatement.
package com.sap.ultralitejni17.implementation;

import java.io.IOException;
import java.io.OutputStream;

final class JniBlobOutputStream extends OutputStream {

	private final JniPreparedStatement _prep_stmt;
	private final int _var_no;

	JniBlobOutputStream(JniPreparedStatement prep_stmt, int var_no) {
		_prep_stmt = prep_stmt;
		_var_no = var_no;
	}

	@Override
	public void write(int b) throws IOException {
		write(new byte[] {(byte) b}, 0, 1);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		_prep_stmt.writeColumnBytes(_var_no, b, off, len);
	}
}
