// Stand-in for the unavailable com.sap.ultralitejni17 library: a prepared statement; parameters count from 1, names are the statement's :NAME host variables.
package com.sap.ultralitejni17;

import java.util.Date;

public interface PreparedStatement {

	/** Runs the statement; true once it has run. */
	boolean execute() throws ULjException;

	ResultSet executeQuery() throws ULjException;

	int getUpdateCount() throws ULjException;

	void close() throws ULjException;

	void set(int parameter_index, Date value) throws ULjException;

	void set(int parameter_index, double value) throws ULjException;

	void set(int parameter_index, int value) throws ULjException;

	void set(int parameter_index, float value) throws ULjException;

	void set(int parameter_index, boolean value) throws ULjException;

	void set(int parameter_index, byte[] value) throws ULjException;

	void set(int parameter_index, long value) throws ULjException;

	void set(int parameter_index, String value) throws ULjException;

	void set(String parameter_name, Date value) throws ULjException;

	void set(String parameter_name, double value) throws ULjException;

	void set(String parameter_name, int value) throws ULjException;

	void set(String parameter_name, float value) throws ULjException;

	void set(String parameter_name, boolean value) throws ULjException;

	void set(String parameter_name, byte[] value) throws ULjException;

	void set(String parameter_name, long value) throws ULjException;

	void set(String parameter_name, String value) throws ULjException;

	void setNull(int parameter_index) throws ULjException;

	void setNull(String parameter_name) throws ULjException;
}
