// Stand-in for the unavailable com.sap.ultralitejni17 library: the rows of a query and their columns, over an H2 result set.
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.ResultSetMetadata;
import com.sap.ultralitejni17.ULjException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.ResultSetMetaData;
import java.sql.Types;

final class H2ResultSet implements ResultSet, ResultSetMetadata {

	private final java.sql.ResultSet _rs;
	private final ResultSetMetaData _meta;

	H2ResultSet(java.sql.ResultSet rs) throws ULjException {
		_rs = rs;
		_meta = H2DbMgr.jdbc(rs::getMetaData);
	}

	public boolean next() throws ULjException {
		return H2DbMgr.jdbc(_rs::next);
	}

	public String getString(int ordinal) throws ULjException {
		return H2DbMgr.jdbc(() -> _rs.getString(ordinal));
	}

	public int getInt(int ordinal) throws ULjException {
		return H2DbMgr.jdbc(() -> _rs.getInt(ordinal));
	}

	public long getLong(int ordinal) throws ULjException {
		return H2DbMgr.jdbc(() -> _rs.getLong(ordinal));
	}

	public float getFloat(int ordinal) throws ULjException {
		return H2DbMgr.jdbc(() -> _rs.getFloat(ordinal));
	}

	public double getDouble(int ordinal) throws ULjException {
		return H2DbMgr.jdbc(() -> _rs.getDouble(ordinal));
	}

	/** A null value reads as no bytes. */
	public InputStream getBlobInputStream(int ordinal) throws ULjException {
		InputStream in = H2DbMgr.jdbc(() -> _rs.getBinaryStream(ordinal));
		return in != null ? in : new ByteArrayInputStream(new byte[0]);
	}

	public long getRowCount(long max_count) throws ULjException {
		return H2DbMgr.jdbc(() -> {
			int row = _rs.getRow();
			_rs.last();
			long count = _rs.getRow();
			if (row == 0) {
				_rs.beforeFirst();
			} else {
				_rs.absolute(row);
			}
			return max_count > 0 ? Math.min(count, max_count) : count;
		});
	}

	public ResultSetMetadata getResultSetMetadata() {
		return this;
	}

	public void close() throws ULjException {
		H2DbMgr.jdbc(() -> {
			_rs.close();
			return null;
		});
	}

	public int getColumnCount() throws ULjException {
		return H2DbMgr.jdbc(_meta::getColumnCount);
	}

	/** null for a column that is computed. */
	public String getTableName(int ordinal) throws ULjException {
		String table = H2DbMgr.jdbc(() -> _meta.getTableName(ordinal));
		return table.isEmpty() ? null : table;
	}

	public String getAliasName(int ordinal) throws ULjException {
		String label = H2DbMgr.jdbc(() -> _meta.getColumnLabel(ordinal));
		return label.equals(H2DbMgr.jdbc(() -> _meta.getColumnName(ordinal))) ? null : label;
	}

	public String getTableColumnName(int ordinal) throws ULjException {
		return getTableName(ordinal) == null ? null : H2DbMgr.jdbc(() -> _meta.getColumnName(ordinal));
	}

	public String getCorrelationName(int ordinal) throws ULjException {
		return H2DbMgr.jdbc(() -> _meta.getColumnLabel(ordinal));
	}

	/** 12 long binary, 10 long text, 2 int, 20 bigint, 4 real, 5 double, 3 numeric, 9 the other types, read as text. */
	public short getDomainType(int ordinal) throws ULjException {
		switch (H2DbMgr.jdbc(() -> _meta.getColumnType(ordinal))) {
			case Types.BLOB:
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
				return 12;
			case Types.CLOB:
			case Types.NCLOB:
			case Types.LONGVARCHAR:
				return 10;
			case Types.INTEGER:
				return 2;
			case Types.BIGINT:
				return 20;
			case Types.REAL:
				return 4;
			case Types.DOUBLE:
			case Types.FLOAT:
				return 5;
			case Types.NUMERIC:
			case Types.DECIMAL:
				return 3;
			default:
				return 9;
		}
	}

	public short getDomainPrecision(int ordinal) throws ULjException {
		return (short) (int) H2DbMgr.jdbc(() -> _meta.getPrecision(ordinal));
	}

	public short getDomainScale(int ordinal) throws ULjException {
		return (short) (int) H2DbMgr.jdbc(() -> _meta.getScale(ordinal));
	}
}
