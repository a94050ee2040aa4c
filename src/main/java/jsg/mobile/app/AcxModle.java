/*
 * Answers the workbench's order-level questions by packing the arguments into a property map and
 * passing it to the static NWorkbench calls, which lead to NAcxModle's queries. Most methods wrap
 * the order with ofOrder so that only that order's rows are read. The addable addresses and
 * products go straight to NAcxModle selections and exclude the given order's own rows. The addable
 * materials and services are read from the client's articles through the shared addable helper,
 * which pages them and sets MENGE 1 on each.
 */
package jsg.mobile.app;

import java.util.ArrayList;
import java.util.List;

import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.PropertyMap;
import jsg.mobile.core.basics.adt.sql.DataSet;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.views.form.checklist.CheckListEntry;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.WorkState;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Address;
import jsg.mobile.modle.entities.CheckList;
import jsg.mobile.modle.entities.Document;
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
import jsg.mobile.modle.entities.Service;
import jsg.mobile.modle.entities.Signature;
import jsg.mobile.modle.entities.WR_Material;
import jsg.mobile.modle.entities.WR_Service;
import jsg.mobile.modle.entities.types.AddressType;
import jsg.mobile.modle.entities.types.ReportType;

/**
 * The order-centred workbench. Its lists are those of NAcxModle, asked for through NWorkbench;
 * it adds the running order, the paged order lists and what can be added to an order.
 */
public class AcxModle extends Workbench {

	/**
	 * A single-entry map from ORDER to the order; NAcxModle turns it into a condition on the
	 * order's two key columns, and a null order makes that condition match nothing.
	 */
	protected static PropertyMap<AcxProperties, Object> ofOrder(Order order) {
		return Property.createMap(AcxProperties.ORDER, order);
	}

	//=====  Orders  =====//

	@Override
	protected int _countOrders(NWorkbench.Filter filter) {
		// Only the filter is passed and the search stays null, so the count covers every order of
		// the filter.
		return NWorkbench.countOrders(Property.createMap(AcxProperties.FILTER, filter), null);
	}

	@Override
	protected Order _getActiveOrder(int orderstate) {
		// Delegates with WorkState.ACTIVE, so the active order is simply the first order the query
		// returns in that state.
		return _getFirstMatchingState(WorkState.ACTIVE, orderstate);
	}

	@Override
	protected Order _getFirstMatchingState(WorkState workState, int orderstate) {
		// LIMIT 1 makes the query read at most one row, and Reg.first takes it from the list of at
		// most one order.
		return Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.WORKSTATE, workState, AcxProperties.LIMIT, 1), null));
	}

	@Override
	protected Order _getOrder(long orderID, int orderstate) {
		return NWorkbench.getOrder(orderID);
	}

	/**
	 * By client (INDICATOR) and order number.
	 */
	@Override
	protected Order _getOrder(Object customerno, Object invoiceno, int orderstate) {
		// NAcxModle.selectOrders turns these into conditions on a.INDICATOR and a.NUMMER, with
		// both values compared as text through Str.valueOf.
		return Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.INDICATOR, customerno, AcxProperties.PRIMARYKEY, invoiceno), null));
	}

	/**
	 * An amount of 0 reads all orders of the filter.
	 */
	@Override
	protected List<Order> _getOrders(NWorkbench.Filter filter, String searchValue, int amount, int startFrom) {
		PropertyMap<AcxProperties, Object> properties = Property.createMap(AcxProperties.FILTER, filter);
		// For example, an amount of 20 and startFrom 40 set LIMIT 20 and PAGING_OFFSET 40, which
		// the selection turns into reading 20 rows from row 41. With an amount of 0 neither key is
		// set, so no paging is applied at all.
		if (amount > 0) properties.add(AcxProperties.LIMIT, amount).add(AcxProperties.PAGING_OFFSET, startFrom);
		return NWorkbench.getOrders(properties, searchValue);
	}

	@Override
	protected List<Entity> _getOrderAddons(Order order) {
		// Always a new, empty, modifiable list, so callers may add to it.
		return new ArrayList<>();
	}

	@Override
	protected DataSet _getCalendarSheet(long toDay) {
		// The day is passed as TIMESTAMP; NAcxModle reads the 42-day month sheet around it.
		return NWorkbench.getCalendarSheet(Property.createMap(AcxProperties.TIMESTAMP, toDay), null);
	}

	@Override
	protected Order _createEmptyOrder() {
		// The map is empty; NAcxModle._createOrder fills the state, the negative key and the
		// client itself.
		return NWorkbench.createOrder(new PropertyMap<>());
	}

	//=====  Addresses  =====//

	@Override
	protected List<Address> _getAddress(Order order) {
		return NWorkbench.getAddresses(ofOrder(order), null);
	}

	/**
	 * The addresses of the other orders that match the search.
	 */
	@Override
	protected List<Address> _getAddableAddresses(Order order, boolean withoutOrder, String searchValue) {
		// The NOT condition drops the rows whose INDICATOR and NUMMER equal the given order's,
		// leaving the addresses of all other orders. widen copies the result into a List of
		// Address.
		return NAcxModle.widen(NAcxModle.addresses(searchValue)
				.where("not (a.INDICATOR = ? and a.NUMMER = ?)", order.getIndicator(), order.getOrderID()).list());
	}

	@Override
	protected Address _createEmptyAddress(Order order, AddressType addressType) {
		return NWorkbench.createAddress(Property.createMap(AcxProperties.ORDER, order, AcxProperties.ADDRESSTYPE, addressType));
	}

	//=====  Reports  =====//

	@Override
	protected List<Report> _getReports(Order order) {
		return NWorkbench.getReports(ofOrder(order), null);
	}

	/**
	 * A new report for every known report type the order has not got yet.
	 */
	@Override
	protected List<Report> _getAddableReports(Order order) {
		// Types are compared by their toString text, so an existing report counts as present when
		// its type text matches.
		List<String> present = new ArrayList<>();
		for (Report report : _getReports(order)) present.add(report.getType().toString());

		List<Report> result = new ArrayList<>();
		for (ReportType type : ReportType.values()) {
			// UNKNOWN is never offered. For example, with the types A, B and UNKNOWN and a report
			// of type A already on the order, only a report of type B is created.
			if (type != ReportType.UNKNOWN && !present.contains(type.toString())) {
				result.add(NWorkbench.createReport(Property.createMap(AcxProperties.ORDER, order, AcxProperties.REPORTTYPE, type)));
			}
		}
		return result;
	}

	//=====  Materials, services and their qualities  =====//

	@Override
	protected List<Material> _getMaterials(Order order) {
		return NWorkbench.getMaterials(ofOrder(order), null);
	}

	@Override
	protected List<Material> _getAddableMaterials(Order order) {
		// No product, no search and offset 0: the first page of all the client's material
		// articles.
		return _getAddableMaterials(order, null, null, 0);
	}

	/**
	 * The material articles (TYP M) of the order's client as new materials of one part. The last
	 * argument is the paging offset.
	 */
	@Override
	protected List<Material> _getAddableMaterials(Order order, Product product, String searchValue, int withoutOrder) {
		// The int argument is handed to addable as the offset, and the result is copied into a
		// List of Material.
		return NAcxModle.widen(addable(WR_Material.class, NAcxModle.MATERIALS, "M", Material.SearchResultLimit, order, product, searchValue, withoutOrder));
	}

	@Override
	protected List<MaterialQuality> _getMaterialQualities(Material material) {
		return NWorkbench.getMaterialQualities(Property.createMap(AcxProperties.MATERIAL, material), null);
	}

	@Override
	protected List<MaterialQuality> _getAddableMaterialQualities(Material material) {
		// FILTER ADDABLE switches NAcxModle from reading stored quality rows to building one new
		// quality per status entry of the client.
		return NWorkbench.getMaterialQualities(Property.createMap(AcxProperties.FILTER, MaterialQuality.Filter.ADDABLE, AcxProperties.MATERIAL, material), null);
	}

	@Override
	protected List<MaterialQuality> _getMaterialQualities(Service service) {
		return NWorkbench.getMaterialQualities(Property.createMap(AcxProperties.SERVICE, service), null);
	}

	@Override
	protected List<MaterialQuality> _getAddableMaterialQualities(Service service) {
		return NWorkbench.getMaterialQualities(Property.createMap(AcxProperties.FILTER, MaterialQuality.Filter.ADDABLE, AcxProperties.SERVICE, service), null);
	}

	@Override
	protected List<Service> _getServices(Order order) {
		return NWorkbench.getServices(ofOrder(order), null);
	}

	@Override
	protected List<Service> _getAddableServices(Order order) {
		return _getAddableServices(order, null, null, 0);
	}

	/**
	 * The service articles (TYP L) of the order's client, paged like the materials.
	 */
	@Override
	protected List<Service> _getAddableServices(Order order, Product product, String searchValue, int withoutOrder) {
		// Same path as the materials, with the service table, article type L and Service's own
		// result limit.
		return NAcxModle.widen(addable(WR_Service.class, NAcxModle.SERVICES, "L", Service.SearchResultLimit, order, product, searchValue, withoutOrder));
	}

	/**
	 * The articles as new entities of one part. One row more than the search's result limit is
	 * read, so the search can tell there is a next page.
	 */
	protected static <B extends Entity> List<B> addable(Class<B> type, String domain, String articleType, int searchResultLimit,
	                                                    Order order, Product product, String searchValue, int offset) {
		// For example, a result limit of 25 reads 26 rows. Integer.MAX_VALUE means no limit and
		// becomes 0, which the selection's page treats as reading every row; the check also keeps
		// MAX_VALUE + 1 from overflowing to a negative number.
		int limit = searchResultLimit < Integer.MAX_VALUE ? searchResultLimit + 1 : 0;
		List<B> result = NAcxModle.articles(type, domain, articleType, order, product, searchValue, limit, offset);
		// Every article template starts with MENGE 1 before the caller sees it.
		for (B article : result) article.put("MENGE", 1);
		return result;
	}

	//=====  Products  =====//

	@Override
	protected List<Product> _getProducts(Order order) {
		return NWorkbench.getProducts(ofOrder(order), null);
	}

	/**
	 * The products of the other orders that match the search.
	 */
	@Override
	protected List<Product> _getAddableProducts(Order order, boolean withoutOrder, String searchValue) {
		// Same exclusion as for addresses: the products of every other order that match the
		// search.
		return NAcxModle.widen(NAcxModle.products(searchValue)
				.where("not (a.INDICATOR = ? and a.NUMMER = ?)", order.getIndicator(), order.getOrderID()).list());
	}

	@Override
	protected Product _createEmptyProduct(Order order) {
		return NWorkbench.createProduct(ofOrder(order));
	}

	//=====  Checklists, pictures, events, documents, signatures  =====//

	@Override
	protected List<CheckList> _getCheckLists(Order order) {
		return NWorkbench.getCheckLists(ofOrder(order), null);
	}

	@Override
	protected List<CheckListEntry> _getCheckListEntries(CheckList checkList) {
		// The entries were already loaded when the checklist was read (NAcxModle.loadEntries runs
		// as checklists are listed), so no query is made here.
		return checkList.getCheckListEntries();
	}

	@Override
	protected List<Picture> _getPictures(Order order) {
		return NWorkbench.getPictures(ofOrder(order), null);
	}

	@Override
	protected List<OrderEvent> _getOrderEvents(Order order) {
		return NWorkbench.getOrderEvents(ofOrder(order), null);
	}

	@Override
	protected List<OrderEvent> _getAddableOrderEvents(Order order) {
		// Builds one new event per tracking option directly in NAcxModle, without going through
		// NWorkbench.
		return NAcxModle.addableOrderEvents(order);
	}

	@Override
	protected List<Document> _getDocuments(Order order) {
		return NWorkbench.getDocuments(ofOrder(order), null);
	}

	@Override
	protected List<Signature> _getSignatures(Order order) {
		return NWorkbench.getSignatures(ofOrder(order), null);
	}

	@Override
	protected Signature _createEmptySignature(Order order) {
		return NWorkbench.createSignature(ofOrder(order));
	}

	//=====  Info portal  =====//

	/**
	 * A data amount of 0 gives all entries.
	 */
	@Override
	protected List<InfoPortalEntry> _getInfoPortalEntries(Order order, int dataAmount) {
		List<InfoPortalEntry> entries = NWorkbench.getInfoPortalEntries(ofOrder(order), null);
		// For example, 10 entries and a data amount of 3 give a new list of the first three. A
		// data amount of 0, or a list of 3 entries or fewer, returns the list as it came; the copy
		// keeps the result apart from the list it was cut from.
		return dataAmount > 0 && entries.size() > dataAmount ? new ArrayList<>(entries.subList(0, dataAmount)) : entries;
	}

	/**
	 * The new entry is stored at once, so the values set on it afterwards are written through.
	 */
	@Override
	protected InfoPortalEntry _createEmptyInfoPortalEntry(Order order) {
		return NWorkbench.createInfoPortalEntry(ofOrder(order)).store();
	}

	//=====  Log book  =====//

	@Override
	protected LogBook _getLogBook(long logBookID) {
		return NWorkbench.getLogBook(logBookID);
	}

	@Override
	protected List<LogBookEntry> _getLogBookEntries(long logBookID) {
		// Reads the whole log book for the ID, which is a day, and returns its entries.
		return NWorkbench.getLogBook(logBookID).getLogBookEntries();
	}

	@Override
	protected List<LogBookEntry> _getLogBookEntries(Order order) {
		return NWorkbench.getLogBookEntries(ofOrder(order), null);
	}

	@Override
	protected List<LogBookEntry> _getAddableLogBookEntries() {
		// Not tied to any order: NAcxModle answers with the four entry types, each dated today.
		return NWorkbench.getLogBookEntries(Property.createMap(AcxProperties.FILTER, LogBookEntry.Filter.ADDABLE), null);
	}

	@Override
	protected LogBookEntry _createEmptyLogBookEntry(Order order, String loginID) {
		// Only the order goes into the map, so the entry is created from the order alone.
		return NWorkbench.createLogBookEntry(ofOrder(order));
	}
}
