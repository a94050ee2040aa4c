// Stand-in for the unavailable com.sap.ultralitejni17 library: the columns of a result set; names that are absent are null.
package com.sap.ultralitejni17;

public interface ResultSetMetadata {

	int getColumnCount() throws ULjException;

	String getTableName(int ordinal) throws ULjException;

	/** The column's alias, null when it has none. */
	String getAliasName(int ordinal) throws ULjException;

	String getTableColumnName(int ordinal) throws ULjException;

	String getCorrelationName(int ordinal) throws ULjException;

	short getDomainType(int ordinal) throws ULjException;

	short getDomainPrecision(int ordinal) throws ULjException;

	short getDomainScale(int ordinal) throws ULjException;
}
