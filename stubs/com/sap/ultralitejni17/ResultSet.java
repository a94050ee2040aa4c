// Stand-in for the unavailable com.sap.ultralitejni17 library: the rows of a query; columns count from 1.
package com.sap.ultralitejni17;

import java.io.InputStream;

public interface ResultSet {

	boolean next() throws ULjException;

	String getString(int ordinal) throws ULjException;

	int getInt(int ordinal) throws ULjException;

	long getLong(int ordinal) throws ULjException;

	float getFloat(int ordinal) throws ULjException;

	double getDouble(int ordinal) throws ULjException;

	InputStream getBlobInputStream(int ordinal) throws ULjException;

	/** Number of rows, at most max_count unless it is 0. */
	long getRowCount(long max_count) throws ULjException;

	ResultSetMetadata getResultSetMetadata() throws ULjException;

	void close() throws ULjException;
}
