// Stand-in for the unavailable com.sap.ultralitejni17 library: the columns of a JniResultSet.
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ResultSetMetadata;
import com.sap.ultralitejni17.ULjException;

final class JniResultSetMetadata implements ResultSetMetadata {

	private final JniResultSet _rset;

	JniResultSetMetadata(JniResultSet rset) {
		_rset = rset;
	}

	public int getColumnCount() throws ULjException {
		return _rset.getColumnCount();
	}

	public String getTableName(int ordinal) throws ULjException {
		return _rset.getTableName(ordinal);
	}

	public String getAliasName(int ordinal) throws ULjException {
		return _rset.getAliasName(ordinal);
	}

	public String getTableColumnName(int ordinal) throws ULjException {
		return _rset.getTableColumnName(ordinal);
	}

	public String getCorrelationName(int ordinal) throws ULjException {
		return _rset.getCorrelationName(ordinal);
	}

	public short getDomainType(int ordinal) throws ULjException {
		return _rset.getDomainType(ordinal);
	}

	public short getDomainPrecision(int ordinal) throws ULjException {
		return _rset.getDomainPrecision(ordinal);
	}

	public short getDomainScale(int ordinal) throws ULjException {
		return _rset.getDomainScale(ordinal);
	}
}
