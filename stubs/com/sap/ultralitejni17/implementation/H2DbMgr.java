// Stand-in for the unavailable com.sap.ultralitejni17 library: keeps one embedded H2 database per database file and gives H2's errors the library's codes and texts.
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.Configuration;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.ULjException;

import org.h2.api.ErrorCode;
import org.h2.jdbc.JdbcException;
import org.h2.store.fs.FilePath;
import org.h2.store.fs.FilePathWrapper;

import java.io.File;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

/**
 * The database file is H2's data file itself (see UdbPath), so that copying or moving it takes the
 * data along, as with the library. A database stays open between the many short connections made
 * to it until it is created anew.
 */
public final class H2DbMgr {

	/**
	 * H2 keeps a database NAME in NAME.mv.db; in the file system "udb:" it is kept in the file NAME.
	 */
	public static final class UdbPath extends FilePathWrapper {

		@Override
		public String getScheme() {
			return "udb";
		}

		/** The path as given (absolute), so that H2 finds the name back by cutting off ".mv.db". */
		@Override
		public FilePath toRealPath() {
			return this;
		}

		@Override
		protected FilePath unwrap(String path) {
			String name = path.substring(getScheme().length() + 1);
			return FilePath.get(name.endsWith(".mv.db") ? name.substring(0, name.length() - 6) : name);
		}
	}

	static {
		FilePath.register(new UdbPath());
	}

	/**
	 * Makes H2 take the app's SQL as written (VALUE as a name, names case-insensitive but kept as
	 * written), compares text without regard to case as UltraLite does by default, keeps the
	 * database open and writes no trace file beside it (errors go to the caller).
	 */
	private static final String OPTIONS = ";NON_KEYWORDS=VALUE;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE;DB_CLOSE_DELAY=-1;TRACE_LEVEL_FILE=0";

	private static final org.h2.Driver DRIVER = new org.h2.Driver();

	/** Paths whose database is open in this process. */
	private static final Set<String> _open = new HashSet<String>();

	private H2DbMgr() {
	}

	/** Connects only to a database that createDatabase made, -954 otherwise. */
	public static Connection connect(Configuration config) throws ULjException {
		String path = ((JniConfigFile) config).buildFilePath();
		if (!new File(path).isFile()) {
			JniException.throwException(-954, path);
		}
		return open(path, ";IFEXISTS=TRUE");
	}

	/** Deletes a database already at the path, as the library does. */
	public static Connection createDatabase(Configuration config) throws ULjException {
		String path = ((JniConfigFile) config).buildFilePath();
		synchronized (_open) {
			if (_open.remove(path)) {
				shutdown(path);
			}
		}
		new File(path).delete();

		H2Connection conn = open(path, "");
		try (Statement st = conn._db.createStatement()) {
			// In this stub, systable is a view with the single column table_name, listing only the
			// base tables of H2's PUBLIC schema. In UltraLite it is a system table with more
			// columns.
			st.execute("create view systable(\"table_name\") as select TABLE_NAME from INFORMATION_SCHEMA.TABLES"
					+ " where TABLE_SCHEMA = 'PUBLIC' and TABLE_TYPE = 'BASE TABLE'");
			// The options live outside the app's schema, so that systable does not list them.
			st.execute("create schema UL");
			st.execute("create table UL.OPTIONS(NAME varchar primary key, VALUE varchar)");
			// What each uploaded row was at the last synchronization (SyncClient).
			st.execute("create table UL.SYNCED(TABLE_NAME varchar, ROW_KEY varchar, ROW_HASH varchar, primary key(TABLE_NAME, ROW_KEY))");
			// ml_remote_id names this database towards the sync server; the app uses it as the tablet's id.
			try (java.sql.PreparedStatement ins = conn._db.prepareStatement("insert into UL.OPTIONS values('ml_remote_id', ?)")) {
				ins.setString(1, UUID.randomUUID().toString());
				ins.execute();
			}
			conn._db.commit();
		} catch (SQLException e) {
			conn.release();
			throw error(e);
		}
		return conn;
	}

	/** Closes every database open in this process; what is not committed is lost. */
	public static void shutdown() {
		synchronized (_open) {
			for (String path : _open) {
				shutdown(path);
			}
			_open.clear();
		}
	}

	private static void shutdown(String path) {
		try (java.sql.Connection db = DRIVER.connect("jdbc:h2:udb:" + path + OPTIONS + ";IFEXISTS=TRUE", new Properties())) {
			db.createStatement().execute("SHUTDOWN");
		} catch (SQLException ignored) {
		}
	}

	private static H2Connection open(String path, String options) throws ULjException {
		java.sql.Connection db = jdbc(() -> DRIVER.connect("jdbc:h2:udb:" + path + OPTIONS + options, new Properties()));
		jdbc(() -> {
			db.setAutoCommit(false);
			return null;
		});
		synchronized (_open) {
			_open.add(path);
		}
		return new H2Connection(db);
	}

	interface Jdbc<T> {
		T call() throws SQLException;
	}

	/** Runs an H2 call, its SQLException turned into the library's error. */
	static <T> T jdbc(Jdbc<T> call) throws ULjException {
		try {
			return call.call();
		} catch (SQLException e) {
			throw error(e);
		}
	}

	/** Table not found gives -141 "Table 'NAME' not found", as the app reads the name from it. */
	static ULjException error(SQLException e) {
		String msg = e instanceof JdbcException ? ((JdbcException) e).getOriginalMessage() : e.getMessage();
		// H2 quotes the name or statement text that the error is about.
		int from = msg.indexOf('"') + 1;
		int to = msg.indexOf('"', from);
		String name = from > 0 && to > 0 ? msg.substring(from, to) : msg;
		JniException ex;
		switch (e.getErrorCode()) {
			case ErrorCode.TABLE_OR_VIEW_NOT_FOUND_1:
			case ErrorCode.TABLE_OR_VIEW_NOT_FOUND_WITH_CANDIDATES_2:
			case ErrorCode.TABLE_OR_VIEW_NOT_FOUND_DATABASE_EMPTY_1:
				ex = new JniException(-141, name, null, null, null, -1);
				break;
			case ErrorCode.COLUMN_NOT_FOUND_1:
				ex = new JniException(-143, name, null, null, null, -1);
				break;
			case ErrorCode.SYNTAX_ERROR_1:
			case ErrorCode.SYNTAX_ERROR_2:
				// H2 marks the place of the error with [*].
				int at = name.indexOf("[*]");
				ex = new JniException(-131, at < 0 ? name : name.substring(at + 3), null, null, null, at);
				break;
			case ErrorCode.DATABASE_NOT_FOUND_WITH_IF_EXISTS_1:
				ex = new JniException(-954, name, null, null, null, -1);
				break;
			// Every H2 error not listed above becomes -300 here, carrying H2's full message.
			// UltraLite instead reports its own code for each kind of error.
			default:
				ex = new JniException(-300, msg, null, null, null, -1);
				break;
		}
		ex.initCause(e);
		return ex;
	}
}
