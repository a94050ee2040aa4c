/*
 * Routes the entity operations (creating from a property map, counting, listing, loading by id and
 * completeness checks) to one concrete subclass instance held in self. Callers use only the public
 * static methods. Each one forwards its arguments unchanged to the matching protected abstract
 * method, so the real behaviour lives in whichever subclass was passed to init. init must run
 * before any forwarding call, and initClasslist must run before getEntityClass, because both read
 * static fields that start out null. The file also builds order-count captions per Filter
 * constant. Each Filter constant carries a one-shot query and parameter slot that every user of
 * that constant shares.
 */
package jsg.mobile.modle.coordination;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.adt.PropertyMap;
import jsg.mobile.core.basics.adt.sql.DataSet;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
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

/**
 * Abstract base whose subclass supplies the work, while the static side holds the one active
 * instance and the default entity actions handed out to other code.
 */
public abstract class NWorkbench {
	/**
	 * The instance every public static method forwards to. It is null until init runs, so any
	 * forwarding call made earlier throws NullPointerException. volatile lets a thread that did
	 * not call init see the instance once it has been assigned.
	 */
	protected volatile static NWorkbench self;

	/**
	 * Shared page size starting at 10. It is public and not final, so any caller can change it for
	 * every other reader.
	 */
	public static int DefaultPageLimit = 10;

	/**
	 * Wrappers around the three actions handed to init, fetched through the getDefault accessors.
	 * Each stays null until init runs.
	 */
	protected volatile static Entity.OnUpdateFieldAction upd_Default;
	protected volatile static Entity.OnInsertAction ins_Default;
	protected volatile static Entity.OnDeleteAction del_Default;

	/**
	 * Maps a requested type to the class used for it. It is written by initClasslist, read by
	 * getEntityClass, and null until initClasslist runs.
	 */
	protected volatile static HashMap<Class<?>, Class<ProductiveEntity>> hmp_ProductiveClassMapping;

	//#######################################################################################################################################//

	protected void c_Constructor() {
	}

	// Initialisierung des Workbench-Objekts und Setzen verschiedener Default-Aktionen
	public static void init(NWorkbench nworkbench, Entity.OnUpdateFieldAction onUpdateFieldAction, Entity.OnInsertAction onInsertAction, Entity.OnDeleteAction onDeleteAction) {
		// Locking on the class object stops two concurrent init calls from interleaving their
		// writes to self and the three defaults. The getters do not take this lock and rely on
		// volatile for visibility instead.
		synchronized (NWorkbench.class) {
			self = nworkbench;

			// Each default is a new lambda that captures the passed action and delegates to it, so
			// the getters return these wrappers, not the objects passed in. A null action is not
			// caught here: the wrapper is still built, and the NullPointerException appears only
			// when the wrapper is first invoked.
			upd_Default = (entity, pm_Field, oldValue, newValue) -> onUpdateFieldAction.update(entity, pm_Field, oldValue, newValue);
			ins_Default = (entity) -> onInsertAction.insert(entity);
			del_Default = (entity) -> onDeleteAction.delete(entity);

			// The subclass hook runs last, after self and the defaults are set, so an override can
			// already use the static facade and the getDefault accessors. It still runs while the
			// class lock is held.
			self.c_Constructor();
		}
	}

	/**
	 * The map is stored by reference and without the lock. Later changes the caller makes to that
	 * map therefore show up in getEntityClass, and a second call replaces the whole mapping.
	 */
	public static void initClasslist( HashMap<Class<?>, Class<ProductiveEntity>> _hmp_ProductiveClassMapping ) {
		hmp_ProductiveClassMapping = _hmp_ProductiveClassMapping;
	}

	protected static Database getDatabase() {
		// Looked up through the application controller on every call rather than cached, so
		// subclasses get whatever database the controller holds at that moment.
		return App.getControler().getDatabase();
	}

	protected static Database getStorage() {
		// Same per-call lookup as getDatabase, but for the controller's storage object.
		return App.getControler().getStorage();
	}

	public static Entity.OnUpdateFieldAction getDefaultUpdater() {
		// Returns the wrapper built by init, or null if init has not run yet.
		return upd_Default;
	}

	public static Entity.OnInsertAction getDefaultInserter() {
		return ins_Default;
	}

	public static Entity.OnDeleteAction getDefaultDeleter() {
		return del_Default;
	}

	public static <T> Class<T> getEntityClass( Class<T> type ) {
		// HashMap.get gives null for a type with no entry, so an unmapped type yields null rather
		// than an exception. Before initClasslist the map itself is null and this line throws
		// NullPointerException. The cast to Class<T> is unchecked because of erasure, so a mapping
		// to an unrelated class is not caught here.
		return (Class<T>) hmp_ProductiveClassMapping.get(type);
	}

	//#######################################################################################################################################//

	//=====  EntityFactory  =====//

	public static Address createAddress(PropertyMap<AcxProperties, Object> asProperties) {
		// Each method in this block builds one entity type from the given property map by
		// forwarding to the matching _create method on self. Nothing is checked or altered on the
		// way.
		return self._createAddress(asProperties);
	}

	public static CheckList createCheckList(PropertyMap<AcxProperties, Object> asProperties) {
		return self._createCheckList(asProperties);
	}

	public static Document createDocument(PropertyMap<AcxProperties, Object> asProperties) {
		return self._createDocument(asProperties);
	}

	public static EnviromentDetails createEnviromentDetails(PropertyMap<AcxProperties, Object> asProperties) {
		return self._createEnviromentDetails(asProperties);
	}

	public static InfoPortalEntry createInfoPortalEntry(PropertyMap<AcxProperties, Object> asProperties) {
		return self._createInfoPortalEntry(asProperties);
	}

	public static LogBook createLogBook(PropertyMap<AcxProperties, Object> asProperties) {
		return self._createLogBook(asProperties);
	}

	public static LogBookEntry createLogBookEntry(PropertyMap<AcxProperties, Object> asProperties) {
		return self._createLogBookEntry(asProperties);
	}

	public static Material createMaterial(PropertyMap<AcxProperties, Object> asProperties) {
		return self._createMaterial(asProperties);
	}

	public static MaterialQuality createMaterialQuality(PropertyMap<AcxProperties, Object> asProperties) {
		return self._createMaterialQuality(asProperties);
	}

	public static Order createOrder(PropertyMap<AcxProperties, Object> asProperties) {
		return self._createOrder(asProperties);
	}

	public static OrderEvent createOrderEvent(PropertyMap<AcxProperties, Object> asProperties) {
		return self._createOrderEvent(asProperties);
	}

	public static Picture createPicture(PropertyMap<AcxProperties, Object> asProperties) {
		return self._createPicture(asProperties);
	}

	public static Product createProduct(PropertyMap<AcxProperties, Object> asProperties) {
		return self._createProduct(asProperties);
	}

	public static Report createReport(PropertyMap<AcxProperties, Object> asProperties) {
		return self._createReport(asProperties);
	}

	public static Service createService(PropertyMap<AcxProperties, Object> asProperties) {
		return self._createService(asProperties);
	}

	public static Signature createSignature(PropertyMap<AcxProperties, Object> asProperties) {
		return self._createSignature(asProperties);
	}

	//=====  CountFactory  =====//

	public static int countAddresses(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		// Properties and the dbFilter string pass through untouched, and the subclass decides how
		// both narrow the count. A null filter is handed on as null.
		return self._countAddresses(asProperties, dbFilter);
	}

	public static int countCheckLists(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._countCheckLists(asProperties, dbFilter);
	}

	public static int countDocuments(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._countDocuments(asProperties, dbFilter);
	}

	public static int countEnviromentDetails(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._countEnviromentDetails(asProperties, dbFilter);
	}

	public static int countInfoPortalEntries(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._countInfoPortalEntries(asProperties, dbFilter);
	}

	public static int countLogBooks(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._countLogBooks(asProperties, dbFilter);
	}

	public static int countLogBookEntries(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._countLogBookEntries(asProperties, dbFilter);
	}

	public static int countMaterials(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._countMaterials(asProperties, dbFilter);
	}

	public static int countMaterialQualities(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._countMaterialQualities(asProperties, dbFilter);
	}

	public static int countOrders(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._countOrders(asProperties, dbFilter);
	}

	public static int countOrderEvents(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._countOrderEvents(asProperties, dbFilter);
	}

	public static int countPictures(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._countPictures(asProperties, dbFilter);
	}

	public static int countProducts(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._countProducts(asProperties, dbFilter);
	}

	public static int countReports(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._countReports(asProperties, dbFilter);
	}

	public static int countServices(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._countServices(asProperties, dbFilter);
	}

	public static int countSignatures(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._countSignatures(asProperties, dbFilter);
	}

	//=====  QueryFactory  =====//

	public static List<Address> getAddresses(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		// Takes the same argument pair as the counts and returns the matching entities as a list
		// built by the subclass.
		return self._getAddresses(asProperties, dbFilter);
	}

	public static List<CheckList> getCheckLists(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._getCheckLists(asProperties, dbFilter);
	}

	public static List<Document> getDocuments(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._getDocuments(asProperties, dbFilter);
	}

	public static List<EnviromentDetails> getEnviromentDetails(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._getEnviromentDetails(asProperties, dbFilter);
	}

	public static List<InfoPortalEntry> getInfoPortalEntries(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._getInfoPortalEntries(asProperties, dbFilter);
	}

	public static List<LogBook> getLogBooks(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._getLogBooks(asProperties, dbFilter);
	}

	public static List<LogBookEntry> getLogBookEntries(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._getLogBookEntries(asProperties, dbFilter);
	}

	public static List<Material> getMaterials(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._getMaterials(asProperties, dbFilter);
	}

	public static List<MaterialQuality> getMaterialQualities(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._getMaterialQualities(asProperties, dbFilter);
	}

	public static List<Order> getOrders(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._getOrders(asProperties, dbFilter);
	}

	public static List<OrderEvent> getOrderEvents(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._getOrderEvents(asProperties, dbFilter);
	}

	public static List<Picture> getPictures(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._getPictures(asProperties, dbFilter);
	}

	public static List<Product> getProducts(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._getProducts(asProperties, dbFilter);
	}

	public static List<Report> getReports(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._getReports(asProperties, dbFilter);
	}

	public static List<Service> getServices(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._getServices(asProperties, dbFilter);
	}

	public static List<Signature> getSignatures(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		return self._getSignatures(asProperties, dbFilter);
	}

	public static List<ReportText> getReportTexts(PropertyMap<AcxProperties, Object> asProperties, String dbFilter) {
		// ReportText has this list query but no create, count, single-load or completeness method
		// here.
		return self._getReportTexts(asProperties, dbFilter);
	}

	public static DataSet getCalendarSheet( PropertyMap<AcxProperties, Object> asProperties, String dbFilter ) {
		// Unlike the other queries, this one returns a raw DataSet instead of typed entities. The
		// filter string reaches the subclass under the parameter name sFilter.
		return self._getCalendarSheet(asProperties, dbFilter);
	}

	//=====  SingleFactory  =====//

	public static Address getAddress(long id) {
		// Loads one entity by its numeric id through the subclass. What comes back for an id with
		// no match is decided by the subclass.
		return self._getAddress(id);
	}

	public static CheckList getCheckList(long id) {
		return self._getCheckList(id);
	}

	public static Document getDocument(long id) {
		return self._getDocument(id);
	}

	public static EnviromentDetails getEnviromentDetails(long id) {
		// Overloads the list form of getEnviromentDetails by parameter list: a single long
		// argument selects this single load, and a property map plus a string select the list
		// query.
		return self._getEnviromentDetails(id);
	}

	public static InfoPortalEntry getInfoPortalEntry(long id) {
		return self._getInfoPortalEntry(id);
	}

	public static LogBook getLogBook(long id) {
		return self._getLogBook(id);
	}

	public static LogBookEntry getLogBookEntry(long id) {
		return self._getLogBookEntry(id);
	}

	public static Material getMaterial(long id) {
		return self._getMaterial(id);
	}

	public static MaterialQuality getMaterialQuality(long id) {
		return self._getMaterialQuality(id);
	}

	public static Order getOrder(long id) {
		return self._getOrder(id);
	}

	public static OrderEvent getOrderEvent(long id) {
		return self._getOrderEvent(id);
	}

	public static Picture getPicture(long id) {
		return self._getPicture(id);
	}

	public static Product getProduct(long id) {
		return self._getProduct(id);
	}

	public static Report getReport(long id) {
		return self._getReport(id);
	}

	public static Service getService(long id) {
		return self._getService(id);
	}

	public static Signature getSignature(long id) {
		return self._getSignature(id);
	}

	//=====  EntityValidator  =====//

	public static boolean isComplete(Address entity) {
		// One overload exists per entity type, chosen at compile time from the argument's static
		// type. A variable typed only as a common supertype of these entities therefore matches no
		// overload and does not compile, and a bare null literal is ambiguous.
		return self._isComplete(entity);
	}

	public static boolean isComplete(CheckList entity) {
		return self._isComplete(entity);
	}

	public static boolean isComplete(Document entity) {
		return self._isComplete(entity);
	}

	public static boolean isComplete(EnviromentDetails entity) {
		return self._isComplete(entity);
	}

	public static boolean isComplete(InfoPortalEntry entity) {
		return self._isComplete(entity);
	}

	public static boolean isComplete(LogBook entity) {
		return self._isComplete(entity);
	}

	public static boolean isComplete(LogBookEntry entity) {
		return self._isComplete(entity);
	}

	public static boolean isComplete(Material entity) {
		return self._isComplete(entity);
	}

	public static boolean isComplete(MaterialQuality entity) {
		return self._isComplete(entity);
	}

	public static boolean isComplete(Order entity) {
		return self._isComplete(entity);
	}

	public static boolean isComplete(OrderEvent entity) {
		return self._isComplete(entity);
	}

	public static boolean isComplete(Picture entity) {
		return self._isComplete(entity);
	}

	public static boolean isComplete(Product entity) {
		return self._isComplete(entity);
	}

	public static boolean isComplete(Report entity) {
		return self._isComplete(entity);
	}

	public static boolean isComplete(Service entity) {
		return self._isComplete(entity);
	}

	public static boolean isComplete(Signature entity) {
		return self._isComplete(entity);
	}

	//=====  EntityValidator  =====//

	public static boolean isPartiallyComplete(Address entity, AcxProperties... properties) {
		// The varargs properties arrive as an array. Calling with no properties passes an empty
		// array, while passing a literal null passes a null array rather than an array holding
		// null.
		return self._isPartiallyComplete(entity, properties);
	}

	public static boolean isPartiallyComplete(CheckList entity, AcxProperties... properties) {
		return self._isPartiallyComplete(entity, properties);
	}

	public static boolean isPartiallyComplete(Document entity, AcxProperties... properties) {
		return self._isPartiallyComplete(entity, properties);
	}

	public static boolean isPartiallyComplete(EnviromentDetails entity, AcxProperties... properties) {
		return self._isPartiallyComplete(entity, properties);
	}

	public static boolean isPartiallyComplete(InfoPortalEntry entity, AcxProperties... properties) {
		return self._isPartiallyComplete(entity, properties);
	}

	public static boolean isPartiallyComplete(LogBook entity, AcxProperties... properties) {
		return self._isPartiallyComplete(entity, properties);
	}

	public static boolean isPartiallyComplete(LogBookEntry entity, AcxProperties... properties) {
		return self._isPartiallyComplete(entity, properties);
	}

	public static boolean isPartiallyComplete(Material entity, AcxProperties... properties) {
		return self._isPartiallyComplete(entity, properties);
	}

	public static boolean isPartiallyComplete(MaterialQuality entity, AcxProperties... properties) {
		return self._isPartiallyComplete(entity, properties);
	}

	public static boolean isPartiallyComplete(Order entity, AcxProperties... properties) {
		return self._isPartiallyComplete(entity, properties);
	}

	public static boolean isPartiallyComplete(OrderEvent entity, AcxProperties... properties) {
		return self._isPartiallyComplete(entity, properties);
	}

	public static boolean isPartiallyComplete(Picture entity, AcxProperties... properties) {
		return self._isPartiallyComplete(entity, properties);
	}

	public static boolean isPartiallyComplete(Product entity, AcxProperties... properties) {
		return self._isPartiallyComplete(entity, properties);
	}

	public static boolean isPartiallyComplete(Report entity, AcxProperties... properties) {
		return self._isPartiallyComplete(entity, properties);
	}

	public static boolean isPartiallyComplete(Service entity, AcxProperties... properties) {
		return self._isPartiallyComplete(entity, properties);
	}

	public static boolean isPartiallyComplete(Signature entity, AcxProperties... properties) {
		return self._isPartiallyComplete(entity, properties);
	}

	//#######################################################################################################################################//

	//=====  EntityFactory  =====//

	protected abstract Address _createAddress(PropertyMap<AcxProperties, Object> asProperties);

	/**
	 * Abstract counterparts of the public create methods. A concrete subclass must implement every
	 * one, since the facade calls them without any check.
	 */
	protected abstract CheckList _createCheckList(PropertyMap<AcxProperties, Object> asProperties);

	protected abstract Document _createDocument(PropertyMap<AcxProperties, Object> asProperties);

	protected abstract EnviromentDetails _createEnviromentDetails(PropertyMap<AcxProperties, Object> asProperties);

	protected abstract InfoPortalEntry _createInfoPortalEntry(PropertyMap<AcxProperties, Object> asProperties);

	protected abstract LogBook _createLogBook(PropertyMap<AcxProperties, Object> asProperties);

	protected abstract LogBookEntry _createLogBookEntry(PropertyMap<AcxProperties, Object> asProperties);

	protected abstract Material _createMaterial(PropertyMap<AcxProperties, Object> asProperties);

	protected abstract MaterialQuality _createMaterialQuality(PropertyMap<AcxProperties, Object> asProperties);

	protected abstract Order _createOrder(PropertyMap<AcxProperties, Object> asProperties);

	protected abstract OrderEvent _createOrderEvent(PropertyMap<AcxProperties, Object> asProperties);

	protected abstract Picture _createPicture(PropertyMap<AcxProperties, Object> asProperties);

	protected abstract Product _createProduct(PropertyMap<AcxProperties, Object> asProperties);

	protected abstract Report _createReport(PropertyMap<AcxProperties, Object> asProperties);

	protected abstract Service _createService(PropertyMap<AcxProperties, Object> asProperties);

	protected abstract Signature _createSignature(PropertyMap<AcxProperties, Object> asProperties);

	//=====  CountFactory  =====//

	protected abstract int _countAddresses(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	/**
	 * Each count takes the same two arguments as the matching list query further below.
	 */
	protected abstract int _countCheckLists(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract int _countDocuments(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract int _countEnviromentDetails(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract int _countInfoPortalEntries(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract int _countLogBooks(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract int _countLogBookEntries(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract int _countMaterials(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract int _countMaterialQualities(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract int _countOrders(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract int _countOrderEvents(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract int _countPictures(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract int _countProducts(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract int _countReports(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract int _countServices(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract int _countSignatures(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	//=====  QueryFactory  =====//

	protected abstract List<Address> _getAddresses(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	/**
	 * Each list is returned to callers exactly as produced, so whether it may be empty, null or
	 * modifiable is the subclass's choice.
	 */
	protected abstract List<CheckList> _getCheckLists(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract List<Document> _getDocuments(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract List<EnviromentDetails> _getEnviromentDetails(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract List<InfoPortalEntry> _getInfoPortalEntries(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract List<LogBook> _getLogBooks(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract List<LogBookEntry> _getLogBookEntries(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract List<Material> _getMaterials(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract List<MaterialQuality> _getMaterialQualities(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract List<Order> _getOrders(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract List<OrderEvent> _getOrderEvents(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract List<Picture> _getPictures(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract List<Product> _getProducts(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract List<Report> _getReports(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract List<Service> _getServices(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract List<Signature> _getSignatures(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	protected abstract List<ReportText> _getReportTexts(PropertyMap<AcxProperties, Object> asProperties, String dbFilter);

	/**
	 * Named sFilter here while the public getCalendarSheet calls it dbFilter; it is the same
	 * string passed straight through.
	 */
	protected abstract DataSet _getCalendarSheet( PropertyMap<AcxProperties, Object> asProperties, String sFilter );

	//=====  SingleFactory  =====//

	protected abstract Address _getAddress(long id);

	/**
	 * Single loads keyed by a long id, one per entity type, matching the public single getters.
	 */
	protected abstract CheckList _getCheckList(long id);

	protected abstract Document _getDocument(long id);

	protected abstract EnviromentDetails _getEnviromentDetails(long id);

	protected abstract InfoPortalEntry _getInfoPortalEntry(long id);

	protected abstract LogBook _getLogBook(long id);

	protected abstract LogBookEntry _getLogBookEntry(long id);

	protected abstract Material _getMaterial(long id);

	protected abstract MaterialQuality _getMaterialQuality(long id);

	protected abstract Order _getOrder(long id);

	protected abstract OrderEvent _getOrderEvent(long id);

	protected abstract Picture _getPicture(long id);

	protected abstract Product _getProduct(long id);

	protected abstract Report _getReport(long id);

	protected abstract Service _getService(long id);

	protected abstract Signature _getSignature(long id);

	//=====  EntityValidator  =====//

	protected abstract boolean _isComplete(Address entity);

	/**
	 * Full completeness checks, one per entity type, reached only through the public isComplete
	 * overloads.
	 */
	protected abstract boolean _isComplete(CheckList entity);

	protected abstract boolean _isComplete(Document entity);

	protected abstract boolean _isComplete(EnviromentDetails entity);

	protected abstract boolean _isComplete(InfoPortalEntry entity);

	protected abstract boolean _isComplete(LogBook entity);

	protected abstract boolean _isComplete(LogBookEntry entity);

	protected abstract boolean _isComplete(Material entity);

	protected abstract boolean _isComplete(MaterialQuality entity);

	protected abstract boolean _isComplete(Order entity);

	protected abstract boolean _isComplete(OrderEvent entity);

	protected abstract boolean _isComplete(Picture entity);

	protected abstract boolean _isComplete(Product entity);

	protected abstract boolean _isComplete(Report entity);

	protected abstract boolean _isComplete(Service entity);

	protected abstract boolean _isComplete(Signature entity);

	//=====  EntityValidator  =====//

	protected abstract boolean _isPartiallyComplete(Address entity, AcxProperties... properties);

	/**
	 * Partial checks receive the properties array exactly as the caller passed it to
	 * isPartiallyComplete, including an empty or null array.
	 */
	protected abstract boolean _isPartiallyComplete(CheckList entity, AcxProperties... properties);

	protected abstract boolean _isPartiallyComplete(Document entity, AcxProperties... properties);

	protected abstract boolean _isPartiallyComplete(EnviromentDetails entity, AcxProperties... properties);

	protected abstract boolean _isPartiallyComplete(InfoPortalEntry entity, AcxProperties... properties);

	protected abstract boolean _isPartiallyComplete(LogBook entity, AcxProperties... properties);

	protected abstract boolean _isPartiallyComplete(LogBookEntry entity, AcxProperties... properties);

	protected abstract boolean _isPartiallyComplete(Material entity, AcxProperties... properties);

	protected abstract boolean _isPartiallyComplete(MaterialQuality entity, AcxProperties... properties);

	protected abstract boolean _isPartiallyComplete(Order entity, AcxProperties... properties);

	protected abstract boolean _isPartiallyComplete(OrderEvent entity, AcxProperties... properties);

	protected abstract boolean _isPartiallyComplete(Picture entity, AcxProperties... properties);

	protected abstract boolean _isPartiallyComplete(Product entity, AcxProperties... properties);

	protected abstract boolean _isPartiallyComplete(Report entity, AcxProperties... properties);

	protected abstract boolean _isPartiallyComplete(Service entity, AcxProperties... properties);

	protected abstract boolean _isPartiallyComplete(Signature entity, AcxProperties... properties);

	//#######################################################################################################################################//

	public static String getNumberOfOrders(int _number, Filter _filter) {
		// Switching on a null filter throws NullPointerException before any case is tested.
		switch (_filter) {
			case ALL:
				// Every branch follows one pattern. Zero gives the resource text alone, one gives
				// "1 " plus the singular text, and any other value, negatives included, gives the
				// number, a space and the plural text. For example, 3 with OVERDUE yields "3 "
				// followed by the wkb__order_overdue_n text, and -1 lands in the plural branch as
				// "-1 " plus that text.
				if (_number == 0) {
					return App.getResString(R.string.wkb__order_all_none);
				} else if (_number == 1) {
					// The leading empty string turns the int into text, so the whole expression
					// builds a String before the space and resource text are appended.
					return "" + _number + " " + App.getResString(R.string.wkb__order_all_one);
				} else {
					return "" + _number + " " + App.getResString(R.string.wkb__order_all_n);
				}
			case OVERDUE:
				if (_number == 0) {
					return App.getResString(R.string.wkb__order_overdue_none);
				} else if (_number == 1) {
					return "" + _number + " " + App.getResString(R.string.wkb__order_overdue_one);
				} else {
					return "" + _number + " " + App.getResString(R.string.wkb__order_overdue_n);
				}
			// FOR_TODAY and IN_TOUR share one pair of case labels and so produce the same
			// captions, built from the for_today resources.
			case FOR_TODAY:
			case IN_TOUR:
				if (_number == 0) {
					return App.getResString(R.string.wkb__order_for_today_none);
				} else if (_number == 1) {
					return "" + _number + " " + App.getResString(R.string.wkb__order_for_today_one);
				} else {
					return "" + _number + " " + App.getResString(R.string.wkb__order_for_today_n);
				}
			case FOR_TOMORROW:
				if (_number == 0) {
					return App.getResString(R.string.wkb__order_for_tomorrow_none);
				} else if (_number == 1) {
					return "" + _number + " " + App.getResString(R.string.wkb__order_for_tomorrow_one);
				} else {
					return "" + _number + " " + App.getResString(R.string.wkb__order_for_tomorrow_n);
				}
			// FROM_TOMORROW has its own resource set, separate from the FOR_TOMORROW captions just
			// above.
			case FROM_TOMORROW:
				if (_number == 0) {
					return App.getResString(R.string.wkb__order_from_tomorrow_none);
				} else if (_number == 1) {
					return "" + _number + " " + App.getResString(R.string.wkb__order_from_tomorrow_one);
				} else {
					return "" + _number + " " + App.getResString(R.string.wkb__order_from_tomorrow_n);
				}
			case UNSCHEDULED:
				if (_number == 0) {
					return App.getResString(R.string.wkb__order_unscheduled_none);
				} else if (_number == 1) {
					return "" + _number + " " + App.getResString(R.string.wkb__order_unscheduled_one);
				} else {
					return "" + _number + " " + App.getResString(R.string.wkb__order_unscheduled_n);
				}
			case FINISHED:
				if (_number == 0) {
					return App.getResString(R.string.wkb__order_finished_none);
				} else if (_number == 1) {
					return "" + _number + " " + App.getResString(R.string.wkb__order_finished_one);
				} else {
					return "" + _number + " " + App.getResString(R.string.wkb__order_finished_n);
				}
			case OPEN_DELIVERIES:
				if (_number == 0) {
					return App.getResString(R.string.wkb__order_open_deliveries_none);
				} else if (_number == 1) {
					return "" + _number + " " + App.getResString(R.string.wkb__order_open_deliveries_one);
				} else {
					return "" + _number + " " + App.getResString(R.string.wkb__order_open_deliveries_n);
				}
			// OPEN_RETOUR reads its captions from the resource names containing returns.
			case OPEN_RETOUR:
				if (_number == 0) {
					return App.getResString(R.string.wkb__order_open_returns_none);
				} else if (_number == 1) {
					return "" + _number + " " + App.getResString(R.string.wkb__order_open_returns_one);
				} else {
					return "" + _number + " " + App.getResString(R.string.wkb__order_open_returns_n);
				}
			case NOT_CONTACTED_YET:
				if (_number == 0) {
					return App.getResString(R.string.wkb__order_not_contacted_yet_none);
				} else if (_number == 1) {
					return "" + _number + " " + App.getResString(R.string.wkb__order_not_contacted_yet_one);
				} else {
					return "" + _number + " " + App.getResString(R.string.wkb__order_not_contacted_yet_n);
				}
			// NO_SPECIAL_MATERIALS reads its captions from the resource names containing
			// without_special_materials.
			case NO_SPECIAL_MATERIALS:
				if (_number == 0) {
					return App.getResString(R.string.wkb__order_without_special_materials_none);
				} else if (_number == 1) {
					return "" + _number + " " + App.getResString(R.string.wkb__order_without_special_materials_one);
				} else {
					return "" + _number + " " + App.getResString(R.string.wkb__order_without_special_materials_n);
				}
			case RESUMPTION:
				if (_number == 0) {
					return App.getResString(R.string.wkb__order_resumption_none);
				} else if (_number == 1) {
					return "" + _number + " " + App.getResString(R.string.wkb__order_resumption_one);
				} else {
					return "" + _number + " " + App.getResString(R.string.wkb__order_resumption_n);
				}
			// SCHEDULED and FOR_DATE have labels but no statements, so they leave the switch and
			// reach the empty-string return below. SQL, OPEN, OPEN_INFOPORTALENTRIES, IN_CREATION
			// and the three DEBUG_ constants have no label at all and end up there as well.
			case SCHEDULED:
			case FOR_DATE:
		}
		// Reached only by filters without a caption branch, because every labelled branch above
		// returns before the switch ends.
		return "";
	}

	//#######################################################################################################################################//

	public enum AccessMode {
		COUNT, COMPACT, COMPLETE, COUNT_INCLUSIVE;
	}

	public enum Completion {
		COMPLETE, INCOMPLETE;
	}

	/**
	 * Each constant is a single shared instance, so a query or parameters set on it are seen by
	 * every holder of that constant, not by a private copy. Java serializes enum constants by name
	 * only, so a stored query or parameter array is not carried through serialization.
	 */
	public enum Filter implements Serializable {
		/**
		 * ALL is the only constant built with an empty start value, so it is the only one whose
		 * getStartValue returns an empty string; every other constant gets "/all".
		 */
		SQL("/all"),
		ALL(""),
		OPEN("/all"),
		OVERDUE("/all"),
		IN_TOUR("/all"),
		FOR_DATE("/all"),
		FOR_TODAY("/all"),
		FOR_TOMORROW("/all"),
		FROM_TOMORROW("/all"),
		SCHEDULED("/all"),
		UNSCHEDULED("/all"),
		FINISHED("/all"),
		OPEN_DELIVERIES("/all"),
		OPEN_RETOUR("/all"),
		OPEN_INFOPORTALENTRIES("/all"),
		NOT_CONTACTED_YET("/all"),
		NO_SPECIAL_MATERIALS("/all"),
		RESUMPTION("/all"),
		IN_CREATION("/all"),
		DEBUG_WITH_CHECKLISTS("/all"),
		DEBUG_WITH_PRODUCTS("/all"),
		DEBUG_WITH_COMPONENTS("/all");

		/**
		 * One-shot slots filled by setQuery and setParameters and emptied by the matching getter.
		 * Both start out null, so a get before any set returns null.
		 */
		private Query query = null;
		private QueryParam<?>[] parameters;
		private String startValue;

		/**
		 * The start value is fixed when the constant is created and has no setter, so it stays the
		 * same for the life of the program.
		 */
		Filter(String _startValue){
			startValue = _startValue;
		}

		/**
		 * Returns the same constant so calls can be chained, for example
		 * Filter.SQL.setQuery(q).setParameters(p). A second set before the first value is fetched
		 * overwrites it. The varargs array itself is stored, so changes to a caller-built array
		 * made before the get are visible to whoever fetches it.
		 */
		public Filter setParameters( QueryParam<?>... qParams ) {
			parameters = qParams;
			return this;
		}
		// Parameters are handed out once and then cleared
		public QueryParam<?>[] getParameters() {
			// Read-then-clear: the first call after setParameters returns the array, and any later
			// call returns null until setParameters runs again.
			QueryParam<?>[] params = parameters;
			parameters = null;
			return params;
		}
		/**
		 * The one fixed value on the constant; unlike query and parameters, reading it does not
		 * clear it.
		 */
		public String getStartValue() {
			return startValue;
		}
		public Filter setQuery( Query _query ) {
			query = _query;
			return this;
		}
		// The query is handed out once and then cleared
		public Query getQuery() {
			// Like getParameters, this hands the query to a single reader and resets the slot, so
			// code that needs the query twice must keep the returned reference itself.
			Query savedQuery = query;
			query = null;
			return savedQuery;
		}
	}
}
