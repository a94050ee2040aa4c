/*
 * Maintains flat DG_ tables derived from ERM entity-attribute rows, plus an in-memory map of group
 * definitions used to resolve domain names and attribute type IDs. load and onSyncComplete run
 * build under the Translator class lock: it reloads the definitions, lists the existing tables,
 * creates or widens each DG_ table, then refills those that changed, or all of them. The static
 * lookups read the current map without locking, and loadSchema swaps in a new map as a whole.
 * Datagroup also supplies the insert statements for a new entity, so both storages get their rows.
 */
package jsg.mobile.modle.erm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.adt.sql.DataSet;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.system.Str;

/**
 * Keeps the data groups. An entity domain that is a data group is stored twice: as ERM rows
 * (one ERM_Entity row and one ERM_Attribute row per attribute type, holding its VALUE) and as
 * one row of the flat table DG_&lt;domain&gt;, which the queries read. The definitions are the
 * rows of ERM_Datagroup (ID, NAME) and ERM_Attributetype (ID, FK_DG, NAME); the DG_ tables are
 * built here from them.
 */
public class Translator {

	/**
	 * Created lazily in getInstance. getInstance synchronizes on the same class lock that build
	 * holds, so it waits while a build runs.
	 */
	private static Translator self;
	/**
	 * Keyed by the upper-case domain name; replaced as a whole on every load.
	 */
	private static volatile HashMap<String, Datagroup> hmp_Datagroups = new HashMap<>();

	/**
	 * Readable without a lock, so other threads can see that a build is under way.
	 */
	private volatile boolean bln_Busy = false;

	private Translator() { }

	public static synchronized Translator getInstance() {
		if (self == null) self = new Translator();
		return self;
	}

	/**
	 * The data group of a domain. The insert handler asks for domain + "x" + indicator, which
	 * gives the group of that domain. null means the domain is a plain table.
	 */
	public static Datagroup getDatagroup(String name) {
		String key = Str.eatNull(name).toUpperCase();
		// The volatile field is read once, so the whole lookup works on one map even if a load
		// replaces it meanwhile.
		Map<String, Datagroup> groups = hmp_Datagroups;
		Datagroup found = groups.get(key);
		if (found == null) {
			for (Datagroup dg : groups.values()) {
				// Example: with groups ORDER and ORDERXITEM, the key ORDERXITEMX7 starts with both
				// ORDERX and ORDERXITEMX. The longer name wins, giving ORDERXITEM.
				if (key.startsWith(dg.str_Name + "X") && (found == null || dg.str_Name.length() > found.str_Name.length())) {
					found = dg;
				}
			}
		}
		return found;
	}

	/**
	 * The attribute type (FK_AT of ERM_Attribute) of an attribute of a data group, or -1.
	 */
	public static int getAttributetypeIdentity(String domain, String attribute) {
		Datagroup dg = getDatagroup(domain);
		if (dg == null) return -1;
		Long id = dg.hmp_Attributes.get(Str.eatNull(attribute).toUpperCase());
		return id == null ? -1 : id.intValue();
	}

	public boolean isBusy() {
		return bln_Busy;
	}

	/**
	 * Asks the database itself, so a group defined by the last sync counts before it is loaded.
	 */
	public boolean isDatagroup(String domain, Database database) {
		return Str.toInt(database.extract(new Query("select count(*) from ERM_Datagroup where upper(NAME) = ?")
				.setParameters(QueryParam.newString(1, Str.eatNull(domain).toUpperCase())))) > 0;
	}

	/**
	 * Reads the definitions only; the DG_ tables are left as they are.
	 */
	public void loadSchema(Database database) {
		HashMap<String, Datagroup> groups = new HashMap<>();
		// The left outer join keeps a group without attribute types as one row with null AT
		// columns. Sorting by g.ID, then t.ID, adds attribute types in ID order, which sets the
		// column order of created tables.
		for (Entity row : database.select("select g.ID as DG_ID, g.NAME as DG_NAME, t.ID as AT_ID, t.NAME as AT_NAME ",
				"from ERM_Datagroup g left outer join ERM_Attributetype t on t.FK_DG = g.ID order by g.ID, t.ID")) {
			String name = row.getSave("DG_NAME").toUpperCase();
			if (name.isEmpty()) continue;
			Datagroup dg = groups.get(name);
			// Names that differ only in case merge here into the group met first (the lower ID),
			// which keeps its ID and gains the other group's attribute types.
			if (dg == null) {
				dg = new Datagroup(Str.toLng(row.get("DG_ID")), name);
				groups.put(name, dg);
			}
			if (row.isSet("AT_ID") && row.isSet("AT_NAME")) {
				dg.hmp_Attributes.put(row.getSave("AT_NAME").toUpperCase(), Str.toLng(row.get("AT_ID")));
			}
		}
		// The map is swapped in only once it is complete, so readers never see a half-built map.
		hmp_Datagroups = groups;
	}

	/**
	 * Reads the definitions and creates the missing DG_ tables and columns. A table that was
	 * created or widened is filled again from the ERM rows.
	 */
	public void load(Database database) {
		build(database, false);
	}

	/**
	 * After a sync the ERM rows are the truth: every DG_ table is rebuilt from them.
	 */
	public void onSyncComplete(Database database) {
		build(database, true);
	}

	/**
	 * @param refillAll true to fill every table again, false for those created or widened only
	 */
	private void build(Database database, boolean refillAll) {
		synchronized (Translator.class) {
			// Cleared in finally, so a failing statement cannot leave the translator reported as
			// busy.
			bln_Busy = true;
			try {
				// Definitions are reloaded first, so the tables follow the latest ERM_Datagroup
				// and ERM_Attributetype rows.
				loadSchema(database);
				Set<String> tables = getTables(database);
				for (Datagroup dg : hmp_Datagroups.values()) {
					// every table is made complete first, whether it is filled again or not
					if (ensureTable(database, tables, dg) || refillAll) fill(database, dg);
				}
			} finally {
				bln_Busy = false;
			}
		}
	}

	private static Set<String> getTables(Database database) {
		Set<String> tables = new HashSet<>();
		List<String> listing = database.getTables();
		if (listing != null) {
			// Upper-cased to match getTable, whose group name is already upper case.
			for (String table : listing) tables.add(Str.eatNull(table).toUpperCase());
		}
		return tables;
	}

	/**
	 * @return true when the table or one of its columns had to be created
	 */
	private static boolean ensureTable(Database database, Set<String> tables, Datagroup dg) {
		if (!tables.contains(dg.getTable())) {
			StringBuilder columns = new StringBuilder("ID bigint primary key");
			for (String attribute : dg.hmp_Attributes.keySet()) {
				// An attribute type called ID is skipped, since the ID column holds the entity ID.
				if (!attribute.equals("ID")) columns.append(", ").append(attribute).append(" varchar(32000)");
			}
			database.execute(new Query("create table ", dg.getTable(), " (", columns, ")"));
			return true;
		}

		Set<String> existing = new HashSet<>();
		// A condition that is never true returns no rows but still carries the column list.
		DataSet schema = database.select("select * from ", dg.getTable(), " where 1 = 0");
		for (String column : schema.getSchema().values()) existing.add(Str.eatNull(column).toUpperCase());

		boolean altered = false;
		for (String attribute : dg.hmp_Attributes.keySet()) {
			// Columns are only ever added; columns of attribute types that no longer exist stay in
			// the table.
			if (!existing.contains(attribute)) {
				database.execute(new Query("alter table ", dg.getTable(), " add ", attribute, " varchar(32000)"));
				altered = true;
			}
		}
		return altered;
	}

	/**
	 * Replaces the rows of the DG_ table by the pivot of the group's ERM_Entity and ERM_Attribute
	 * rows: one row per entity, one column per attribute type.
	 */
	private static void fill(Database database, Datagroup dg) {
		// Rows are replaced wholesale, so values written only to the DG_ table and not to
		// ERM_Attribute do not survive a fill.
		database.execute(new Query("delete from ", dg.getTable()));

		StringBuilder columns = new StringBuilder("ID");
		StringBuilder values = new StringBuilder("e.ID");
		List<QueryParam<?>> params = new ArrayList<>();
		for (Map.Entry<String, Long> attribute : dg.hmp_Attributes.entrySet()) {
			if (attribute.getKey().equals("ID")) continue;
			columns.append(", ").append(attribute.getKey());
			// max picks one value when an entity has several rows for a type; with no row, the
			// column is null.
			values.append(", (select max(v.VALUE) from ERM_Attribute v where v.FK_E = e.ID and v.FK_AT = ?)");
			// Placeholder positions count from 1 in the order the subselects appear. Example:
			// types NAME with ID 7 and CITY with ID 9 give parameters 1 = 7 and 2 = 9, and the
			// group ID follows as 3 for FK_DG.
			params.add(QueryParam.newLong(params.size() + 1, attribute.getValue()));
		}
		params.add(QueryParam.newLong(params.size() + 1, dg.lng_ID));

		database.execute(new Query("insert into ", dg.getTable(), "(", columns, ") select ", values,
				" from ERM_Entity e where e.FK_DG = ?").setParameters(params.toArray(new QueryParam<?>[0])));
	}

	/**
	 * One data group: its ERM_Datagroup row and its attribute types by upper-case name.
	 */
	public static class Datagroup {

		private final long lng_ID;
		private final String str_Name;
		/**
		 * Keys keep the insertion order from loadSchema, which is attribute type ID order.
		 */
		private final LinkedHashMap<String, Long> hmp_Attributes = new LinkedHashMap<>();

		private Datagroup(long id, String name) {
			lng_ID = id;
			str_Name = name;
		}

		private String getTable() {
			return Str.combine("DG_", str_Name);
		}

		/**
		 * The rows of a new entity: its ERM_Entity row, an empty ERM_Attribute row for every
		 * attribute type and its DG_ row with the ID only. The values follow as updates.
		 */
		public Iterable<Query> getInsertStatements(long entityId, String indicator) {
			List<Query> statements = new ArrayList<>();
			statements.add(new Query("insert into ERM_Entity(ID,FK_DG,MANDANT,MODIFIED) values(?,?,?,now())").setParameters(
					QueryParam.newLong(1, entityId),
					QueryParam.newLong(2, lng_ID),
					QueryParam.newString(3, indicator)));
			// Every attribute type gets a row here, one named ID included, unlike the DG_ columns.
			for (Long attribute : hmp_Attributes.values()) {
				statements.add(new Query("insert into ERM_Attribute(FK_E,FK_AT) values(?,?)").setParameters(
						QueryParam.newLong(1, entityId),
						QueryParam.newLong(2, attribute)));
			}
			// The statements come back in this order: the ERM_Entity row, the attribute rows in
			// type-ID order, then the DG_ row.
			statements.add(new Query("insert into ", getTable(), "(ID) values(?)").setParameters(QueryParam.newLong(1, entityId)));
			return statements;
		}
	}
}
