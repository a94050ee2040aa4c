// Stand-in for the sync server that can't be had: a loopback HTTP server over its own consolidated database (H2 in memory, filled from a data file) that authenticates the sync user, takes the device's changes and sends back the user's rows.
package jsg.mobile.stubs;

import com.sap.ultralitejni17.implementation.SyncStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.RunScript;

/**
 * The data file is an SQL script in which {D}, {D+n} and {D-n} stand for the date (yyyy-MM-dd) of
 * the day the server starts, plus or minus n days. Its tables in schema DG are data groups written
 * as one column per attribute: at start each becomes an ERM_Datagroup row with its
 * ERM_Attributetype rows, and each of its rows an ERM_Entity row (MANDANT = INDICATOR) with one
 * ERM_Attribute row per attribute type. ML_USER holds the sync users (NAME, PASSWORD, USER_ID of
 * ERM_SystemUser); ML_SCRIPT holds per script version its tables: key columns, whether the device's
 * changes are taken (UPLOAD 'J') and the query of the user's rows (DOWNLOAD, each ? the sync user).
 * <p>
 * A request (the client is com.sap.ultralitejni17.implementation.SyncClient) authenticates the
 * user, then asks for the version's tables or synchronizes them: the device's deletions and changed
 * rows are taken in one transaction, then the user's rows that the device does not have as they are
 * go back, with the keys of the rows it has that are not the user's.
 */
public class SyncServer
{
	public static final String DATA = "stubs/jsg/mobile/stubs/demo-data.sql";
	private static final Pattern DAY = Pattern.compile("\\{D([+-]\\d+)?\\}");
	private static final AtomicInteger Instances = new AtomicInteger();

	private final HttpServer http;
	private final Connection db;

	/** A request answered with an error code and the two parameters of its message. */
	private static class Refusal extends Exception
	{
		final int code;
		final String parameter;

		Refusal(int code, String message, String parameter)
		{
			super(message);
			this.code = code;
			this.parameter = parameter;
		}
	}

	/**
	 * Starts the server on the loopback address with the data of the file; port 0 takes a free
	 * port (see getPort()).
	 */
	public static SyncServer start(int port, File data) throws IOException, SQLException
	{
		return new SyncServer(port, data);
	}

	private SyncServer(int port, File data) throws IOException, SQLException
	{
		db = new org.h2.Driver().connect("jdbc:h2:mem:sync" + Instances.incrementAndGet()
				+ ";NON_KEYWORDS=VALUE;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE", new Properties());
		try
		{
			Matcher day = DAY.matcher(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
			StringBuffer script = new StringBuffer();
			while(day.find())
				day.appendReplacement(script, LocalDate.now().plusDays(day.group(1) == null ? 0 : Integer.parseInt(day.group(1))).toString());
			RunScript.execute(db, new StringReader(day.appendTail(script).toString()));
			unfoldDatagroups();
			db.setAutoCommit(false);
		}
		catch(SQLException | RuntimeException e)
		{
			db.close();
			throw e;
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/sync", this::answer);
		http.start();
	}

	public int getPort()
	{
		return http.getAddress().getPort();
	}

	/** Stops the server; its data is gone then. */
	public void stop() throws SQLException
	{
		http.stop(0);
		db.close();
	}

	/** The first column of the first row of the query on the server's data as text, or null. */
	public synchronized String get(String sql, Object... parameters) throws SQLException
	{
		try(PreparedStatement st = prepare(sql, parameters))
		{
			ResultSet rs = st.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** Changes the server's data as the backend would. */
	public synchronized int execute(String sql, Object... parameters) throws SQLException
	{
		try(PreparedStatement st = prepare(sql, parameters))
		{
			int count = st.executeUpdate();
			db.commit();
			return count;
		}
	}

	private PreparedStatement prepare(String sql, Object... parameters) throws SQLException
	{
		PreparedStatement st = db.prepareStatement(sql);
		for(int i = 0; i < parameters.length; i++)
			st.setObject(i + 1, parameters[i]);
		return st;
	}

	private List<String> strings(String sql, Object... parameters) throws SQLException
	{
		List<String> strings = new ArrayList<>();
		try(PreparedStatement st = prepare(sql, parameters))
		{
			ResultSet rs = st.executeQuery();
			while(rs.next())
				strings.add(rs.getString(1));
		}
		return strings;
	}

	private void unfoldDatagroups() throws SQLException
	{
		long group = 0, attribute = 0;
		for(String name : strings("select TABLE_NAME from INFORMATION_SCHEMA.TABLES where TABLE_SCHEMA = 'DG' order by TABLE_NAME"))
		{
			execute("insert into ERM_Datagroup(ID, NAME) values(?, ?)", ++group, name);
			execute("insert into ERM_Entity(ID, FK_DG, MANDANT, MODIFIED) select ID, ?, INDICATOR, localtimestamp from DG." + name, group);
			for(String column : strings("select COLUMN_NAME from INFORMATION_SCHEMA.COLUMNS where TABLE_SCHEMA = 'DG' and TABLE_NAME = ?"
					+ " and COLUMN_NAME <> 'ID' order by ORDINAL_POSITION", name))
			{
				execute("insert into ERM_Attributetype(ID, FK_DG, NAME) values(?, ?, ?)", ++attribute, group, column);
				execute("insert into ERM_Attribute(FK_E, FK_AT, VALUE) select ID, ?, " + column + " from DG." + name, attribute);
			}
		}
		execute("drop schema DG cascade");
	}

	private synchronized void answer(HttpExchange exchange) throws IOException
	{
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(response);
		try(DataInputStream in = new DataInputStream(exchange.getRequestBody()))
		{
			String user = in.readUTF(), password = in.readUTF(), version = in.readUTF();
			int kind = in.readByte();
			Refusal refusal = null;
			try
			{
				// MobiLink's authentication status 3000: user or password not valid
				if(!password.equals(get("select PASSWORD from ML_USER where NAME = ?", user)))
					throw new Refusal(-1497, "3000", user);
				Map<String, String[]> tables = new LinkedHashMap<>();
				// A version's table has only an UPLOAD flag and one DOWNLOAD query here. MobiLink
				// instead runs a separate script for each event of a table, such as upload_insert,
				// upload_update, upload_delete, download_cursor and download_delete_cursor.
				try(PreparedStatement st = prepare("select TABLE_NAME, KEY_COLUMNS, UPLOAD, DOWNLOAD from ML_SCRIPT where VERSION = ? order by TABLE_NAME", version))
				{
					ResultSet rs = st.executeQuery();
					while(rs.next())
						tables.put(rs.getString(1).toUpperCase(), new String[]{rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)});
				}
				if(tables.isEmpty())
					throw new Refusal(-857, "script version '" + version + "' unknown", "");
				out.writeInt(0);
				// 1: the version's tables with their key columns and whether uploads are taken; 2: synchronize them
				if(kind == 1)
				{
					out.writeInt(tables.size());
					for(String[] table : tables.values())
					{
						out.writeUTF(table[0]);
						out.writeBoolean("J".equals(table[2]));
						SyncStream.writeStrings(out, Arrays.asList(table[1].split(",")));
					}
				}
				else
					synchronize(in, out, user, tables);
			}
			catch(Refusal e)
			{
				refusal = e;
			}
			catch(SQLException e)
			{
				refusal = new Refusal(-857, String.valueOf(e.getMessage()), "");
			}
			if(refusal != null)
			{
				response.reset();
				out.writeInt(refusal.code);
				out.writeUTF(refusal.getMessage());
				out.writeUTF(refusal.parameter);
			}
		}
		exchange.sendResponseHeaders(200, response.size());
		try(OutputStream body = exchange.getResponseBody())
		{
			response.writeTo(body);
		}
	}

	/**
	 * Reads per table the client's columns, the keys of its deleted rows, its changed rows and the
	 * key and hash of each row it has; takes the deletions and changes of uploaded tables, then
	 * answers the number of rows to come and per downloaded table the keys the client is to delete
	 * and the rows it is to put.
	 */
	private void synchronize(DataInputStream in, DataOutputStream out, String user, Map<String, String[]> tables) throws IOException, SQLException, Refusal
	{
		Map<String, SyncStream.Table> sent = new LinkedHashMap<>();
		Map<String, Map<String, String>> has = new HashMap<>();
		boolean taken = false;
		try
		{
			for(int n = in.readInt(); n > 0; n--)
			{
				String name = in.readUTF();
				String[] script = tables.get(name.toUpperCase());
				if(script == null)
					throw new Refusal(-857, "table '" + name + "' not synchronized", "");
				SyncStream.Table table = new SyncStream.Table(db, script[0], SyncStream.readStrings(in), Arrays.asList(script[1].split(",")));
				sent.put(name.toUpperCase(), table);
				boolean upload = "J".equals(script[2]);
				for(String key : SyncStream.readStrings(in))
					if(upload) table.delete(key);
				for(int rows = in.readInt(); rows > 0; rows--)
				{
					Object[] row = SyncStream.readRow(in, table.columns.size());
					if(upload) table.put(row);
				}
				List<String> keys = SyncStream.readStrings(in), hashes = SyncStream.readStrings(in);
				Map<String, String> rows = new HashMap<>();
				for(int i = 0; i < keys.size(); i++)
					rows.put(keys.get(i), hashes.get(i));
				has.put(name.toUpperCase(), rows);
			}
			db.commit();
			taken = true;
		}
		catch(SQLException e)
		{
			throw new Refusal(-794, String.valueOf(e.getMessage()), "");
		}
		finally
		{
			if(!taken) db.rollback();
		}

		ByteArrayOutputStream download = new ByteArrayOutputStream();
		DataOutputStream tablesOut = new DataOutputStream(download);
		int total = 0, count = 0;
		for(Map.Entry<String, SyncStream.Table> entry : sent.entrySet())
		{
			String query = tables.get(entry.getKey())[3];
			if(query == null)
				continue;
			SyncStream.Table table = entry.getValue();
			Map<String, String> rows = has.get(entry.getKey());
			List<Object[]> put = new ArrayList<>();
			try(PreparedStatement st = db.prepareStatement(query))
			{
				for(int i = 1; i <= st.getParameterMetaData().getParameterCount(); i++)
					st.setString(i, user);
				ResultSet rs = st.executeQuery();
				while(rs.next())
				{
					Object[] row = table.values(rs);
					// A row is sent only when its hash differs from the one the device reported
					// for its key, and every sync runs the query over all the user's rows.
					// MobiLink instead passes the last download time to download_cursor and sends
					// whatever that script returns. On the device it deletes only the rows that
					// download_delete_cursor lists, not every row left out of the download.
					if(!SyncStream.hash(row).equals(rows.remove(table.key(row))))
						put.add(row);
				}
			}
			// What is left the client has, but the user does not.
			tablesOut.writeUTF(table.name);
			SyncStream.writeStrings(tablesOut, new ArrayList<>(rows.keySet()));
			tablesOut.writeInt(put.size());
			for(Object[] row : put)
				SyncStream.writeRow(tablesOut, row);
			total += rows.size() + put.size();
			count++;
		}
		for(SyncStream.Table table : sent.values())
			table.close();
		out.writeInt(total);
		out.writeInt(count);
		download.writeTo(out);
	}
}
