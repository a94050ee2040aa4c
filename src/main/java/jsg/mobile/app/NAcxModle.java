/*
 * Maps every workbench request onto SQL over the local database. Each _get and _count method
 * builds a Selection from the property map (ORDER, PRODUCT, FILTER, PAGING_OFFSET and others),
 * then either lists the rows as entities or counts them under the same conditions. New entities
 * get keys(), which copies the owning order's two key values into the table's own column names;
 * most are also flagged unstored so that store() writes their values. The completeness checks at
 * the end walk down from an order to its products, materials, services, checklists, reports and
 * pictures, reusing the same _get methods.
 */
package jsg.mobile.app;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import jsg.mobile.app.modle.coordination.SelectionFactory;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.JsonObjectStore;
import jsg.mobile.core.basics.adt.PropertyMap;
import jsg.mobile.core.basics.adt.Var;
import jsg.mobile.core.basics.adt.sql.DataSet;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.basics.adt.sql.Join;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.Procedure;
import jsg.mobile.core.system.helper.Text;
import jsg.mobile.core.ui.views.form.checklist.CheckListEntry;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.WorkState;
import jsg.mobile.modle.entities.Address;
import jsg.mobile.modle.entities.CheckList;
import jsg.mobile.modle.entities.Document;
import jsg.mobile.modle.entities.EnviromentDetails;
import jsg.mobile.modle.entities.InfoPortalEntry;
import jsg.mobile.modle.entities.LogBook;
import jsg.mobile.modle.entities.LogBookEntry;
import jsg.mobile.modle.entities.Material;
import jsg.mobile.modle.entities.MaterialQuality;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.OrderEvent;
import jsg.mobile.modle.entities.Picture;
import jsg.mobile.modle.entities.Product;
import jsg.mobile.modle.entities.Report;
import jsg.mobile.modle.entities.ReportText;
import jsg.mobile.modle.entities.Service;
import jsg.mobile.modle.entities.Signature;
import jsg.mobile.modle.entities.WR_Address;
import jsg.mobile.modle.entities.WR_CheckList;
import jsg.mobile.modle.entities.WR_Component;
import jsg.mobile.modle.entities.WR_Document;
import jsg.mobile.modle.entities.WR_EnviromentDetails;
import jsg.mobile.modle.entities.WR_InfoPortalEntry;
import jsg.mobile.modle.entities.WR_LogBook;
import jsg.mobile.modle.entities.WR_LogBookEntry;
import jsg.mobile.modle.entities.WR_Material;
import jsg.mobile.modle.entities.WR_MaterialQuality;
import jsg.mobile.modle.entities.WR_Order;
import jsg.mobile.modle.entities.WR_Picture;
import jsg.mobile.modle.entities.WR_Product;
import jsg.mobile.modle.entities.WR_Report;
import jsg.mobile.modle.entities.WR_ReportText;
import jsg.mobile.modle.entities.WR_Service;
import jsg.mobile.modle.entities.WR_Signature;
import jsg.mobile.modle.entities.WR_Tracking;
import jsg.mobile.modle.entities.types.AddressType;
import jsg.mobile.modle.entities.types.LogBookEntryType;

/**
 * The app's entity queries. Data groups are read from their DG_ tables (columns INDICATOR and
 * NUMMER name the order), the other entities from their ERM_ tables (MANDANT and AUFTRAG, or
 * NUMMER in ERM_Info). Every query is built by SelectionFactory with alias "a"; values go in as
 * parameters, in the order of their '?'.
 */
public class NAcxModle extends NWorkbench {

	//Data groups (entity domains, read from DG_<domain>)
	static final String ORDERS = "AUFTRAG";
	static final String ADDRESSES = "ADRESSE";
	static final String PRODUCTS = "PRODUKTE";
	static final String COMPONENTS = "OBJEKTE";
	static final String MATERIALS = "MATERIAL";
	static final String SERVICES = "LEISTUNGEN";
	static final String REPORTS = "BERICHTE";
	static final String REPORT_TEXTS = "BERICHTSTEXTE";
	static final String CHECKLISTS = "CHECKLISTEN";
	static final String ENVIROMENT = "UMGEBUNG";

	//Plain tables
	static final String TRACKING = "ERM_Tracking";
	/**
	 * For these plain tables the same string serves as both domain and table name in the selection
	 * builders below, and rows are keyed by MANDANT and an order column.
	 */
	static final String PICTURES = "ERM_Bilder";
	static final String SIGNATURES = "ERM_Unterschrift";
	static final String LOGBOOK = "ERM_Tagesbericht";
	static final String INFOS = "ERM_Info";
	static final String DOCUMENTS = "ERM_Dokumente";
	static final String QUALITIES = "ERM_Rueckware";
	/**
	 * Articles that can be added to an order, by TYP: M material, L service, T report text.
	 */
	static final String ARTICLES = "ERM_Artikel";

	/**
	 * The column argument passed with every getDatabase().select call in this class.
	 */
	static final String ALL_COLUMNS = ".*";

	/**
	 * A null ZUSTAND counts as not done; without the explicit null test, SQL's "not in" would drop
	 * those rows as unknown.
	 */
	static final String ORDER_NOT_DONE = Str.combine("(a.ZUSTAND is null or a.ZUSTAND not in (", WorkState.IN_STATES_UNEDITABLE, "))");
	static final String ORDER_DONE = Str.combine("a.ZUSTAND in (", WorkState.IN_STATES_DONE, ")");
	/**
	 * Scheduled means a non-empty TERMINVON; a null value compares as unknown and is left out.
	 */
	static final String ORDER_SCHEDULED = "a.TERMINVON <> ''";
	/**
	 * Covers both null and empty text, the exact complement of ORDER_SCHEDULED.
	 */
	static final String ORDER_UNSCHEDULED = "(a.TERMINVON is null or a.TERMINVON = '')";

	//#######################################################################################################################################//

	//=====  Selections  =====//

	/**
	 * One query over one table: SelectionFactory builds the text, this keeps the parameters of the
	 * joins and conditions and turns the rows into entities of the domain.
	 */
	protected static class Selection<B extends Entity> {

		/**
		 * Holds the pieces of the query text: joins go in through addJoins, conditions through
		 * getWheres, and ordering and paging are set on it just before use.
		 */
		protected final SelectionFactory<B> sfc_Factory;
		protected final String str_IndicatorColumn;
		protected final String str_OrderColumn;
		/**
		 * Join values are numbered before where values in getQuery, matching the way the join
		 * clauses come before the where clause in the SQL text.
		 */
		protected final List<Object> list_JoinValues = new ArrayList<>();
		protected final List<Object> list_WhereValues = new ArrayList<>();
		/**
		 * Empty until orderBy is called and only applied to the factory in getQuery, so a later
		 * orderBy call replaces an earlier one; applyFilter's FINISHED relies on this.
		 */
		protected String str_OrderBy = "";
		/**
		 * Run on every instance that list() makes, before it is added to the result or handed to
		 * the forEach procedure.
		 */
		protected Procedure<? super B> px_Prepare;

		/**
		 * The search value is matched against the search columns; "/all", the start value of the
		 * filters, searches nothing.
		 */
		protected Selection(Class<B> type, String domain, String table, String indicatorColumn, String orderColumn,
		                    String selectList, String search, String... searchColumns) {
			HashMap<AcxProperties, Object> columns = new HashMap<>();
			// The search columns reach the factory as a list under SEARCH; the search text itself
			// is a separate argument.
			columns.put(AcxProperties.SEARCH, Reg.list(searchColumns));
			sfc_Factory = new SelectionFactory<>(false, type, table, "a", domain, columns,
					"/all".equals(search) ? null : search, new Text(selectList));
			str_IndicatorColumn = indicatorColumn;
			str_OrderColumn = orderColumn;
		}

		protected Selection<B> join(String table, String alias, String condition, Object... values) {
			sfc_Factory.addJoins(new Join(table, alias, condition));
			// Values are appended in call order, so each join's '?' marks must come in the same
			// order as the values given with it.
			list_JoinValues.addAll(Reg.list(values));
			return this;
		}

		protected Selection<B> where(String condition, Object... values) {
			sfc_Factory.getWheres().put(condition);
			// Each call adds a condition and its values together, which keeps the count of '?'
			// marks and the parameter list in step.
			list_WhereValues.addAll(Reg.list(values));
			return this;
		}

		/**
		 * Restricts to the rows of the order the entity belongs to; an entity without order gives
		 * no rows.
		 */
		protected Selection<B> of(Object entity) {
			String[] key = keyOf(entity);
			// "1 = 0" is always false, so a null or unrecognised parent yields an empty list and a
			// count of 0 instead of every row of the table.
			if (key == null) return where("1 = 0");
			// For example, an order of client X and number 17 on DG_ADRESSE adds "a.INDICATOR = ?
			// and a.NUMMER = ?" with the values X and 17.
			return where(Str.combine("a.", str_IndicatorColumn, " = ? and a.", str_OrderColumn, " = ?"), key[0], key[1]);
		}

		protected Selection<B> orderBy(String columns) {
			str_OrderBy = Str.combine(" order by ", columns);
			return this;
		}

		/**
		 * UltraLite's "top n start at m" in the paging slot; no limit reads every row.
		 */
		protected Selection<B> page(int limit, int offset) {
			// For example, limit 26 and offset 50 give "top 26 start at 51", since the start
			// position counts from 1; with offset 0 the start part is left out.
			if (limit > 0) sfc_Factory.setPaging(Str.combine("top ", limit, offset > 0 ? Str.combine(" start at ", offset + 1) : ""));
			return this;
		}

		protected Selection<B> prepare(Procedure<? super B> prepare) {
			px_Prepare = prepare;
			return this;
		}

		@SuppressWarnings("unchecked")
		protected Selection<B> forEach(Object procedure) {
			// Anything that is not a Procedure, including the null of a missing PROCEDURE
			// property, leaves the per-row procedure unset.
			if (procedure instanceof Procedure) sfc_Factory.setForEach((Procedure<B>) procedure);
			return this;
		}

		protected Query getQuery() {
			// Parameters are numbered from 1, join values first and then where values, each group
			// in the order it was added.
			sfc_Factory.setOrderBy(str_OrderBy);
			List<QueryParam<?>> params = new ArrayList<>();
			// For example, orders() adds one join value (the address type), so a later "a.ID = ?"
			// becomes parameter 2.
			for (Object value : list_JoinValues) params.add(QueryParam.newGeneric(params.size() + 1, value));
			for (Object value : list_WhereValues) params.add(QueryParam.newGeneric(params.size() + 1, value));
			return sfc_Factory.getQuery().setParameters(params.toArray(new QueryParam<?>[0]));
		}

		/**
		 * The rows as stored entities; each is handed to the PROCEDURE as it is made.
		 */
		protected List<B> list() {
			return list(true);
		}

		/**
		 * @param stored false for rows that are only templates of new entities (articles)
		 */
		protected List<B> list(boolean stored) {
			List<B> result = new ArrayList<>();
			// Every call runs the query again; a row the factory cannot turn into an instance is
			// skipped.
			for (Entity row : getDatabase().select(ALL_COLUMNS, getQuery())) {
				B instance = sfc_Factory.createInstance(row);
				if (instance == null) continue;
				// Rows read from a table are marked as stored; list(false), used for article
				// templates, leaves them unmarked.
				if (stored) instance.setAsStored(true);
				if (px_Prepare != null) px_Prepare.exec(instance);
				result.add(instance);
				// Without a per-row procedure the loop only collects the instances.
				if (sfc_Factory.getForEach() == null) continue;
				// A search that a newer one replaced (its thread interrupted) hands on no more rows.
				if (Thread.currentThread().isInterrupted()) break;
				sfc_Factory.getForEach().exec(instance);
			}
			return result;
		}

		protected B first() {
			// page(1, 0) changes the paging of this selection itself, so the query reads at most
			// one row.
			return Reg.first(page(1, 0).list());
		}

		protected int count() {
			// The counting flag stays set on the factory; the same joins, conditions and
			// parameters apply, extract reads the single value, and Str.toInt turns it into the
			// count.
			sfc_Factory.setCounting(true);
			return Str.toInt(getDatabase().extract(getQuery()));
		}
	}

	protected static Selection<WR_Order> orders(String search) {
		// The join adds the order's TARGET address as the ADR_ columns. The address type is the
		// join's only parameter, so it is numbered before any where value.
		return new Selection<>(WR_Order.class, ORDERS, "DG_AUFTRAG", "INDICATOR", "NUMMER",
				"a.*, adr.NAME1 as ADR_NAME1, adr.NAME2 as ADR_NAME2, adr.STRASSE as ADR_STRASSE, adr.PLZ as ADR_PLZ, adr.ORT as ADR_ORT",
				search, "a.NUMMER", "a.INDICATOR", "a.AGKUERZEL", "a.BESTELLNUMMER", "adr.NAME1", "adr.NAME2", "adr.STRASSE", "adr.ORT")
				.join("DG_ADRESSE", "adr", "adr.INDICATOR = a.INDICATOR and adr.NUMMER = a.NUMMER and adr.ADRESSTYP = ?", AddressType.TARGET.toString())
				.prepare(order -> applyConfig(order, order.getIndicator(), "GBL"))
				.orderBy("a.TERMINVON, a.NUMMER");
	}

	protected static Selection<WR_Address> addresses(String search) {
		return new Selection<>(WR_Address.class, ADDRESSES, "DG_ADRESSE", "INDICATOR", "NUMMER", "a.*",
				search, "a.NAME1", "a.NAME2", "a.STRASSE", "a.ORT", "a.PLZ").orderBy("a.ADRESSTYP, a.NAME1");
	}

	protected static Selection<WR_Product> products(String search) {
		return new Selection<>(WR_Product.class, PRODUCTS, "DG_PRODUKTE", "INDICATOR", "NUMMER", "a.*",
				search, "a.MATCHCODE", "a.BEZEICHNUNG", "a.SERIENNUMMER")
				.prepare(product -> applyConfig(product, product.getIndicator(), "PRD"))
				.orderBy("a.LFN");
	}

	protected static Selection<WR_Component> components() {
		// The search is null here, so a search text narrows DG_PRODUKTE but never the components.
		return new Selection<>(WR_Component.class, COMPONENTS, "DG_OBJEKTE", "INDICATOR", "NUMMER", "a.*", null)
				.prepare(component -> applyConfig(component, component.getIndicator(), "CMP"))
				.orderBy("a.LFN");
	}

	/**
	 * RUECKWARE, the parts already given a quality, is the sum of the material's ERM_Rueckware rows.
	 */
	protected static Selection<WR_Material> materials(String search) {
		// The correlated subquery sums MENGE over the ERM_Rueckware rows whose POSID is this row's
		// ID; with no such rows the SQL sum is null.
		return new Selection<>(WR_Material.class, MATERIALS, "DG_MATERIAL", "INDICATOR", "NUMMER",
				"a.*, (select sum(r.MENGE) from ERM_Rueckware r where r.POSID = a.ID) as RUECKWARE",
				search, "a.MATCHCODE", "a.BEZEICHNUNG", "a.ARTIKELNUMMER").orderBy("a.LFN");
	}

	protected static Selection<WR_Service> services() {
		return new Selection<>(WR_Service.class, SERVICES, "DG_LEISTUNGEN", "INDICATOR", "NUMMER", "a.*", null).orderBy("a.LFN");
	}

	protected static Selection<WR_MaterialQuality> qualities() {
		// Quality rows are keyed by MANDANT and AUFTRAG and sorted by ST_STATUS.
		return new Selection<>(WR_MaterialQuality.class, QUALITIES, QUALITIES, "MANDANT", "AUFTRAG", "a.*", null).orderBy("a.ST_STATUS");
	}

	protected static Selection<WR_Report> reports() {
		return new Selection<>(WR_Report.class, REPORTS, "DG_BERICHTE", "INDICATOR", "NUMMER", "a.*", null).orderBy("a.MATCHCODE");
	}

	protected static Selection<WR_ReportText> reportTexts() {
		return new Selection<>(WR_ReportText.class, REPORT_TEXTS, "DG_BERICHTSTEXTE", "INDICATOR", "NUMMER", "a.*", null).orderBy("a.MATCHCODE");
	}

	protected static Selection<WR_CheckList> checkLists() {
		return new Selection<>(WR_CheckList.class, CHECKLISTS, "DG_CHECKLISTEN", "INDICATOR", "NUMMER", "a.*", null)
				.prepare(NAcxModle::loadEntries)
				.orderBy("a.TITLE");
	}

	protected static Selection<WR_EnviromentDetails> enviromentDetails() {
		return new Selection<>(WR_EnviromentDetails.class, ENVIROMENT, "DG_UMGEBUNG", "INDICATOR", "NUMMER", "a.*", null);
	}

	protected static Selection<WR_Tracking> orderEvents() {
		// Newest action first.
		return new Selection<>(WR_Tracking.class, TRACKING, TRACKING, "MANDANT", "AUFTRAG", "a.*", null).orderBy("a.AKTIONSDATUM desc");
	}

	/**
	 * Without IMAGE: a picture reads its bytes by ID when it is shown.
	 */
	protected static Selection<WR_Picture> pictures() {
		return new Selection<>(WR_Picture.class, PICTURES, PICTURES, "MANDANT", "AUFTRAG",
				"a.ID, a.MANDANT, a.AUFTRAG, a.BEMERKUNG, a.SAVEDATE, a.MLUSER, a.PRODID", null).orderBy("a.SAVEDATE");
	}

	protected static Selection<WR_Signature> signatures() {
		return new Selection<>(WR_Signature.class, SIGNATURES, SIGNATURES, "MANDANT", "AUFTRAG", "a.*", null);
	}

	protected static Selection<WR_LogBookEntry> logBookEntries() {
		return new Selection<>(WR_LogBookEntry.class, LOGBOOK, LOGBOOK, "MANDANT", "AUFTRAG", "a.*", null).orderBy("a.UNTERSCHRIFT");
	}

	protected static Selection<WR_InfoPortalEntry> infoPortalEntries(String search) {
		// ERM_Info holds the order number in NUMMER, not AUFTRAG, so of() compares MANDANT and
		// NUMMER.
		return new Selection<>(WR_InfoPortalEntry.class, INFOS, INFOS, "MANDANT", "NUMMER", "a.*",
				search, "a.INFO", "a.INFOTYP").orderBy("a.ZEITPUNKT desc");
	}

	/**
	 * ERM_Dokumente has no ID column; its NUMMER serves as ID.
	 */
	protected static Selection<WR_Document> documents() {
		return new Selection<>(WR_Document.class, DOCUMENTS, DOCUMENTS, "MANDANT", "AUFTRAG", "a.*, a.NUMMER as ID", null).orderBy("a.DATUM");
	}

	/**
	 * The articles of the order's client as new entities of the given domain, filled for the order
	 * (and the product, if one is given).
	 */
	protected static <B extends Entity> List<B> articles(Class<B> type, String domain, String articleType, Order order, Product product,
	                                                     String search, int limit, int offset) {
		// The empty order column is never used, because of() is not called on this selection; the
		// client comes from the where condition instead.
		Selection<B> selection = new Selection<>(type, domain, ARTICLES, "MANDANT", "", "a.ARTIKELNUMMER, a.MATCHCODE, a.BEZEICHNUNG, a.PREIS",
				search, "a.ARTIKELNUMMER", "a.MATCHCODE", "a.BEZEICHNUNG")
				.where("a.TYP = ? and a.MANDANT = ?", articleType, order.getIndicator())
				.orderBy("a.MATCHCODE")
				.page(limit, offset);
		// list(false): the rows are templates for new entities, not stored rows.
		List<B> result = selection.list(false);
		for (B entity : result) {
			// Stamped after reading so that each template points at the order, and the product if
			// one is given, it will be added to.
			entity.put("NUMMER", order.getOrderID());
			entity.put("INDICATOR", order.getIndicator());
			if (product != null) entity.put("PRODID", product.getIdentifier());
		}
		return result;
	}

	//=====  Keys  =====//

	/**
	 * The order an entity belongs to, as {indicator, order number}; null for anything else.
	 */
	protected static String[] keyOf(Object entity) {
		// Types are tested in sequence and the first match wins; a null entity or any other type
		// gives null.
		if (entity instanceof Order) return new String[]{((Order) entity).getIndicator(), ((Order) entity).getOrderID()};
		if (entity instanceof Product) return new String[]{((Product) entity).getIndicator(), ((Product) entity).getOrderID()};
		if (entity instanceof Material) return new String[]{((Material) entity).getIndicator(), ((Material) entity).getOrderID()};
		if (entity instanceof MaterialQuality) return new String[]{((MaterialQuality) entity).getIndicator(), ((MaterialQuality) entity).getOrderID()};
		if (entity instanceof Service) return new String[]{((Service) entity).getIndicator(), ((Service) entity).getOrderID()};
		if (entity instanceof Address) return new String[]{((Address) entity).getIndicator(), ((Address) entity).getOrderID()};
		if (entity instanceof CheckList) return new String[]{((CheckList) entity).getIndicator(), ((CheckList) entity).getOrderID()};
		if (entity instanceof Document) return new String[]{((Document) entity).getIndicator(), ((Document) entity).getOrderID()};
		if (entity instanceof EnviromentDetails) return new String[]{((EnviromentDetails) entity).getIndicator(), ((EnviromentDetails) entity).getOrderID()};
		if (entity instanceof InfoPortalEntry) return new String[]{((InfoPortalEntry) entity).getIndicator(), ((InfoPortalEntry) entity).getOrderID()};
		if (entity instanceof OrderEvent) return new String[]{((OrderEvent) entity).getIndicator(), ((OrderEvent) entity).getOrderID()};
		if (entity instanceof Picture) return new String[]{((Picture) entity).getIndicator(), ((Picture) entity).getOrderID()};
		if (entity instanceof Signature) return new String[]{((Signature) entity).getIndicator(), ((Signature) entity).getOrderID()};
		if (entity instanceof Report) return new String[]{((Report) entity).getIndicator(), ((Report) entity).getOrderID()};
		if (entity instanceof ReportText) return new String[]{((ReportText) entity).getIndicator(), ((ReportText) entity).getOrderID()};
		if (entity instanceof LogBookEntry) return new String[]{((LogBookEntry) entity).getIndicator(), ((LogBookEntry) entity).getOrderID()};
		return null;
	}

	/**
	 * The order columns of a new entity: INDICATOR and NUMMER for data groups, MANDANT and the given
	 * order column for plain tables.
	 */
	protected static HashMap<String, Object> keys(Object entity, String indicatorColumn, String orderColumn) {
		// For example, keys(order, "MANDANT", "AUFTRAG") gives MANDANT set to the client and
		// AUFTRAG set to the order number. With no recognised parent the map is empty, so the new
		// entity carries no order columns.
		HashMap<String, Object> data = new HashMap<>();
		String[] key = keyOf(entity);
		if (key != null) {
			data.put(indicatorColumn, key[0]);
			data.put(orderColumn, key[1]);
		}
		return data;
	}

	/**
	 * Values given to an entity's constructor count as stored; those of a new entity are not, so
	 * that store() writes them after the insert.
	 */
	protected static <B extends Entity> B unstored(B entity) {
		return entity.setHasUnstoredValues(true);
	}

	protected static Object value(PropertyMap<AcxProperties, Object> properties, AcxProperties key) {
		// A null map and a missing key both give null.
		return properties != null && properties.containsKey(key) ? properties.getValue(key) : null;
	}

	protected static boolean has(PropertyMap<AcxProperties, Object> properties, AcxProperties key) {
		// A key that is present with a null value counts as absent.
		return value(properties, key) != null;
	}

	/**
	 * The settings 'Einstellungen'/'Auftragsbearbeitung' of the client (loaded by AcxTextResources
	 * into Order.Defaults "Modules") hold an object per level, GBL, PRD and CMP; it is attached as
	 * "_AcxConfig_" + level, where the entities read their required picture count (FOTO).
	 */
	protected static void applyConfig(Entity entity, String indicator, String level) {
		// Anything other than a map holding a JsonObjectStore for this client attaches nothing.
		Object modules = Order.Defaults.get("Modules");
		if (modules instanceof Map && ((Map<?, ?>) modules).get(indicator) instanceof JsonObjectStore) {
			JSONObject config = ((JsonObjectStore) ((Map<?, ?>) modules).get(indicator)).getObject(level);
			// A client without settings for this level leaves the entity without the key.
			if (config != null) entity.put(Str.combine("_AcxConfig_", level), config);
		}
	}

	/**
	 * The SQL date (yyyy-MM-dd) of today plus the given days.
	 */
	protected static String day(int days) {
		// Uses the device's default calendar: day(0) is today's date and day(1) tomorrow's.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		return Dcx.getSQLDate(calendar.getTimeInMillis());
	}

	protected static String nextDay(String sqlDate) {
		Calendar calendar = Calendar.getInstance();
		// Parsed back to milliseconds, moved one calendar day and formatted again, so month and
		// year ends roll over through Calendar.
		calendar.setTimeInMillis(Dcx.parseDate(sqlDate));
		calendar.add(Calendar.DATE, 1);
		return Dcx.getSQLDate(calendar.getTimeInMillis());
	}

	/**
	 * "a.ZUSTAND in (?,..)" over the texts of the state.
	 */
	protected static <B extends Entity> Selection<B> inState(Selection<B> selection, WorkState state) {
		String[] patterns = state.getPatterns();
		// For example, three patterns give ",?,?,?"; substring(1) drops the leading comma, which
		// yields "a.ZUSTAND in (?,?,?)" with the three patterns as values.
		return selection.where(Str.combine("a.ZUSTAND in (", Str.repeat(patterns.length, ",?").substring(1), ")"), (Object[]) patterns);
	}

	protected static String currentLogin() {
		return App.getControler().getUser().get(User.UserAttribute.LOGIN);
	}

	protected static <T> List<T> widen(List<? extends T> list) {
		// A new ArrayList, so that a list of a subtype can be returned as a list of its supertype.
		return new ArrayList<>(list);
	}

	//#######################################################################################################################################//

	//=====  Orders  =====//

	/**
	 * The order list of the dashboard filters, the search and the parents; PAGING_OFFSET (with
	 * LIMIT or DefaultPageLimit + 1, the extra row tells the pager there is more) pages it.
	 */
	protected Selection<WR_Order> selectOrders(PropertyMap<AcxProperties, Object> properties, String search) {
		Selection<WR_Order> selection = orders(search);

		// Each parent that is present restricts the list to that parent's order, so parents of two
		// different orders give no rows.
		for (AcxProperties parent : new AcxProperties[]{AcxProperties.ORDER, AcxProperties.PRODUCT, AcxProperties.COMPONENT,
				AcxProperties.MATERIAL, AcxProperties.DOCUMENT, AcxProperties.ADDRESS, AcxProperties.INFOPORTALENTRY,
				AcxProperties.CHECKLIST, AcxProperties.ENVIROMENTDETAILS}) {
			if (has(properties, parent)) selection.of(value(properties, parent));
		}
		// Number and client are compared as text through Str.valueOf.
		if (has(properties, AcxProperties.PRIMARYKEY)) selection.where("a.NUMMER = ?", Str.valueOf(value(properties, AcxProperties.PRIMARYKEY)));
		if (has(properties, AcxProperties.INDICATOR)) selection.where("a.INDICATOR = ?", Str.valueOf(value(properties, AcxProperties.INDICATOR)));
		if (has(properties, AcxProperties.WORKSTATE)) inState(selection, (WorkState) value(properties, AcxProperties.WORKSTATE));
		if (has(properties, AcxProperties.USER)) {
			// Keeps the orders whose GESPERRT equals the user's value or is null or empty.
			selection.where("(a.GESPERRT = ? or a.GESPERRT is null or a.GESPERRT = '')", Str.valueOf(value(properties, AcxProperties.USER)));
		}
		if (has(properties, AcxProperties.TARGETDATE)) {
			String date = Str.valueOf(value(properties, AcxProperties.TARGETDATE));
			// Only the day of the date, and only orders not done; a date d gives TERMINVON from d
			// up to, but not including, the next day.
			selection.where(ORDER_NOT_DONE).where("a.TERMINVON >= ? and a.TERMINVON < ?", date, nextDay(date));
		}
		if (has(properties, AcxProperties.FILTER)) {
			applyFilter(selection, (Filter) value(properties, AcxProperties.FILTER), value(properties, AcxProperties.DATE));
		}
		// Either key turns paging on. For example, PAGING_OFFSET 30 without LIMIT reads
		// DefaultPageLimit + 1 rows starting at row 31.
		if (has(properties, AcxProperties.PAGING_OFFSET) || has(properties, AcxProperties.LIMIT)) {
			int limit = has(properties, AcxProperties.LIMIT) ? Str.toInt(value(properties, AcxProperties.LIMIT)) : DefaultPageLimit + 1;
			selection.page(limit, Str.toInt(value(properties, AcxProperties.PAGING_OFFSET)));
		}
		// PROCEDURE, if given, receives each order as it is listed.
		return selection.forEach(value(properties, AcxProperties.PROCEDURE));
	}

	/**
	 * Dates are compared as text: TERMINVON holds "yyyy-MM-dd HH:mm:ss", so a day is the range from
	 * its SQL date up to the next one.
	 */
	protected static void applyFilter(Selection<WR_Order> selection, Filter filter, Object date) {
		switch (filter) {
			case OVERDUE:
				// A timestamp text sorts after its bare date, so every appointment today is at or
				// after day(0) and is never overdue.
				selection.where(ORDER_NOT_DONE).where(ORDER_SCHEDULED).where("a.TERMINVON < ?", day(0));
				break;
			case IN_TOUR:
				// Today's orders that are not done; FOR_TODAY below also keeps the done ones.
				selection.where(ORDER_NOT_DONE).where("a.TERMINVON >= ? and a.TERMINVON < ?", day(0), day(1));
				break;
			case FOR_TODAY:
				selection.where("a.TERMINVON >= ? and a.TERMINVON < ?", day(0), day(1));
				break;
			case FOR_DATE:
				// DATE is taken as text and must be an SQL date for the day range to hold.
				String sqlDate = Str.valueOf(date);
				selection.where("a.TERMINVON >= ? and a.TERMINVON < ?", sqlDate, nextDay(sqlDate));
				break;
			case FOR_TOMORROW:
				selection.where(ORDER_NOT_DONE).where("a.TERMINVON >= ? and a.TERMINVON < ?", day(1), day(2));
				break;
			case FROM_TOMORROW:
				selection.where(ORDER_NOT_DONE).where("a.TERMINVON >= ?", day(1));
				break;
			case UNSCHEDULED:
				selection.where(ORDER_NOT_DONE).where(ORDER_UNSCHEDULED);
				break;
			case FINISHED:
				// Newest ERLEDIGUNGSDATUM first, replacing the appointment ordering.
				selection.where(ORDER_DONE).orderBy("a.ERLEDIGUNGSDATUM desc");
				break;
			case OPEN_DELIVERIES:
				// One material of the order with an empty or null LIEFERDATUM is enough to match.
				selection.where(ORDER_NOT_DONE).where("exists (select m.ID from DG_MATERIAL m where m.INDICATOR = a.INDICATOR and m.NUMMER = a.NUMMER and (m.LIEFERDATUM is null or m.LIEFERDATUM = ''))");
				break;
			case OPEN_RETOUR:
				// No done check here: any quality row of the order makes it match.
				selection.where("exists (select r.ID from ERM_Rueckware r where r.MANDANT = a.INDICATOR and r.AUFTRAG = a.NUMMER)");
				break;
			case OPEN_INFOPORTALENTRIES:
				// Null or any value other than 'J' counts as unread.
				selection.where("exists (select i.ID from ERM_Info i where i.MANDANT = a.INDICATOR and i.NUMMER = a.NUMMER and (i.GELESEN is null or i.GELESEN <> 'J'))");
				break;
			case NOT_CONTACTED_YET:
				selection.where(ORDER_NOT_DONE).where("not exists (select t.ID from ERM_Tracking t where t.MANDANT = a.INDICATOR and t.AUFTRAG = a.NUMMER)");
				break;
			case NO_SPECIAL_MATERIALS:
				selection.where(ORDER_NOT_DONE).where("not exists (select m.ID from DG_MATERIAL m where m.INDICATOR = a.INDICATOR and m.NUMMER = a.NUMMER and m.STANDARDMATERIAL = 'N')");
				break;
			case RESUMPTION:
				inState(selection, WorkState.RESUMPTION);
				break;
			case IN_CREATION:
				inState(selection, WorkState.CREATION);
				break;
			// Any other filter adds no condition.
			default:
				break;
		}
	}

	@Override
	protected List<Order> _getOrders(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		// Built the same way as the count below, so list and count agree on their conditions.
		return widen(selectOrders(asProperties, dbFilter).list());
	}

	@Override
	protected int _countOrders(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return selectOrders(asProperties, dbFilter).count();
	}

	@Override
	protected Order _getOrder(long id) {
		// first() reads at most one row.
		return orders(null).where("a.ID = ?", id).first();
	}

	/**
	 * A new order in creation, of the client of the orders on the device; NUMMER is a negative
	 * new key until the server gives the real one, so its addresses and products are its own.
	 * Orders and addresses bring no insert action of their own, so the new ones get the default
	 * inserter (the data-group rows).
	 */
	@Override
	protected Order _createOrder(PropertyMap<AcxProperties, Object> asProperties) {
		// The client is the smallest INDICATOR among the orders on the device, read with one query
		// each time an order is created.
		return unstored(new WR_Order(ORDERS, Reg.hmp("ZUSTAND", WorkState.CREATION.toString(), "NUMMER", Str.valueOf(-Database.createHashKey()),
				"INDICATOR", getDatabase().extract(new Query("select min(a.INDICATOR) from DG_AUFTRAG a")))).setOnInsertAction(getDefaultInserter()));
	}

	//=====  Addresses  =====//

	protected Selection<WR_Address> selectAddresses(PropertyMap<AcxProperties, Object> properties, String search) {
		// Without ORDER, of(null) adds "1 = 0", so addresses are only ever listed for an order.
		Selection<WR_Address> selection = addresses(search).of(value(properties, AcxProperties.ORDER));
		// The address type is matched by its text.
		if (has(properties, AcxProperties.ADDRESSTYPE)) selection.where("a.ADRESSTYP = ?", value(properties, AcxProperties.ADDRESSTYPE).toString());
		return selection.forEach(value(properties, AcxProperties.PROCEDURE));
	}

	@Override
	protected List<Address> _getAddresses(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return widen(selectAddresses(asProperties, dbFilter).list());
	}

	@Override
	protected int _countAddresses(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return selectAddresses(asProperties, dbFilter).count();
	}

	@Override
	protected Address _getAddress(long id) {
		return addresses(null).where("a.ID = ?", id).first();
	}

	@Override
	protected Address _createAddress(PropertyMap<AcxProperties, Object> asProperties) {
		// keys() fills INDICATOR and NUMMER from the order; ADRESSTYP is set only when ADDRESSTYPE
		// is given.
		HashMap<String, Object> data = keys(value(asProperties, AcxProperties.ORDER), "INDICATOR", "NUMMER");
		if (has(asProperties, AcxProperties.ADDRESSTYPE)) data.put("ADRESSTYP", value(asProperties, AcxProperties.ADDRESSTYPE).toString());
		return unstored(new WR_Address(ADDRESSES, data).setOnInsertAction(getDefaultInserter()));
	}

	//=====  Products and components  =====//

	/**
	 * Products (DG_PRODUKTE) first, then components (DG_OBJEKTE). A product's materials,
	 * services, checklists and pictures carry its identifier (PRODID, OBJEKTID of a component) in
	 * PRODID.
	 */
	@Override
	protected List<Product> _getProducts(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		List<Product> result = new ArrayList<>();
		if (has(asProperties, AcxProperties.CHECKLIST)) {
			CheckList checkList = (CheckList) value(asProperties, AcxProperties.CHECKLIST);
			// Products match PRODID and components OBJEKTID against the checklist's PRODID, both
			// within the checklist's order.
			result.addAll(products(dbFilter).of(checkList).where("a.PRODID = ?", checkList.getSave("PRODID")).list());
			result.addAll(components().of(checkList).where("a.OBJEKTID = ?", checkList.getSave("PRODID")).list());
		} else {
			// The search narrows the products only; all components of the order follow after them.
			result.addAll(products(dbFilter).of(value(asProperties, AcxProperties.ORDER)).list());
			result.addAll(components().of(value(asProperties, AcxProperties.ORDER)).list());
		}
		return result;
	}

	@Override
	protected int _countProducts(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		Object order = value(asProperties, AcxProperties.ORDER);
		// Two count queries with the search on the product part only; without ORDER both parts are
		// 0.
		return products(dbFilter).of(order).count() + components().of(order).count();
	}

	@Override
	protected Product _getProduct(long id) {
		Product product = products(null).where("a.ID = ?", id).first();
		// Falls back to DG_OBJEKTE only when no product has the ID, so an ID found in both tables
		// gives the product.
		return product != null ? product : components().where("a.ID = ?", id).first();
	}

	/**
	 * Numbered after the order's products and components like a new component: LFN the next
	 * position, PRODID its negative until the server gives the real one.
	 */
	@Override
	protected Product _createProduct(PropertyMap<AcxProperties, Object> asProperties) {
		HashMap<String, Object> data = keys(value(asProperties, AcxProperties.ORDER), "INDICATOR", "NUMMER");
		// For example, 3 products and 2 components give position 6, LFN 6 and PRODID -6. The count
		// uses the same properties, so ORDER is needed.
		int position = _countProducts(asProperties, null) + 1;
		data.put("LFN", position);
		data.put("PRODID", -position);
		data.put("MENGE", 1);
		return unstored(new WR_Product(PRODUCTS, data));
	}

	//=====  Materials and services  =====//

	protected Selection<WR_Material> selectMaterials(PropertyMap<AcxProperties, Object> properties, String search) {
		Selection<WR_Material> selection = materials(search);
		if (has(properties, AcxProperties.PRODUCT)) {
			Product product = (Product) value(properties, AcxProperties.PRODUCT);
			// The product's own order and its identifier in PRODID.
			selection.of(product).where("a.PRODID = ?", product.getIdentifier());
		} else {
			selection.of(value(properties, AcxProperties.ORDER));
		}
		Object filter = value(properties, AcxProperties.FILTER);
		// Filters are compared by identity; at most one of them matches, and any other filter adds
		// no condition.
		if (filter == Material.Filter.EXTRAMATERIAL) selection.where("a.STANDARDMATERIAL = 'N'");
		if (filter == Material.Filter.NORMALMATERIAL) selection.where("(a.STANDARDMATERIAL is null or a.STANDARDMATERIAL <> 'N')");
		if (filter == Material.Filter.UNDELIVERED) selection.where("(a.LIEFERDATUM is null or a.LIEFERDATUM = '')");
		if (filter == Material.Filter.DELIVERED) selection.where("a.LIEFERDATUM <> ''");
		// Materials that already have at least one quality row.
		if (filter == Material.Filter.RETOUR) selection.where("exists (select r.ID from ERM_Rueckware r where r.POSID = a.ID)");
		return selection;
	}

	@Override
	protected List<Material> _getMaterials(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return widen(selectMaterials(asProperties, dbFilter).list());
	}

	@Override
	protected int _countMaterials(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return selectMaterials(asProperties, dbFilter).count();
	}

	@Override
	protected Material _getMaterial(long id) {
		return materials(null).where("a.ID = ?", id).first();
	}

	@Override
	protected Material _createMaterial(PropertyMap<AcxProperties, Object> asProperties) {
		return unstored(new WR_Material(MATERIALS, keys(value(asProperties, AcxProperties.ORDER), "INDICATOR", "NUMMER")));
	}

	protected Selection<WR_Service> selectServices(PropertyMap<AcxProperties, Object> properties) {
		// Services take no search and no filter; the dbFilter argument is not passed on.
		if (has(properties, AcxProperties.PRODUCT)) {
			Product product = (Product) value(properties, AcxProperties.PRODUCT);
			return services().of(product).where("a.PRODID = ?", product.getIdentifier());
		}
		return services().of(value(properties, AcxProperties.ORDER));
	}

	@Override
	protected List<Service> _getServices(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return widen(selectServices(asProperties).list());
	}

	@Override
	protected int _countServices(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return selectServices(asProperties).count();
	}

	@Override
	protected Service _getService(long id) {
		return services().where("a.ID = ?", id).first();
	}

	@Override
	protected Service _createService(PropertyMap<AcxProperties, Object> asProperties) {
		return unstored(new WR_Service(SERVICES, keys(value(asProperties, AcxProperties.ORDER), "INDICATOR", "NUMMER")));
	}

	//=====  Material qualities  =====//

	/**
	 * The ERM_Rueckware rows of a material or service (POSID); with FILTER ADDABLE one new quality
	 * per MTQ entry of the client, holding the parts that are left.
	 */
	@Override
	protected List<MaterialQuality> _getMaterialQualities(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		Material material = (Material) value(asProperties, AcxProperties.MATERIAL);
		Service service = (Service) value(asProperties, AcxProperties.SERVICE);
		// MATERIAL is used when it is set, otherwise SERVICE.
		if (value(asProperties, AcxProperties.FILTER) == MaterialQuality.Filter.ADDABLE) {
			// getQualitiesLeft gives the parts that still have no quality, and every new quality
			// starts out holding all of them.
			return material != null ? addableQualities(material, material.getId(), material.getQualitiesLeft())
			                        : addableQualities(service, service.getId(), service.getQualitiesLeft());
		}
		List<MaterialQuality> result = new ArrayList<>();
		// Each stored row is linked back to its material or service.
		for (WR_MaterialQuality quality : qualities().where("a.POSID = ?", material != null ? material.getId() : service.getId()).list()) {
			result.add(material != null ? quality.setMaterial(material) : quality.setService(service));
		}
		return result;
	}

	protected static List<MaterialQuality> addableQualities(Entity parent, long posId, int parts) {
		String[] key = keyOf(parent);
		List<MaterialQuality> result = new ArrayList<>();
		// Status entries are kept per client; a client without entries gets an empty list.
		HashMap<String, String> entries = WR_MaterialQuality.Entries.get(key[0]);
		if (entries == null) return result;
		for (String status : entries.keySet()) {
			WR_MaterialQuality quality = new WR_MaterialQuality(QUALITIES, Reg.hmp(
					"MANDANT", key[0], "AUFTRAG", key[1], "POSID", posId, "MENGE", parts, "ST_STATUS", status, "BEMERKUNG", ""));
			result.add(parent instanceof Material ? quality.setMaterial((Material) parent) : quality.setService((Service) parent));
		}
		return result;
	}

	@Override
	protected int _countMaterialQualities(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		// Counts by listing, so with ADDABLE the count is the number of offered statuses.
		return _getMaterialQualities(asProperties, dbFilter).size();
	}

	@Override
	protected MaterialQuality _getMaterialQuality(long id) {
		return qualities().where("a.ID = ?", id).first();
	}

	@Override
	protected MaterialQuality _createMaterialQuality(PropertyMap<AcxProperties, Object> asProperties) {
		// MATERIAL wins when both are given.
		Entity parent = (Entity) (has(asProperties, AcxProperties.MATERIAL) ? value(asProperties, AcxProperties.MATERIAL) : value(asProperties, AcxProperties.SERVICE));
		HashMap<String, Object> data = keys(parent, "MANDANT", "AUFTRAG");
		if (parent != null) data.put("POSID", parent.getId());
		// the insert takes order and POSID from the linked material or service
		WR_MaterialQuality quality = new WR_MaterialQuality(QUALITIES, data);
		return parent instanceof Material ? quality.setMaterial((Material) parent) : quality.setService((Service) parent);
	}

	//=====  Reports and report texts  =====//

	protected Selection<WR_Report> selectReports(PropertyMap<AcxProperties, Object> properties) {
		Selection<WR_Report> selection = reports().of(value(properties, AcxProperties.ORDER));
		// The report type is stored in and matched against MATCHCODE by its text.
		if (has(properties, AcxProperties.REPORTTYPE)) selection.where("a.MATCHCODE = ?", value(properties, AcxProperties.REPORTTYPE).toString());
		return selection;
	}

	@Override
	protected List<Report> _getReports(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return widen(selectReports(asProperties).list());
	}

	@Override
	protected int _countReports(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return selectReports(asProperties).count();
	}

	@Override
	protected Report _getReport(long id) {
		return reports().where("a.ID = ?", id).first();
	}

	@Override
	protected Report _createReport(PropertyMap<AcxProperties, Object> asProperties) {
		HashMap<String, Object> data = keys(value(asProperties, AcxProperties.ORDER), "INDICATOR", "NUMMER");
		if (has(asProperties, AcxProperties.REPORTTYPE)) data.put("MATCHCODE", value(asProperties, AcxProperties.REPORTTYPE).toString());
		return unstored(new WR_Report(REPORTS, data));
	}

	/**
	 * The texts of the order; with FILTER ADDABLE the report-text articles (TYP T) of its client
	 * that are not yet on the order.
	 */
	@Override
	protected List<ReportText> _getReportTexts(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		Order order = (Order) value(asProperties, AcxProperties.ORDER);
		if (value(asProperties, AcxProperties.FILTER) == ReportText.Filter.ADDABLE) {
			List<String> onOrder = new ArrayList<>();
			// The article numbers already on the order, compared as text.
			for (WR_ReportText text : reportTexts().of(order).list()) onOrder.add(text.getSave("ARTIKELNUMMER"));
			List<WR_ReportText> addable = new ArrayList<>();
			// Limit 0 reads every type T article of the client; the search narrows them.
			for (WR_ReportText text : articles(WR_ReportText.class, REPORT_TEXTS, "T", order, null, dbFilter, 0, 0))
				if (!onOrder.contains(text.getSave("ARTIKELNUMMER"))) addable.add(text);
			return widen(addable);
		}
		return widen(reportTexts().of(order).list());
	}

	//=====  Checklists  =====//

	/**
	 * A checklist's entries are its ERM_ChecklisteItem rows (FK_CL); a changed value is written
	 * back by the checklist.
	 */
	protected static void loadEntries(WR_CheckList checkList) {
		List<CheckListEntry> entries = new ArrayList<>();
		// One query per checklist, with the entries in LFN order.
		DataSet rows = getDatabase().select(ALL_COLUMNS, new Query("select * from ERM_ChecklisteItem where FK_CL = ? order by LFN")
				.setParameters(QueryParam.newLong(1, checkList.getId())));
		for (Entity row : rows) {
			entries.add(CheckListEntry.create(row.getSaveLong("ID"), row.getSave("TYP"), row.getSaveInt("LAYOUT"), row.getSaveLong("RESSOURCE"),
					row.getSaveBoolean("REQUIRED"), row.getSave("TITLE"), row.getSave("INFO"), row.getSave("ZUSATZ"),
					Str.alternate(row.get("PARAMETER"), "{}"), row.get("VALUE"), checkList.getSave("PRODID"))
					.setRef(checkList)
					.setUpdateValueAction(checkList));
		}
		checkList.setCheckListEntries(entries);
	}

	protected Selection<WR_CheckList> selectCheckLists(PropertyMap<AcxProperties, Object> properties) {
		Selection<WR_CheckList> selection = checkLists();
		// ID first, then PRODUCT or COMPONENT, then ORDER: only the first one present applies.
		if (has(properties, AcxProperties.ID)) {
			selection.where("a.ID = ?", Str.toLng(value(properties, AcxProperties.ID)));
		} else if (has(properties, AcxProperties.PRODUCT) || has(properties, AcxProperties.COMPONENT)) {
			// PRODUCT wins over COMPONENT; both are read as a Product.
			Product product = (Product) value(properties, has(properties, AcxProperties.PRODUCT) ? AcxProperties.PRODUCT : AcxProperties.COMPONENT);
			selection.of(product).where("a.PRODID = ?", product.getIdentifier());
		} else {
			selection.of(value(properties, AcxProperties.ORDER));
		}
		return selection.forEach(value(properties, AcxProperties.PROCEDURE));
	}

	@Override
	protected List<CheckList> _getCheckLists(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return widen(selectCheckLists(asProperties).list());
	}

	@Override
	protected int _countCheckLists(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return selectCheckLists(asProperties).count();
	}

	@Override
	protected CheckList _getCheckList(long id) {
		return checkLists().where("a.ID = ?", id).first();
	}

	@Override
	protected CheckList _createCheckList(PropertyMap<AcxProperties, Object> asProperties) {
		return unstored(new WR_CheckList(CHECKLISTS, keys(value(asProperties, AcxProperties.ORDER), "INDICATOR", "NUMMER")));
	}

	//=====  Enviroment details  =====//

	@Override
	protected List<EnviromentDetails> _getEnviromentDetails(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		// Only ORDER applies; the search is not used.
		return widen(enviromentDetails().of(value(asProperties, AcxProperties.ORDER)).list());
	}

	@Override
	protected int _countEnviromentDetails(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return enviromentDetails().of(value(asProperties, AcxProperties.ORDER)).count();
	}

	@Override
	protected EnviromentDetails _getEnviromentDetails(long id) {
		return enviromentDetails().where("a.ID = ?", id).first();
	}

	@Override
	protected EnviromentDetails _createEnviromentDetails(PropertyMap<AcxProperties, Object> asProperties) {
		return unstored(new WR_EnviromentDetails(ENVIROMENT, keys(value(asProperties, AcxProperties.ORDER), "INDICATOR", "NUMMER")));
	}

	//=====  Order events (tracking)  =====//

	@Override
	protected List<OrderEvent> _getOrderEvents(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return widen(orderEvents().of(value(asProperties, AcxProperties.ORDER)).list());
	}

	@Override
	protected int _countOrderEvents(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return orderEvents().of(value(asProperties, AcxProperties.ORDER)).count();
	}

	@Override
	protected OrderEvent _getOrderEvent(long id) {
		return orderEvents().where("a.ID = ?", id).first();
	}

	@Override
	protected OrderEvent _createOrderEvent(PropertyMap<AcxProperties, Object> asProperties) {
		return new WR_Tracking(TRACKING, keys(value(asProperties, AcxProperties.ORDER), "MANDANT", "AUFTRAG"));
	}

	/**
	 * One new event per tracking option (lookup 'Tracking_Events': TEXT as TYP, WERT as ERGEBNIS).
	 */
	protected static List<OrderEvent> addableOrderEvents(Order order) {
		List<OrderEvent> result = new ArrayList<>();
		// One event per entry of WR_Tracking.Options, each stamped with the current timestamp;
		// with no options the list is empty.
		for (Var<JSONObject> option : WR_Tracking.Options) {
			HashMap<String, Object> data = keys(order, "MANDANT", "AUFTRAG");
			// optString gives an empty text when the key is missing.
			data.put("TYP", option.getValue().optString("TEXT"));
			data.put("ERGEBNIS", option.getValue().optString("WERT"));
			data.put("AKTIONSDATUM", Dcx.getCurrentSQLTimestampe());
			result.add(new WR_Tracking(TRACKING, data));
		}
		return result;
	}

	//=====  Pictures  =====//

	protected Selection<WR_Picture> selectPictures(PropertyMap<AcxProperties, Object> properties) {
		if (has(properties, AcxProperties.PRODUCT) || has(properties, AcxProperties.COMPONENT)) {
			Product product = (Product) value(properties, has(properties, AcxProperties.PRODUCT) ? AcxProperties.PRODUCT : AcxProperties.COMPONENT);
			// PRODID is compared as a number here through Str.toLng, while materials, services and
			// checklists pass the identifier as it is.
			return pictures().of(product).where("a.PRODID = ?", Str.toLng(product.getIdentifier()));
		}
		return pictures().of(value(properties, AcxProperties.ORDER));
	}

	@Override
	protected List<Picture> _getPictures(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return widen(selectPictures(asProperties).list());
	}

	@Override
	protected int _countPictures(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return selectPictures(asProperties).count();
	}

	@Override
	protected Picture _getPicture(long id) {
		return pictures().where("a.ID = ?", id).first();
	}

	/**
	 * A new picture of the order (and product) holding the bytes of PICTURE.
	 */
	@Override
	protected Picture _createPicture(PropertyMap<AcxProperties, Object> asProperties) {
		HashMap<String, Object> data = keys(value(asProperties, AcxProperties.ORDER), "MANDANT", "AUFTRAG");
		if (has(asProperties, AcxProperties.PRODUCT)) data.put("PRODID", ((Product) value(asProperties, AcxProperties.PRODUCT)).getIdentifier());
		// IMAGE holds the PICTURE value as given, which is null when the key is absent.
		data.put("IMAGE", value(asProperties, AcxProperties.PICTURE));
		return new WR_Picture(PICTURES, data);
	}

	//=====  Signatures  =====//

	protected Selection<WR_Signature> selectSignatures(PropertyMap<AcxProperties, Object> properties) {
		Selection<WR_Signature> selection = signatures().of(value(properties, AcxProperties.ORDER));
		// The signature type is matched by its text.
		if (has(properties, AcxProperties.SIGANTURETYPE)) selection.where("a.TYP = ?", value(properties, AcxProperties.SIGANTURETYPE).toString());
		return selection;
	}

	@Override
	protected List<Signature> _getSignatures(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return widen(selectSignatures(asProperties).list());
	}

	@Override
	protected int _countSignatures(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return selectSignatures(asProperties).count();
	}

	@Override
	protected Signature _getSignature(long id) {
		return signatures().where("a.ID = ?", id).first();
	}

	@Override
	protected Signature _createSignature(PropertyMap<AcxProperties, Object> asProperties) {
		return new WR_Signature(SIGNATURES, keys(value(asProperties, AcxProperties.ORDER), "MANDANT", "AUFTRAG"));
	}

	//=====  Info portal  =====//

	protected Selection<WR_InfoPortalEntry> selectInfoPortalEntries(PropertyMap<AcxProperties, Object> properties, String search) {
		Selection<WR_InfoPortalEntry> selection = infoPortalEntries(search).of(value(properties, AcxProperties.ORDER));
		Object filter = value(properties, AcxProperties.FILTER);
		// READ matches 'J' only; UNREAD matches everything else, null included.
		if (filter == InfoPortalEntry.Filter.READ) selection.where("a.GELESEN = 'J'");
		if (filter == InfoPortalEntry.Filter.UNREAD) selection.where("(a.GELESEN is null or a.GELESEN <> 'J')");
		return selection;
	}

	@Override
	protected List<InfoPortalEntry> _getInfoPortalEntries(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return widen(selectInfoPortalEntries(asProperties, dbFilter).list());
	}

	@Override
	protected int _countInfoPortalEntries(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return selectInfoPortalEntries(asProperties, dbFilter).count();
	}

	@Override
	protected InfoPortalEntry _getInfoPortalEntry(long id) {
		return infoPortalEntries(null).where("a.ID = ?", id).first();
	}

	@Override
	protected InfoPortalEntry _createInfoPortalEntry(PropertyMap<AcxProperties, Object> asProperties) {
		// ERM_Info takes the order number in NUMMER.
		return new WR_InfoPortalEntry(INFOS, keys(value(asProperties, AcxProperties.ORDER), "MANDANT", "NUMMER"));
	}

	//=====  Documents  =====//

	@Override
	protected List<Document> _getDocuments(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return widen(documents().of(value(asProperties, AcxProperties.ORDER)).list());
	}

	@Override
	protected int _countDocuments(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return documents().of(value(asProperties, AcxProperties.ORDER)).count();
	}

	@Override
	protected Document _getDocument(long id) {
		// The ID is looked up as the NUMMER text.
		return documents().where("a.NUMMER = ?", String.valueOf(id)).first();
	}

	@Override
	protected Document _createDocument(PropertyMap<AcxProperties, Object> asProperties) {
		return new WR_Document(DOCUMENTS, keys(value(asProperties, AcxProperties.ORDER), "MANDANT", "AUFTRAG"));
	}

	//=====  Log book  =====//

	/**
	 * The log book of a day is the user's ERM_Tagesbericht rows of that day in time order, each
	 * linked to the one before; its ID is the start of the day.
	 */
	protected static LogBook logBookOf(long timestamp) {
		String date = Dcx.getSQLDate(timestamp);
		// DATUM is matched as the SQL date text, and only the current login's rows are read.
		List<LogBookEntry> entries = widen(logBookEntries().where("a.DATUM = ? and a.MLUSER = ?", date, currentLogin()).list());
		// For example, entries e0, e1 and e2 get e1 linked to e0 and e2 to e1; the first has no
		// previous entry.
		for (int i = 1; i < entries.size(); i++) entries.get(i).setPreviousEntry(entries.get(i - 1));
		// The ID comes from parsing the date back, so every timestamp within one day yields the
		// same ID.
		return new WR_LogBook(Dcx.parseDate(date), LOGBOOK, Reg.hmp("DATUM", date, "MLUSER", currentLogin()))
				.setLogBookEntries(entries);
	}

	@Override
	protected List<LogBook> _getLogBooks(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		// Always exactly one log book: the day of TIMESTAMP, or today without it.
		return Reg.list(logBookOf(has(asProperties, AcxProperties.TIMESTAMP) ? Str.toLng(value(asProperties, AcxProperties.TIMESTAMP)) : System.currentTimeMillis()));
	}

	@Override
	protected int _countLogBooks(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return _getLogBooks(asProperties, dbFilter).size();
	}

	@Override
	protected LogBook _getLogBook(long id) {
		// Any time within a day works as the ID, since it is reduced to its date.
		return logBookOf(id);
	}

	@Override
	protected LogBook _createLogBook(PropertyMap<AcxProperties, Object> asProperties) {
		// No new row is made: today's log book is read as it stands.
		return logBookOf(System.currentTimeMillis());
	}

	/**
	 * With FILTER ADDABLE one new entry per time stamp type, else the entries of the order or of
	 * the day of TIMESTAMP.
	 */
	@Override
	protected List<LogBookEntry> _getLogBookEntries(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		if (value(asProperties, AcxProperties.FILTER) == LogBookEntry.Filter.ADDABLE) {
			List<LogBookEntry> result = new ArrayList<>();
			// Four types in this order, each dated today and tied to no order.
			for (LogBookEntryType type : new LogBookEntryType[]{LogBookEntryType.START_OF_WORK, LogBookEntryType.PAUSE,
					LogBookEntryType.RESUMPTION_OF_WORK, LogBookEntryType.END_OF_WORTK}) {
				result.add(new WR_LogBookEntry(LOGBOOK, Reg.hmp("TYP", type.toString(), "DATUM", Dcx.getCurrentSQLDate())));
			}
			return result;
		}
		// With ORDER, the entries are the order's rows of every day and every user.
		if (has(asProperties, AcxProperties.ORDER)) {
			return widen(logBookEntries().of(value(asProperties, AcxProperties.ORDER)).list());
		}
		// Otherwise the current login's entries of the day, linked as in logBookOf.
		return logBookOf(has(asProperties, AcxProperties.TIMESTAMP) ? Str.toLng(value(asProperties, AcxProperties.TIMESTAMP)) : System.currentTimeMillis())
				.getLogBookEntries();
	}

	@Override
	protected int _countLogBookEntries(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return _getLogBookEntries(asProperties, dbFilter).size();
	}

	@Override
	protected LogBookEntry _getLogBookEntry(long id) {
		return logBookEntries().where("a.ID = ?", id).first();
	}

	/**
	 * A new entry of LOGBOOKENTRYTYPE, for ORDER if one is given.
	 */
	@Override
	protected LogBookEntry _createLogBookEntry(PropertyMap<AcxProperties, Object> asProperties) {
		HashMap<String, Object> data = keys(value(asProperties, AcxProperties.ORDER), "MANDANT", "AUFTRAG");
		// Str.valueOf gives the type's text.
		data.put("TYP", Str.valueOf(value(asProperties, AcxProperties.LOGBOOKENTRYTYPE)));
		return unstored(new WR_LogBookEntry(LOGBOOK, data));
	}

	//=====  Calendar  =====//

	/**
	 * The orders of the 42 days of the month sheet of TIMESTAMP: DT the appointment, N the cell
	 * (days since the sheet's first day), T the title, S "J" when the order is done.
	 */
	@Override
	protected DataSet _getCalendarSheet(PropertyMap<AcxProperties, Object> asProperties, String sFilter) {
		// TIMESTAMP is moved to the sheet's first day and cut to the start of that day by the
		// round trip through the SQL date.
		long start = Dcx.parseDate(Dcx.getSQLDate(Dcx.getStartOfCalendarSheet(Str.toLng(value(asProperties, AcxProperties.TIMESTAMP)))));
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(start);
		// A sheet starting on day d covers d up to d + 42, six weeks, with the end bound
		// exclusive.
		end.add(Calendar.DATE, 42);

		DataSet sheet = getDatabase().select(ALL_COLUMNS, new Query(
				"select a.TERMINVON as DT, a.INDICATOR, a.NUMMER, a.ZUSTAND from DG_AUFTRAG a where a.TERMINVON >= ? and a.TERMINVON < ? order by a.TERMINVON")
				.setParameters(QueryParam.newString(1, Dcx.getSQLDate(start)), QueryParam.newString(2, Dcx.getSQLDate(end.getTimeInMillis()))));
		for (Entity row : sheet) {
			// Each appointment is reduced to the start of its day before the difference is taken.
			long day = Dcx.parseDate(Dcx.getSQLDate(Dcx.parseDate(row.getSave("DT"))));
			// Rounding instead of truncating keeps a 23- or 25-hour day from shifting the cell;
			// for example, the third day after the start gives N = 3.
			row.put("N", Math.round((day - start) / (double) Dcx.DAY_IN_MILLIS));
			row.put("T", Str.combine(row.getSave("INDICATOR"), " ", row.getSave("NUMMER")));
			// FINISHED, CANCELD, STOPPED and WAITING_FOR_SYNC give "J"; every other result of
			// WorkState.find gives "N".
			row.put("S", Reg.list(WorkState.FINISHED, WorkState.CANCELD, WorkState.STOPPED, WorkState.WAITING_FOR_SYNC)
					.contains(WorkState.find(row.getSave("ZUSTAND"))) ? "J" : "N");
		}
		return sheet;
	}

	//#######################################################################################################################################//

	//=====  Completeness  =====//

	/**
	 * Complete when every module the order has in mind is: products and components, materials
	 * (or the order is marked complete without them), services, checklists, reports and pictures.
	 */
	@Override
	protected boolean _isComplete(Order entity) {
		// A module the order does not have in mind passes. The checks run left to right and stop
		// at the first failure, so later queries are skipped.
		return (!entity.hasModuleInMind(Order.MODULE_PRODUCTS) || _isPartiallyComplete(entity, AcxProperties.PRODUCT))
				&& (!entity.hasModuleInMind(Order.MODULE_MATERIAL) || entity.isCompleteWithoutMaterials() || _isPartiallyComplete(entity, AcxProperties.MATERIAL))
				&& (!entity.hasModuleInMind(Order.MODULE_SERVICES) || _isPartiallyComplete(entity, AcxProperties.SERVICE))
				&& (!entity.hasModuleInMind(Order.MODULE_CHECKLISTS) || _isPartiallyComplete(entity, AcxProperties.CHECKLIST))
				&& (!entity.hasModuleInMind(Order.MODULE_REPORTS) || _isPartiallyComplete(entity, AcxProperties.REPORT))
				&& (!entity.hasModuleInMind(Order.MODULE_PICTURES) || _isPartiallyComplete(entity, AcxProperties.PICTURE));
	}

	/**
	 * Each aspect asked for must hold: MATERIAL needs at least one material, all complete; the
	 * others need all their entities complete (none is complete too); PICTURE the required count.
	 */
	@Override
	protected boolean _isPartiallyComplete(Order entity, AcxProperties... properties) {
		// The order's map is built once and shared by every aspect query.
		PropertyMap<AcxProperties, Object> ofOrder = new PropertyMap<>(AcxProperties.ORDER, entity);
		boolean productsChecked = false;
		for (AcxProperties property : properties) {
			switch (property) {
				case PRODUCT:
				case COMPONENT:
					// Products and components are one list, checked once.
					if (productsChecked) break;
					// _getProducts returns the products followed by the components, so both are
					// checked here.
					for (Product product : _getProducts(ofOrder, null)) if (!_isComplete(product)) return false;
					productsChecked = true;
					break;
				case MATERIAL:
					List<Material> materials = _getMaterials(ofOrder, null);
					if (materials.isEmpty()) return false;
					for (Material material : materials) if (!_isComplete(material)) return false;
					break;
				case SERVICE:
					for (Service service : _getServices(ofOrder, null)) if (!_isComplete(service)) return false;
					break;
				case CHECKLIST:
					for (CheckList checkList : _getCheckLists(ofOrder, null)) if (!_isComplete(checkList)) return false;
					break;
				case REPORT:
					for (Report report : _getReports(ofOrder, null)) if (!_isComplete(report)) return false;
					break;
				case PICTURE:
					// Pictures are judged by the order's own getPicturesComplete, without a query
					// here.
					if (!entity.getPicturesComplete()) return false;
					break;
				default:
					break;
			}
		}
		return true;
	}

	/**
	 * An excluded component needs nothing; otherwise its fields, materials, services, checklists
	 * and pictures must be complete.
	 */
	@Override
	protected boolean _isComplete(Product entity) {
		return entity.isExcluded() || (entity.getFieldsComplete()
				&& _isPartiallyComplete(entity, AcxProperties.MATERIAL, AcxProperties.SERVICE, AcxProperties.CHECKLIST, AcxProperties.PICTURE));
	}

	@Override
	protected boolean _isPartiallyComplete(Product entity, AcxProperties... properties) {
		// Aspects are read with PRODUCT, so each selection adds the product's PRODID; unlike the
		// order, a product with no materials passes.
		PropertyMap<AcxProperties, Object> ofProduct = new PropertyMap<>(AcxProperties.PRODUCT, entity);
		for (AcxProperties property : properties) {
			switch (property) {
				case MATERIAL:
					for (Material material : _getMaterials(ofProduct, null)) if (!_isComplete(material)) return false;
					break;
				case SERVICE:
					for (Service service : _getServices(ofProduct, null)) if (!_isComplete(service)) return false;
					break;
				case CHECKLIST:
					for (CheckList checkList : _getCheckLists(ofProduct, null)) if (!_isComplete(checkList)) return false;
					break;
				case PICTURE:
					// For example, a required count of 2 with 1 picture fails, while a required
					// count of 0 always passes.
					if (_countPictures(ofProduct, null) < entity.getRequiredPictureCount()) return false;
					break;
				default:
					break;
			}
		}
		return true;
	}

	/**
	 * Every part has been given a quality (used, returned, not done...).
	 */
	@Override
	protected boolean _isComplete(Material entity) {
		// A value of zero or below passes, including more qualities than parts.
		return entity.getQualitiesLeft() <= 0;
	}

	@Override
	protected boolean _isComplete(Service entity) {
		return entity.getQualitiesLeft() <= 0;
	}

	/**
	 * Every required entry has a value.
	 */
	@Override
	protected boolean _isComplete(CheckList entity) {
		// A checklist without entries is complete.
		for (CheckListEntry entry : entity.getCheckListEntries()) if (!entry.isComplete()) return false;
		return true;
	}

	/**
	 * The employee (BEZEICHNUNG) is the report's required field.
	 */
	@Override
	protected boolean _isComplete(Report entity) {
		return entity.isSet("BEZEICHNUNG");
	}

	/**
	 * Every entry has its distance and driving time, which the pre-sync action fills in where they
	 * are missing.
	 */
	@Override
	protected boolean _isComplete(LogBook entity) {
		for (LogBookEntry entry : entity.getLogBookEntries()) if (!_isComplete(entry)) return false;
		return true;
	}

	@Override
	protected boolean _isComplete(LogBookEntry entity) {
		// Both values must be strictly positive, so a zero distance fails.
		return entity.getDrivingTime() > 0 && entity.getDistance() > 0;
	}

	@Override
	protected boolean _isComplete(Address entity) {
		// These types have nothing to check and are always complete.
		return true;
	}

	@Override
	protected boolean _isComplete(Document entity) {
		return true;
	}

	@Override
	protected boolean _isComplete(EnviromentDetails entity) {
		return true;
	}

	@Override
	protected boolean _isComplete(InfoPortalEntry entity) {
		return true;
	}

	@Override
	protected boolean _isComplete(MaterialQuality entity) {
		return true;
	}

	@Override
	protected boolean _isComplete(OrderEvent entity) {
		return true;
	}

	@Override
	protected boolean _isComplete(Picture entity) {
		return true;
	}

	@Override
	protected boolean _isComplete(Signature entity) {
		return true;
	}

	//Entities without aspects: partially complete means complete

	@Override
	protected boolean _isPartiallyComplete(Address entity, AcxProperties... properties) {
		return _isComplete(entity);
	}

	@Override
	protected boolean _isPartiallyComplete(CheckList entity, AcxProperties... properties) {
		return _isComplete(entity);
	}

	@Override
	protected boolean _isPartiallyComplete(Document entity, AcxProperties... properties) {
		return _isComplete(entity);
	}

	@Override
	protected boolean _isPartiallyComplete(EnviromentDetails entity, AcxProperties... properties) {
		return _isComplete(entity);
	}

	@Override
	protected boolean _isPartiallyComplete(InfoPortalEntry entity, AcxProperties... properties) {
		return _isComplete(entity);
	}

	@Override
	protected boolean _isPartiallyComplete(LogBook entity, AcxProperties... properties) {
		return _isComplete(entity);
	}

	@Override
	protected boolean _isPartiallyComplete(LogBookEntry entity, AcxProperties... properties) {
		return _isComplete(entity);
	}

	@Override
	protected boolean _isPartiallyComplete(Material entity, AcxProperties... properties) {
		return _isComplete(entity);
	}

	@Override
	protected boolean _isPartiallyComplete(MaterialQuality entity, AcxProperties... properties) {
		return _isComplete(entity);
	}

	@Override
	protected boolean _isPartiallyComplete(OrderEvent entity, AcxProperties... properties) {
		return _isComplete(entity);
	}

	@Override
	protected boolean _isPartiallyComplete(Picture entity, AcxProperties... properties) {
		return _isComplete(entity);
	}

	@Override
	protected boolean _isPartiallyComplete(Report entity, AcxProperties... properties) {
		return _isComplete(entity);
	}

	@Override
	protected boolean _isPartiallyComplete(Service entity, AcxProperties... properties) {
		return _isComplete(entity);
	}

	@Override
	protected boolean _isPartiallyComplete(Signature entity, AcxProperties... properties) {
		return _isComplete(entity);
	}
}
