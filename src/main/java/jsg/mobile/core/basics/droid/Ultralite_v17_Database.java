/*
 * Implements the Database contract on the UltraLite JNI library: it creates the database file from
 * a SQL script on first initialisation, then serves queries, statements and streamed row reads.
 * Each operation opens its own connection through getConnection, which retries via
 * ConnectionHandler until a connection is granted, and releases it in a finally block. Parameters
 * are bound by applyParameters before execution. The select method maps rows into Entity objects
 * keyed by resolved column names and wraps them in a DataSet. Connection opening and execute are
 * synchronized on the instance, and execute commits after every statement.
 */
package jsg.mobile.core.basics.droid;

import com.sap.ultralitejni17.ConfigFileAndroid;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.DatabaseManager;
import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.ULjException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.Synchronization;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.sql.DataSet;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;

/**
 * No connection is kept between calls, so close() has nothing to release; every public operation
 * pairs getConnection with closeConnection.
 */
public class Ultralite_v17_Database extends Database {

	public Ultralite_v17_Database(Controler controler, Type type) {
		super(controler, type);
	}

	public Ultralite_v17_Database(Controler controler, Type type, File file, String dbVersion, String sqlScript) {
		super(controler, type, file, dbVersion, sqlScript);
	}

	/*
	 * DB INITIALIZATION
	 */
	@Override
	protected void init_Database() throws Exception {
		// Returns at once when the file exists, so the script and the version row are applied only
		// when the file is first created.
		if (db_Database.exists()) {
			return;
		}
		
		close();
		
		ConfigFileAndroid coaf = DatabaseManager.createConfigurationFileAndroid(db_Database.getAbsolutePath(), App.getInstance());

		// The connection returned by createDatabase is committed and released right away; the
		// script then runs on a second connection opened through the retry loop.
		Connection connUL = DatabaseManager.createDatabase(coaf);
		
		try {
			connUL.commit();
			connUL.release();
		} catch (Exception err) {
			ExceptionHandler.handle(err);
		}
		
		Connection conn = getConnection(coaf);
		// The script is split on every semicolon; fragments made only of spaces, tabs and line
		// breaks, such as the text after the final ';', are skipped.
		String[] arrSqlStmnt = str_SqlScript.split(";");
		
		for (String stmnt : arrSqlStmnt) {
			if (!stmnt.replaceAll("\r|\n|\t| ", "").isEmpty()) {
				// Each statement commits on its own and a failure is only printed, so one bad
				// statement does not stop the rest of the script.
				try {
					PreparedStatement pstmt = conn.prepareStatement(stmnt);
					pstmt.execute();
					pstmt.close();
					
					conn.commit();
				} catch (Exception err) {
					Ext.out(stmnt);
					Ext.out(err);
				}
			}
		}
		
		conn.commit();
		
		try {
			// The version is concatenated unquoted into the VALUES list, so str_DbVersion must
			// already be a valid SQL literal; a value of 3 gives insert into DB_VERSION("VERSION")
			// values(3).
			String sql = Str.combine("insert into DB_VERSION(\"VERSION\") values(", str_DbVersion, ")");

			PreparedStatement pstmt = conn.prepareStatement(sql);
			pstmt.execute();
			pstmt.close();

			conn.commit();

			Ext.out(Str.combine("Update Database Version"));
		} catch (Exception err) {
			ExceptionHandler.handle(err);
		}

		closeConnection(conn);

		Ext.out(Str.combine("init_Database ", "DONE"));
	}
	/*
	 * SYN IMPL.
	 */
	@Override
	protected Synchronization init_Synchronization(Controler controler) {
		return new Ultralite_v17_Synchronization(controler, getDatabaseType(), db_Database);
	}

	/*
	 * ID
	 */
	@Override
	public Object getID() {
		// Reads the ml_remote_id connection option; any failure is swallowed and null is returned,
		// and the connection is released either way.
		Connection conn = null;
		String id = null;
		
		try {
			conn = this.getConnection();
			id = conn.getOption("ml_remote_id");
		}catch(Exception err) {
			
		}
		
		this.closeConnection(conn);
		return id;
	}
	
	/*
	 * GET DB TABLES
	 */
	@Override
	public List<String> getTables() {
		List<String> table_listing = new ArrayList<String>();
		
		try {
			// Table names come from the systable catalog ordered by name; on failure the error is
			// reported and the names gathered so far are returned.
			for(Entity e : select("select table_name from ", "systable", " order by table_Name")) {
				table_listing.add(e.getSave("table_name"));
			}
		}catch(Exception err) {
			ExceptionHandler.handle(err);
		}

		return table_listing;
	}

	/*
	 * Extract with implicit parsing
	 */
	@Override
	public Object extract(Query query) {
   
		// Only the first column of the first row is returned, as a String; no rows or a failure
		// gives null, and a failure also marks the query failed.
		ResultSet result = null;
		PreparedStatement stmt = null;
		Object rtn = null;
		Connection conn = null;
		try {
				String query_STATEMENT = query.getStatment();
				conn = this.getConnection();
				stmt = conn.prepareStatement(query_STATEMENT);
				
				applyParameters(query.getParams(), stmt);
				
				result = stmt.executeQuery();
	
				if (result.next()) {
					rtn = result.getString(1);
				}
		}catch (Exception err) {
			query.markAsFailed().setException(err);
			ExceptionHandler.handle(err);
		}finally {
			// Result, statement and connection are closed in that order, and close errors are
			// ignored so the release always runs.
			if(result != null)
				try {
					result.close();
				}catch (Exception ignored) {
				}
			if(stmt != null)
				try {
					stmt.close();
				}catch (Exception ignored) {
				}
			this.closeConnection(conn);
		}
		return rtn;
	}
	
	/*
	 * Select with implicit parsing
	 */
	@Override
	public DataSet select(String regex, Query query) {
		// Only columns whose table name matches regex get values in each row; the others still
		// appear in the column and type maps passed to DataSet.
		ResultSet result = null;
		PreparedStatement stmt = null;
		DataSet data = null;
		Connection conn = null;
	
		try {
			long start = System.nanoTime();
	
			String query_STATEMENT = query.getStatment();
			conn = this.getConnection();
			stmt = conn.prepareStatement(query_STATEMENT);
			applyParameters(query.getParams(), stmt);
			
			result = stmt.executeQuery();
			
			// The time runs from before getConnection until executeQuery returns, so row fetching
			// is not included.
			query.setExecutionTime(System.nanoTime() - start);
	
			// With no result columns data stays null and null is returned, unlike the empty set
			// returned on failure.
			if (result.getResultSetMetadata().getColumnCount() > 0) {
				HashMap<Integer, String> columns = new HashMap<Integer, String>();
				HashMap<Integer, Boolean> is_NotMax_DB = new HashMap<Integer, Boolean>();
				HashMap<Integer, Integer> columns_Types = new HashMap<Integer, Integer>();
				Set<String> real_Names = new HashSet<String>();
				Set<String> tablesInvolved = new HashSet<String>();
	
				for (int i = 1; i <= result.getResultSetMetadata().getColumnCount(); i++) {
					
					tablesInvolved.add(result.getResultSetMetadata().getTableName(i));
					
					// The name falls back from the alias to the table column name, then to the
					// correlation name. A repeated name gets a table prefix: ID from ORDERS and
					// then ID from ITEMS give ID and ITEMS.ID.
					String name = result.getResultSetMetadata().getAliasName(i);
					
					if (name == null) {
						name = result.getResultSetMetadata().getTableColumnName(i);
					}
					if (name == null) {
						name = result.getResultSetMetadata().getCorrelationName(i).replaceAll(".\\.", "");
					}
					if (real_Names.contains(name)) {
						name = Str.combine(result.getResultSetMetadata().getTableName(i), ".", name);
					}
					real_Names.add(name);
					
					// Maps are keyed by zero-based index while metadata and row getters use
					// one-based positions, hence i - 1 here and i + 1 when reading.
					columns.put(i - 1, name);
					is_NotMax_DB.put(i - 1, Str.valueOf(result.getResultSetMetadata().getTableName(i)).matches(regex));
					columns_Types.put(i - 1, Str.toInt(result.getResultSetMetadata().getDomainType(i)));
				}
				// Table names are joined with "++" in HashSet iteration order, so {A, B} may give
				// A++B or B++A; a single table gives just its name.
				String tnm = null;
				for(String tableInvolved: tablesInvolved) {
					if(tnm != null) {
						tableInvolved = Str.combine(tnm, "++", tableInvolved);
					}
					tnm = tableInvolved;
				}
	
				List<Entity> entities = new ArrayList<Entity>();
				try {
					// The row count only presizes the list; if it fails, the default-sized list is
					// kept.
					Ext.ppn("Query:R::", "RowCount");
					Long rows_count = result.getRowCount(0L);
					Ext.ppn("Query:R::", rows_count);
					
					entities = new ArrayList<Entity>(rows_count.intValue());
				}catch(Exception err) {}
				
				while (result.next()) {
					HashMap<String, Object> values = new HashMap<String, Object>();
					for (int i = 0; i < columns.size(); i++) {
						if (is_NotMax_DB.get(i)) {
							// switch on the column's UltraLite domain type code
							switch (Short.parseShort(columns_Types.get(i).toString())) {
							
								// The whole blob stream is read in 2048-byte chunks and stored as
								// a byte array.
								case 12:
									ByteArrayOutputStream buffer = new ByteArrayOutputStream();
									InputStream is = result.getBlobInputStream(i + 1);
									byte[] buf = new byte[2048];
									int bytesRead;
									while( (bytesRead = is.read(buf, 0, 2048)) != -1 )
										buffer.write(buf, 0, bytesRead);
									is.close();
									buffer.close();
									values.put(columns.get(i), buffer.toByteArray());
									break;

								// getString is tried first; if it throws, the value is read as a
								// stream and decoded as UTF-8.
								case 10:
									try {
										values.put(columns.get(i), result.getString(i + 1));
									}catch(Exception err) {
										// fall back to reading the value as a UTF-8 stream
										buffer = new ByteArrayOutputStream();
										is = result.getBlobInputStream(i + 1);
										buf = new byte[2048];
										while( (bytesRead = is.read(buf, 0, 2048)) != -1 )
											buffer.write(buf, 0, bytesRead);
										is.close();
										buffer.close();
										values.put(columns.get(i), new String(buffer.toByteArray(), StandardCharsets.UTF_8));
										break;
									}
									break;

								// These codes use the matching typed getter, and any other code is
								// read with getString.
								case 2:
									values.put(columns.get(i), result.getInt(i + 1));
									break;

								case 20:
									values.put(columns.get(i), result.getLong(i + 1));
									break;
								
								case 4:
									values.put(columns.get(i), result.getFloat(i + 1));
									break;
									
								case 5:
									values.put(columns.get(i), result.getDouble(i + 1));
									break;
									
								default:
									values.put(columns.get(i), result.getString(i + 1));
									break;
							}
						}
					}
					// Every entity carries the joined table name and is marked as already stored.
					entities.add(new Entity(tnm, values).setAsStored(true));
				}
				data = new DataSet(columns, columns_Types, entities);
				
			}
		} catch (Exception err) {
			// A failure is wrapped in a QueryException that carries the query text, and an empty
			// set is returned instead of null.
			ExceptionHandler.handle(new QueryException(Str.lines(err.getMessage(), "Failed Query:", query, "::::!"), err));
			data = DataSet.createEmptySet();
		}finally {
			if(result != null)
				try {
					result.close();
				}catch (Exception ignored) {
				}
			if(stmt != null)
				try {
					stmt.close();
				}catch (Exception ignored) {
				}
			this.closeConnection(conn);
		}
	
		return data;
	}
	
	/**
	 * Reading stops when the thread is interrupted, the rows run out or rowReader.read returns
	 * false. The reader must copy what it needs during read, because the result set is closed when
	 * this returns.
	 */
	@Override
	public void select(Query query, RowReader rowReader) {
		ResultSet result = null;
		PreparedStatement stmt = null;
		Connection conn = null;
		
		try {
			
			Thread t = Thread.currentThread();
			
			conn = this.getConnection();
			stmt = conn.prepareStatement(query.getStatment());
			applyParameters(query.getParams(), stmt);
			
			result = stmt.executeQuery();
			
			while(!t.isInterrupted() && result.next() && rowReader.read(result));
			
		}catch (ULjException e) {
			// Both branches only report the error, so the caller and the reader get no failure
			// signal.
			ExceptionHandler.handle(new QueryException(Str.lines(e.getMessage(), "Failed Query:", query, "::::!"), e));
				
		}catch (Exception err) {
			ExceptionHandler.handle(new QueryException(Str.lines(err.getMessage(), "Failed Query:", query, "::::!"), err));
		}finally {
			if(result != null)
				try {
					result.close();
				}catch (Exception ignored) {
				}
			if(stmt != null)
				try {
					stmt.close();
				}catch (Exception ignored) {
				}
			this.closeConnection(conn);
		}
	}
	

	@Override
	public boolean exists() {
		// Checks the file resolved by RTFiles with the current user's LOGIN attribute as prefix,
		// not db_Database itself.
		return RTFiles.Files.DATABASE.getFileWithPrefix(getControler(), getControler().getUser().get(User.UserAttribute.LOGIN)).exists();
	}

	/*
	 * Statement execution + Exception handler
	 */
	@Override
	public synchronized boolean execute(Query query) {
		PreparedStatement pstmt = null;
		Connection conn = null;
		boolean rtn = false;
		
		try {
			conn = this.getConnection();
			pstmt = conn.prepareStatement(query.getStatment());
			
			applyParameters(query.getParams(), pstmt);
			
			rtn = pstmt.execute();
			
			query.setUpdatedRows(pstmt.getUpdateCount());
			
			if(pstmt.getUpdateCount() == 0 && !query.toString().contains("TB_ORDERS") && 
					!query.toString().contains("insert into DG_") && !query.toString().contains("delete from DG_")) {
			}
		} catch (ULjException e) {
			// Errors with code -953 mark the query failed but are not reported.
			query.setException(e).markAsFailed();
			if(e.getErrorCode() != -953) {
					ExceptionHandler.handle(new QueryException(Str.lines(e.getMessage(), "Failed Query:", query, "::::!"), e));
			}
			
			// When a handler is set and the query is NORMAL, the table name is cut from the
			// message between "Table '" and the next quote; a message containing Table 'TB_X'
			// yields TB_X.
			if(e.getErrorCode() == -141) {
				if(eh_TableNotFound != null) {
					final String tableName = e.getMessage().split("Table '")[1].split("'")[0];
					if(query.getType() == Query.QueryType.NORMAL) {
						eh_TableNotFound.handle(query, tableName, e);
					}
				}
					
			}
		} catch (Exception err) {
			query.markAsFailed().setException(err);
			
			ExceptionHandler.handle(new QueryException(Str.lines(err.getMessage(), "Failed Query:", query, "::::!"), err));
		}finally {
			if(pstmt != null)
				try {
					pstmt.close();
				}catch (Exception e) {
				}
			if(conn != null)
				try {
					// The commit runs even after a failure, and commit errors are ignored.
					conn.commit();
				}catch (Exception e) {
				}
			closeConnection(conn);	
		}
		return rtn;
	}

	/*
	 * Including parameters on the statement
	 */
	protected void applyParameters(QueryParam<?>[] parms, PreparedStatement stmnt) throws Exception{
		// A null value is bound with setNull whatever its declared type. Otherwise the value is
		// cast to the Java type matching its declared type, so a mismatch throws
		// ClassCastException to the caller's catch. A named parameter binds by name, an unnamed
		// one by position.
		for (QueryParam<?> p : parms) {
			if (p.getValue() != null) {
				
				switch(p.getType()) {
				case DATE:
					if (p.hasName()) {
						stmnt.set(p.getName(), ((Date) p.getValue()));
					} else {
						stmnt.set(p.getPos(), ((Date) p.getValue()));
					}
					break;
				case DOUBLE:
					if (p.hasName()) {
						stmnt.set(p.getName(), ((Double) p.getValue()).doubleValue());
					} else {
						stmnt.set(p.getPos(), ((Double) p.getValue()).doubleValue());
					}
					break;
				case INTEGER:
					if (p.hasName()) {
						stmnt.set(p.getName(), ((Integer) p.getValue()).intValue());
					} else {
						stmnt.set(p.getPos(), ((Integer) p.getValue()).intValue());
					}
					break;
				case FLOAT:
					if (p.hasName()) {
						stmnt.set(p.getName(), ((Float) p.getValue()).floatValue());
					} else {
						stmnt.set(p.getPos(), ((Float) p.getValue()).floatValue());
					}
					break;
				case BOOLEAN:
					if (p.hasName()) {
						stmnt.set(p.getName(), ((Boolean) p.getValue()).booleanValue());
					} else {
						stmnt.set(p.getPos(), ((Boolean) p.getValue()).booleanValue());
					}
					break;
				case BLOB:
					if (p.hasName()) {
						stmnt.set(p.getName(), ((byte[]) p.getValue()));
					} else {
						stmnt.set(p.getPos(), ((byte[]) p.getValue()));
					}
					break;
				case LONG:
					if (p.hasName()) {
						stmnt.set(p.getName(), ((Long) p.getValue()).longValue());
					} else {
						stmnt.set(p.getPos(), ((Long) p.getValue()).longValue());
					}
					break;
				case STRING:
					if (p.hasName()) {
						stmnt.set(p.getName(), ((String) p.getValue()));
					} else {
						stmnt.set(p.getPos(), ((String) p.getValue()));
					}
					break;
				}
			} else {
				if (p.hasName()) {
					stmnt.setNull(p.getName());
				} else {
					stmnt.setNull(p.getPos());
				}
			}
		}
	}
	/*
	 * ConectionHandler
	 */
	protected static class ConnectionHandler {
		public static final int ERROR = -1;
		public static final int FREE = 0;
		public static final int ENABLED = 1;
		public static final int SUCCESS = 2;
		
		protected ConfigFileAndroid configFileAndroid;
		public Connection connection;
		public int state;
		public Exception exception;
		
		public ConnectionHandler(ConfigFileAndroid configFileAndroid) {
			try {
				this.configFileAndroid = configFileAndroid;
				this.state = ENABLED;
			}catch (Exception err) {
				this.state = ERROR;
				this.exception = err;
			}
		}
		
		public int connect() {
			int rtn = ERROR;
			
			// Only an ENABLED handler tries to connect; after a non-UltraLite exception the state
			// becomes ERROR and later calls return ERROR at once.
			if(this.state != ENABLED) {
				return rtn;
			}
			
			try {
				this.connection = DatabaseManager.connect(this.configFileAndroid);
				rtn = SUCCESS;
				
			}catch(ULjException ex) {
				// -102: connection limit reached, retry later
				if(ex.getErrorCode() == -102) {
					rtn = ENABLED;
				}else {
					// Other UltraLite error codes return ERROR but leave the state ENABLED.
					this.exception = ex;
					rtn = ERROR;
				}
			}catch(Exception ex) {
				this.state = ERROR;
				this.exception = ex;
				rtn = ERROR;
			}
			
			return rtn;
		}
	}

	/**
	 * Retries every millisecond while the handler answers ENABLED and stops on SUCCESS or ERROR;
	 * an error is reported and the connection returned is null.
	 */
	protected static Connection openConnection(ConfigFileAndroid coaf) {
		ConnectionHandler cH = new ConnectionHandler(coaf);
		
		loop:
		while(true) {
			switch(cH.connect()) {
				case ConnectionHandler.ENABLED: 
					App.sleep(1L);
					break;
					
				case ConnectionHandler.SUCCESS:
					break loop;
					
				case ConnectionHandler.ERROR:
					ExceptionHandler.handle(cH.exception);
					break loop;
			}
			
			// An interrupted thread leaves the loop without a connection, so null is returned.
			if(Thread.currentThread().isInterrupted()) {
				break loop;
			}
		}
		
		return cH.connection;
	}
	
	/**
	 * Synchronized on the instance, so connection attempts through one database object are
	 * serialized.
	 */
	protected synchronized Connection getConnection(ConfigFileAndroid coaf) {
		return openConnection(coaf);
	}
	
	protected synchronized Connection getConnection(File file) throws Exception {
		// A new configuration object is built from the file path on each call.
		ConfigFileAndroid coaf = DatabaseManager.createConfigurationFileAndroid(file.toString(),
				App.getInstance());

		return getConnection(coaf);
	}

	protected synchronized Connection getConnection() throws Exception {
		return getConnection(db_Database);
	}

	/**
	 * Release errors, including the NullPointerException from a null connection, go to
	 * ExceptionHandler instead of propagating.
	 */
	protected void closeConnection(Connection conn) {
		try {
			conn.release();
		}catch (Exception err) {
			ExceptionHandler.handle(err);
		}
	}
	
	@Override
	public synchronized void close() {
	}

	/**
	 * Fixes RowReader's row type to ResultSet, which is what the streaming select hands to read.
	 */
	public static interface ResulSetReader extends RowReader<ResultSet> {}
}
