// Stand-in for the unavailable com.sap.ultralitejni17 library: the form of rows on the synchronization stream, shared by SyncClient and the sync server stand-in (jsg.mobile.stubs.SyncServer).
package com.sap.ultralitejni17.implementation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * A row travels as its values in the order of the client's columns: binary columns as bytes, the
 * others as their text (the receiving database converts it back), null as null. A row is known by
 * its key, the text of its key columns, and compared by its hash, so that only changed rows travel.
 */
public final class SyncStream {

	/** Separates the values in a key; stands for null in a key. */
	private static final String SEPARATOR = "\u0001", NULL = "\u0000";

	private SyncStream() {
	}

	public static void writeRow(DataOutputStream out, Object[] row) throws IOException {
		for (Object value : row) {
			if (value == null) {
				out.writeByte(0);
				continue;
			}
			byte[] bytes = bytes(value);
			out.writeByte(value instanceof byte[] ? 2 : 1);
			out.writeInt(bytes.length);
			out.write(bytes);
		}
	}

	public static Object[] readRow(DataInputStream in, int columns) throws IOException {
		Object[] row = new Object[columns];
		for (int i = 0; i < columns; i++) {
			int type = in.readByte();
			if (type != 0) {
				byte[] bytes = new byte[in.readInt()];
				in.readFully(bytes);
				row[i] = type == 2 ? bytes : new String(bytes, StandardCharsets.UTF_8);
			}
		}
		return row;
	}

	private static byte[] bytes(Object value) {
		return value instanceof byte[] ? (byte[]) value : value.toString().getBytes(StandardCharsets.UTF_8);
	}

	public static void writeStrings(DataOutputStream out, List<String> strings) throws IOException {
		out.writeInt(strings.size());
		for (String s : strings) {
			out.writeUTF(s);
		}
	}

	public static List<String> readStrings(DataInputStream in) throws IOException {
		List<String> strings = new ArrayList<String>();
		for (int n = in.readInt(); n > 0; n--) {
			strings.add(in.readUTF());
		}
		return strings;
	}

	/** A hash of the row's values, equal for equal rows. */
	public static String hash(Object[] row) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			for (Object value : row) {
				byte[] bytes = value == null ? new byte[0] : bytes(value);
				digest.update((byte) (value == null ? 0 : value instanceof byte[] ? 2 : 1));
				digest.update(ByteBuffer.allocate(4).putInt(bytes.length).array());
				digest.update(bytes);
			}
			return Base64.getEncoder().encodeToString(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A table as the client has it: its columns in their order and its key columns. Reads its rows
	 * from a query and writes rows into the table of that name.
	 */
	public static final class Table implements AutoCloseable {

		public final String name;
		public final List<String> columns;
		public final List<String> keys;
		private final int[] key_indexes;
		private final Connection db;
		private PreparedStatement delete, insert;

		public Table(Connection db, String name, List<String> columns, List<String> keys) throws SQLException {
			this.db = db;
			this.name = name;
			this.columns = columns;
			this.keys = keys;
			key_indexes = new int[keys.size()];
			for (int i = 0; i < key_indexes.length; i++) {
				key_indexes[i] = indexOf(keys.get(i));
				if (key_indexes[i] < 0) {
					throw new SQLException("Column '" + keys.get(i) + "' not found", "42S22", 42122);
				}
			}
		}

		/** The table of that name in db, with all its columns. */
		public static Table of(Connection db, String name, List<String> keys) throws SQLException {
			List<String> columns = new ArrayList<String>();
			try (PreparedStatement st = db.prepareStatement("select * from " + name + " where 1 = 0")) {
				ResultSetMetaData meta = st.executeQuery().getMetaData();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					columns.add(meta.getColumnName(i));
				}
			}
			return new Table(db, name, columns, keys);
		}

		private int indexOf(String column) {
			for (int c = 0; c < columns.size(); c++) {
				if (columns.get(c).equalsIgnoreCase(column)) {
					return c;
				}
			}
			return -1;
		}

		/** The values of this table's columns in the current row of rs, found by name. */
		public Object[] values(ResultSet rs) throws SQLException {
			Object[] row = new Object[columns.size()];
			for (int i = 0; i < row.length; i++) {
				int column = rs.findColumn(columns.get(i));
				switch (rs.getMetaData().getColumnType(column)) {
					case Types.BLOB:
					case Types.BINARY:
					case Types.VARBINARY:
					case Types.LONGVARBINARY:
						row[i] = rs.getBytes(column);
						break;
					default:
						row[i] = rs.getString(column);
				}
			}
			return row;
		}

		/** The text of the row's key columns. */
		public String key(Object[] row) {
			StringBuilder key = new StringBuilder();
			for (int i = 0; i < key_indexes.length; i++) {
				Object value = row[key_indexes[i]];
				key.append(i > 0 ? SEPARATOR : "").append(value == null ? NULL : value);
			}
			return key.toString();
		}

		/** Deletes the row of the key. */
		public void delete(String key) throws SQLException {
			if (delete == null) {
				StringBuilder sql = new StringBuilder("delete from ").append(name).append(" where ");
				for (int i = 0; i < keys.size(); i++) {
					sql.append(i > 0 ? " and " : "").append(keys.get(i)).append(" is not distinct from ?");
				}
				delete = db.prepareStatement(sql.toString());
			}
			String[] values = key.split(SEPARATOR, -1);
			for (int i = 0; i < keys.size(); i++) {
				delete.setString(i + 1, values[i].equals(NULL) ? null : values[i]);
			}
			delete.executeUpdate();
		}

		/** Puts the row in place of the row of its key. */
		public void put(Object[] row) throws SQLException {
			delete(key(row));
			if (insert == null) {
				insert = db.prepareStatement("insert into " + name + "(" + String.join(",", columns) + ") values("
						+ "?,".repeat(columns.size() - 1) + "?)");
			}
			for (int i = 0; i < row.length; i++) {
				insert.setObject(i + 1, row[i]);
			}
			insert.executeUpdate();
		}

		public void close() throws SQLException {
			if (delete != null) {
				delete.close();
			}
			if (insert != null) {
				insert.close();
			}
		}
	}
}
