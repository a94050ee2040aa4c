// Stand-in for the unavailable com.sap.ultralitejni17 library: a prepared statement, its SQL turned into H2's.
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.PreparedStatement;
import com.sap.ultralitejni17.ResultSet;
import com.sap.ultralitejni17.ULjException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class H2PreparedStatement implements PreparedStatement {

	private static final Pattern FIRST = Pattern.compile("(?i)\\s+first\\b");
	private static final Pattern TOP_START_AT = Pattern.compile("(?i)\\s+top\\s+(\\d+)\\s+start\\s+at\\s+(\\d+)\\b");

	private final java.sql.PreparedStatement _stmt;
	/** The host variable name of each parameter, null for a '?'. */
	private final List<String> _names = new ArrayList<String>();
	private int _update_count;

	H2PreparedStatement(java.sql.Connection db, String sql) throws ULjException {
		String h2_sql = rewrite(sql, _names);
		// Scrollable, so that getRowCount can count the rows before they are read.
		_stmt = H2DbMgr.jdbc(() -> db.prepareStatement(h2_sql, java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY));
	}

	/**
	 * Rewrites what H2 does not take, outside string literals, quoted names and comments: a host
	 * variable ":NAME" becomes '?' (its name goes to names, null for a '?'), "select first" becomes
	 * "select top 1", and "select top n start at m" ends its query with "offset m-1 rows fetch next n
	 * rows only".
	 */
	static String rewrite(String sql, List<String> names) {
		StringBuilder out = new StringBuilder(sql.length() + 16);
		// paging clause to add where the query opened at a parenthesis depth ends
		HashMap<Integer, String> paging = new HashMap<Integer, String>();
		int depth = 0;
		int n = sql.length();
		for (int i = 0; i < n;) {
			char c = sql.charAt(i);
			int j = i + 1;
			if (c == '\'' || c == '"') {
				// A doubled quote inside reads as two literals, which are both copied.
				j = sql.indexOf(c, j) + 1;
				j = j == 0 ? n : j;
			} else if (c == '-' && sql.startsWith("--", i)) {
				j = sql.indexOf('\n', i);
				j = j < 0 ? n : j;
			} else if (c == ':' && j < n && Character.isLetter(sql.charAt(j))) {
				while (j < n && isNameChar(sql.charAt(j))) {
					j++;
				}
				names.add(sql.substring(i + 1, j));
				out.append('?');
				i = j;
				continue;
			} else if (c == '?') {
				names.add(null);
			} else if (c == '(') {
				depth++;
			} else if (c == ')') {
				String page = paging.remove(depth--);
				out.append(page != null ? page : "");
			} else if (isNameChar(c)) {
				while (j < n && isNameChar(sql.charAt(j))) {
					j++;
				}
				if (j - i == 6 && sql.regionMatches(true, i, "select", 0, 6)) {
					Matcher m = FIRST.matcher(sql).region(j, n);
					if (m.lookingAt()) {
						out.append("select top 1");
						i = m.end();
						continue;
					}
					m = TOP_START_AT.matcher(sql).region(j, n);
					if (m.lookingAt()) {
						paging.put(depth, " offset " + (Long.parseLong(m.group(2)) - 1) + " rows fetch next " + m.group(1) + " rows only");
						out.append("select");
						i = m.end();
						continue;
					}
				}
			}
			out.append(sql, i, j);
			i = j;
		}
		String page = paging.remove(depth);
		return page != null ? out.append(page).toString() : out.toString();
	}

	private static boolean isNameChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_';
	}

	public boolean execute() throws ULjException {
		_update_count = H2DbMgr.jdbc(() -> {
			_stmt.execute();
			return _stmt.getUpdateCount();
		});
		return true;
	}

	public ResultSet executeQuery() throws ULjException {
		return new H2ResultSet(H2DbMgr.jdbc(_stmt::executeQuery));
	}

	public int getUpdateCount() {
		return _update_count;
	}

	public void close() throws ULjException {
		H2DbMgr.jdbc(() -> {
			_stmt.close();
			return null;
		});
	}

	private void bind(int parameter_index, Object value) throws ULjException {
		H2DbMgr.jdbc(() -> {
			_stmt.setObject(parameter_index, value);
			return null;
		});
	}

	/** Binds the value at every position of the host variable. */
	private void bind(String parameter_name, Object value) throws ULjException {
		for (int i : ordinals(parameter_name)) {
			bind(i, value);
		}
	}

	/** The positions of the host variable, named without regard to case. */
	private List<Integer> ordinals(String parameter_name) throws ULjException {
		List<Integer> ordinals = new ArrayList<Integer>();
		for (int i = 0; i < _names.size(); i++) {
			if (parameter_name.equalsIgnoreCase(_names.get(i))) {
				ordinals.add(i + 1);
			}
		}
		if (ordinals.isEmpty()) {
			JniException.throwException(-155);
		}
		return ordinals;
	}

	public void set(int parameter_index, Date value) throws ULjException {
		bind(parameter_index, value == null || value instanceof java.sql.Date ? value : new Timestamp(value.getTime()));
	}

	public void set(int parameter_index, double value) throws ULjException {
		bind(parameter_index, value);
	}

	public void set(int parameter_index, int value) throws ULjException {
		bind(parameter_index, value);
	}

	public void set(int parameter_index, float value) throws ULjException {
		bind(parameter_index, value);
	}

	public void set(int parameter_index, boolean value) throws ULjException {
		bind(parameter_index, value);
	}

	public void set(int parameter_index, byte[] value) throws ULjException {
		bind(parameter_index, value);
	}

	public void set(int parameter_index, long value) throws ULjException {
		bind(parameter_index, value);
	}

	public void set(int parameter_index, String value) throws ULjException {
		bind(parameter_index, value);
	}

	public void setNull(int parameter_index) throws ULjException {
		bind(parameter_index, null);
	}

	public void set(String parameter_name, Date value) throws ULjException {
		for (int i : ordinals(parameter_name)) {
			set(i, value);
		}
	}

	public void set(String parameter_name, double value) throws ULjException {
		bind(parameter_name, value);
	}

	public void set(String parameter_name, int value) throws ULjException {
		bind(parameter_name, value);
	}

	public void set(String parameter_name, float value) throws ULjException {
		bind(parameter_name, value);
	}

	public void set(String parameter_name, boolean value) throws ULjException {
		bind(parameter_name, value);
	}

	public void set(String parameter_name, byte[] value) throws ULjException {
		bind(parameter_name, value);
	}

	public void set(String parameter_name, long value) throws ULjException {
		bind(parameter_name, value);
	}

	public void set(String parameter_name, String value) throws ULjException {
		bind(parameter_name, value);
	}

	public void setNull(String parameter_name) throws ULjException {
		bind(parameter_name, null);
	}
}
