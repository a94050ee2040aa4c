/*
 * Forms the base of the engine-specific databases. The constructors resolve the file, version and
 * schema script, then call init_Database at once; an error there is reported to ExceptionHandler,
 * not thrown, so the object is constructed even when opening failed. getInstance picks the engine
 * from a Source, and all databases share one replaceable static KeyFunction for new row IDs. The
 * select and extract forms that take parts build a Query and forward it to the abstract engine
 * methods. getSync creates the engine's Synchronization lazily under the instance lock.
 */
package jsg.mobile.core.basics;

import java.io.File;
import java.util.List;

import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.sql.DataSet;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.droid.Ultralite_v17_Database;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.resources.RTMain;
import jsg.mobile.core.system.helper.KeyFunction;
import jsg.mobile.core.ui.UIStage;

/**
 * Base of the app's databases: the per-user DATA database and the STORAGE database. A subclass
 * opens its file in init_Database, which the constructor runs; a missing file is created there
 * from the schema script (asset system/database.sql) and stamped with the flavor's version.
 */
public abstract class Database {

	/**
	 * Asset holding the schema script of the DATA database; statements end with ';'.
	 */
	protected static final String SQL_SCRIPT = "system/database.sql";

	/**
	 * Regex of select(Object...): every column is kept, also computed ones without a table name.
	 */
	protected static final String ALL_COLUMNS = ".*";

	/**
	 * Shared by every database; it stays UIStage.createHashKey until setKeyFunction replaces it.
	 */
	protected static KeyFunction kf_KeyFunction = UIStage::createHashKey;

	/* Fields */
	protected Controler ctrl_Controler;
	protected Type dt_Type;
	protected File db_Database;
	protected String str_DbVersion;
	protected String str_SqlScript;
	protected TableNotFoundHandler eh_TableNotFound;
	protected Synchronization sync_Synchronization;

	/**
	 * The role of a database; each role has its own sync process.
	 */
	public enum Type {
		DATA, STORAGE;

		/**
		 * Name of the InternalProcess that reports this role's synchronization.
		 */
		public String getSyncProcessID() {
			// For example, STORAGE gives "Sync:STORAGE".
			return "Sync:" + name();
		}
	}

	/**
	 * The database engines the app can open.
	 */
	public enum Source {
		ULTRALITE_17;

		/**
		 * The engine of the given name, or null for an unknown name.
		 */
		public static Source find(String name) {
			// Matches the constant name exactly, case included; a null name finds nothing and
			// gives null.
			for (Source source : values()) {
				if (source.name().equals(name)) {
					return source;
				}
			}
			return null;
		}
	}

	/**
	 * Gets each row of a select; returning false stops the reading.
	 */
	public interface RowReader<T> {
		boolean read(T row) throws Exception;
	}

	/**
	 * Called when a statement fails because a table does not exist.
	 */
	public interface TableNotFoundHandler {
		void handle(Query query, String tableName, Exception error);
	}

	/**
	 * A failed statement, with the statement in the message.
	 */
	public static class QueryException extends Exception {
		public QueryException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/**
	 * Database of the given role at its default place: DATA is the current user's file, STORAGE the
	 * shared storage file.
	 */
	public Database(Controler controler, Type type) {
		// STORAGE gets the storage version and an empty script, so only DATA passes a schema
		// script, and that asset is read again on every DATA construction.
		this(controler, type, getDefaultFile(controler, type),
				type == Type.DATA ? App.getFlavorDatabaseVersion() : App.getFlavorStorageVersion(),
				type == Type.DATA ? RTMain.readResourceUTF8(SQL_SCRIPT) : "");
	}

	public Database(Controler controler, Type type, File file, String dbVersion, String sqlScript) {
		this.ctrl_Controler = controler;
		this.dt_Type = type;
		this.db_Database = file;
		this.str_DbVersion = dbVersion;
		this.str_SqlScript = sqlScript;

		// Runs inside the base constructor, before any subclass field initializer or constructor
		// body, so init_Database may rely only on the fields set above.
		try {
			init_Database();
		} catch (Exception err) {
			// The failure is only reported, and the constructor still completes.
			ExceptionHandler.handle(err);
		}
	}

	/**
	 * The file of a role: DATA is database/&lt;LOGIN&gt;_erm.udb of the current user, STORAGE is
	 * storage/basic_storage.udb.
	 */
	static File getDefaultFile(Controler controler, Type type) {
		if (type == Type.DATA) {
			// The user's LOGIN is the file prefix, so each login has its own DATA file.
			return RTFiles.Files.DATABASE.getFileWithPrefix(controler, controler.getUser().get(User.UserAttribute.LOGIN));
		}
		return RTFiles.Files.STORAGE.getFile(controler);
	}

	/*
	 * Static
	 */
	public static Database getInstance(Controler controler, Type type, Source source) {
		if (source == Source.ULTRALITE_17) {
			// ULTRALITE_17 is the only Source; any other value, null included, gives null.
			return new Ultralite_v17_Database(controler, type);
		}
		return null;
	}

	/**
	 * Sets the function that makes the IDs of new rows.
	 */
	public static void setKeyFunction(KeyFunction keyFunction) {
		kf_KeyFunction = keyFunction;
	}

	public static long createHashKey() {
		// Each call asks the current key function, so a replacement applies to every later ID.
		return kf_KeyFunction.generate();
	}

	/*
	 * Instance
	 */
	public void setTableNotFoundHandler(TableNotFoundHandler handler) {
		this.eh_TableNotFound = handler;
	}

	public Controler getControler() {
		return ctrl_Controler;
	}

	public Type getDatabaseType() {
		return dt_Type;
	}

	public File getFile() {
		return db_Database;
	}

	/**
	 * The synchronization of this database, made on first use; null where the database has none.
	 */
	public synchronized Synchronization getSync() {
		// Checked under the instance lock, so two threads never create two synchronizations; an
		// engine that returns null is asked again on the next call.
		if (sync_Synchronization == null) {
			sync_Synchronization = init_Synchronization(getControler());
		}
		return sync_Synchronization;
	}

	/**
	 * Runs the statement made of the parts; the rows hold every column.
	 */
	public DataSet select(Object... parts) {
		return select(ALL_COLUMNS, new Query(parts));
	}

	/**
	 * The first column of the first row of the statement made of the parts, or null.
	 */
	public Object extract(Object... parts) {
		return extract(new Query(parts));
	}

	/*
	 * Implemented per engine
	 */
	protected abstract void init_Database() throws Exception;

	protected abstract Synchronization init_Synchronization(Controler controler);

	public abstract boolean exists();

	public abstract Object getID();

	public abstract List<String> getTables();

	public abstract boolean execute(Query query);

	public abstract Object extract(Query query);

	/**
	 * Rows of the query; columns whose table name does not match regex are left out of the rows.
	 */
	public abstract DataSet select(String regex, Query query);

	public abstract void select(Query query, RowReader<?> rowReader);

	public abstract void close();
}
