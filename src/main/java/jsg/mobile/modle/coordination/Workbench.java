/*
 * Workbench is a static facade over one registered subclass instance. Each public static method
 * forwards to a protected underscore-prefixed method on that instance, and most of those methods
 * are abstract. init must run before any of these calls, because it stores the instance and wraps
 * the entity update, insert and delete actions. The nested Log class manages a shared validation
 * log keyed by entity id and pushes notifications along each entity's links. getNumberOfOrders
 * turns the subclass's order count into a localized phrase.
 */
package jsg.mobile.modle.coordination;

import java.util.ArrayList;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.adt.ValidationLog;
import jsg.mobile.core.basics.adt.sql.DataSet;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.ui.views.form.checklist.CheckListEntry;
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
import jsg.mobile.modle.entities.Service;
import jsg.mobile.modle.entities.Signature;
import jsg.mobile.modle.entities.types.AddressType;
import jsg.mobile.modle.entities.types.LogBookEntryType;

/**
 * Subclasses supply the data access, and callers only use the static side, so exactly one
 * implementation is active at a time: the last one passed to init.
 */
public abstract class Workbench {

    public static boolean DEPRAC = true;

    //Statische Objekte
    protected volatile static Entity.OnUpdateFieldAction upd_Default;
    /**
     * These default entity actions, together with the updater above, stay null until init runs, so
     * getDefaultUpdater, getDefaultInserter and getDefaultDeleter return null before that point.
     * They are volatile so that a thread reading them after init sees the wrappers assigned under
     * the class lock.
     */
    protected volatile static Entity.OnInsertAction ins_Default;
    protected volatile static Entity.OnDeleteAction del_Default;

    /**
     * Every public static delegate dereferences this field, so calling any of them before init
     * throws a NullPointerException.
     */
    protected volatile static Workbench self;

    /**
     * Created when the class loads, so the Log methods work even before init. Entries are keyed by
     * Entity.getId().
     */
    protected volatile static ValidationLog<Long> vl_Log = new ValidationLog<>();

    /**
     * Looked up through the application controller on every call rather than cached, so it always
     * reflects the controller's current database.
     */
    protected static Database getDatabase() {
        return App.getControler().getDatabase();
    }

    /**
     * Like getDatabase, this resolves the storage through the controller each time instead of
     * holding a reference.
     */
    protected static Database getStorage() {
        return App.getControler().getStorage();
    }

    /**
     * Hook that is empty by default. init calls it once, after self and all three default actions
     * are set and while still holding the Workbench class lock, so an override can already use the
     * default actions.
     */
    protected void c_Constructor() {

    }

    /**
     * Registers the subclass instance and the default entity actions in a fixed order:
     * LogBookEntryType is initialised first, then the instance and wrappers are stored, and the
     * subclass hook runs last.
     */
    public static void init(Workbench instance, Entity.OnUpdateFieldAction updater, Entity.OnInsertAction inserter, Entity.OnDeleteAction deleter) {

        synchronized (AddressType.class) {
        }
        synchronized (LogBookEntryType.class) {
            // Runs under the LogBookEntryType class lock before the workbench is registered, so
            // anything the hook does can already rely on LogBookEntryType having been initialised.
            LogBookEntryType.init();
        }

        synchronized (Workbench.class) {
            self = instance;
            // The given actions are wrapped in lambdas rather than stored directly. A null
            // updater, inserter or deleter is therefore not rejected here; the
            // NullPointerException only appears when the wrapper is invoked.
            upd_Default = (entity, field, o_old, o_new) -> updater.update(entity, field, o_old, o_new);
            ins_Default = entity -> inserter.insert(entity);
            del_Default = entity -> deleter.delete(entity);

            // Called inside the synchronized block, so another thread calling init at the same
            // time waits until this hook finishes.
            self.c_Constructor();
        }

    }

    /**
     * Delegates to the registered instance, which returns zero unless the subclass overrides
     * _getDefaultTaxaction.
     */
    public static float getDefaultTaxaction() {
        return self._getDefaultTaxaction();
    }

    protected float _getDefaultTaxaction() {
        return .0f;
    }

    /**
     * Asks the subclass for the count once and then picks one of three string resources per
     * filter: a "none" text alone for zero, and otherwise the number, a space and the "one" or "n"
     * text. For example, a count of 3 with OVERDUE yields "3 " followed by the
     * wkb__order_overdue_n string, while 0 yields only wkb__order_overdue_none. A negative count
     * also falls into the "n" branch.
     */
    public static String getNumberOfOrders(NWorkbench.Filter filter) {

        int count = self._countOrders(filter);

        switch (filter) {
            case ALL: {

                if (count == 0) return App.getResString(R.string.wkb__order_all_none);
                else if (count == 1)
                    return count + " " + App.getResString(R.string.wkb__order_all_one);
                else return count + " " + App.getResString(R.string.wkb__order_all_n);

            }
            case OVERDUE: {

                if (count == 0) return App.getResString(R.string.wkb__order_overdue_none);
                else if (count == 1)
                    return count + " " + App.getResString(R.string.wkb__order_overdue_one);
                else return count + " " + App.getResString(R.string.wkb__order_overdue_n);

            }
            // IN_TOUR has no case body of its own and falls through, so it produces the same texts
            // as FOR_TODAY.
            case IN_TOUR:
            case FOR_TODAY: {

                if (count == 0) return App.getResString(R.string.wkb__order_for_today_none);
                else if (count == 1)
                    return count + " " + App.getResString(R.string.wkb__order_for_today_one);
                else return count + " " + App.getResString(R.string.wkb__order_for_today_n);

            }
            case FOR_TOMORROW: {

                if (count == 0) return App.getResString(R.string.wkb__order_for_tomorrow_none);
                else if (count == 1)
                    return count + " " + App.getResString(R.string.wkb__order_for_tomorrow_one);
                else return count + " " + App.getResString(R.string.wkb__order_for_tomorrow_n);

            }
            case FROM_TOMORROW: {

                if (count == 0) return App.getResString(R.string.wkb__order_from_tomorrow_none);
                else if (count == 1)
                    return count + " " + App.getResString(R.string.wkb__order_from_tomorrow_one);
                else return count + " " + App.getResString(R.string.wkb__order_from_tomorrow_n);

            }
            case UNSCHEDULED: {

                if (count == 0) return App.getResString(R.string.wkb__order_unscheduled_none);
                else if (count == 1)
                    return count + " " + App.getResString(R.string.wkb__order_unscheduled_one);
                else return count + " " + App.getResString(R.string.wkb__order_unscheduled_n);

            }
            case FINISHED: {

                if (count == 0) return App.getResString(R.string.wkb__order_finished_none);
                else if (count == 1)
                    return count + " " + App.getResString(R.string.wkb__order_finished_one);
                else return count + " " + App.getResString(R.string.wkb__order_finished_n);

            }
            case OPEN_DELIVERIES: {

                if (count == 0) return App.getResString(R.string.wkb__order_open_deliveries_none);
                else if (count == 1)
                    return count + " " + App.getResString(R.string.wkb__order_open_deliveries_one);
                else return count + " " + App.getResString(R.string.wkb__order_open_deliveries_n);

            }
            case OPEN_RETOUR: {

                if (count == 0) return App.getResString(R.string.wkb__order_open_returns_none);
                else if (count == 1)
                    return count + " " + App.getResString(R.string.wkb__order_open_returns_one);
                else return count + " " + App.getResString(R.string.wkb__order_open_returns_n);

            }
            case NOT_CONTACTED_YET: {

                if (count == 0)
                    return App.getResString(R.string.wkb__order_not_contacted_yet_none);
                else if (count == 1)
                    return count + " " + App.getResString(R.string.wkb__order_not_contacted_yet_one);
                else return count + " " + App.getResString(R.string.wkb__order_not_contacted_yet_n);

            }
            case NO_SPECIAL_MATERIALS: {

                if (count == 0)
                    return App.getResString(R.string.wkb__order_without_special_materials_none);
                else if (count == 1)
                    return count + " " + App.getResString(R.string.wkb__order_without_special_materials_one);
                else
                    return count + " " + App.getResString(R.string.wkb__order_without_special_materials_n);

            }
            case RESUMPTION: {

                if (count == 0) return App.getResString(R.string.wkb__order_resumption_none);
                else if (count == 1)
                    return count + " " + App.getResString(R.string.wkb__order_resumption_one);
                else return count + " " + App.getResString(R.string.wkb__order_resumption_n);

            }
        }

        // Reached only for a filter constant that has no case above, because every case returns. A
        // null filter never gets here: the switch on a null enum throws a NullPointerException
        // after the count has been taken.
        return "";
    }

    /**
     * Used both by getNumberOfOrders and by countOrders, so the number and the phrase for a filter
     * always come from the same query.
     */
    protected abstract int _countOrders(NWorkbench.Filter filter);

    public static int countOrders(NWorkbench.Filter filter) {
        return self._countOrders(filter);
    }

    /**
     * Returns the wrapper created in init, not the action originally passed in.
     */
    public static Entity.OnUpdateFieldAction getDefaultUpdater() {
        return upd_Default;
    }

    public static Entity.OnInsertAction getDefaultInserter() {
        return ins_Default;
    }

    public static Entity.OnDeleteAction getDefaultDeleter() {
        return del_Default;
    }

    /**
     * Both getOrder variants pass orderstate through unchanged, and its meaning is left entirely
     * to the subclass.
     */
    public static Order getOrder(long orderID, int orderstate) {
        return self._getOrder(orderID,orderstate);
    }

    public static Order getOrder(Object customerno, Object invoiceno, int orderstate) {
        return self._getOrder(customerno,invoiceno,orderstate);
    }

    public static Order getActiveOrder(int orderstate) {
        return self._getActiveOrder(orderstate);
    }

    public static Order getFirstMatchingState(WorkState workState, int orderstate) {
        return self._getFirstMatchingState(workState,orderstate);
    }

    public static LogBook getLogBook(long logBookID) {
        return self._getLogBook(logBookID);
    }

    protected abstract Order _getActiveOrder(int orderstate);

    protected abstract Order _getFirstMatchingState(WorkState workState, int orderstate);

    protected abstract Order _getOrder(long orderID, int orderstate);

    protected abstract Order _getOrder(Object customerno, Object invoiceno, int orderstate);

    protected abstract List<Order> _getOrders(NWorkbench.Filter filter, String searchValue, int amount, int startFrom);

    protected abstract LogBook _getLogBook(long logBookID);

    /**
     * The getOrders overloads fill in defaults before delegating. For example, getOrders(ALL, 20)
     * becomes _getOrders(ALL, "", 20, 0), meaning an empty search value and a start at offset 0.
     */
    public static List<Order> getOrders(NWorkbench.Filter filter, int amount) {
        return self._getOrders(filter, "", amount, 0);
    }

    public static List<Order> getOrders(NWorkbench.Filter filter, int amount, int startFrom) {
        return self._getOrders(filter, "", amount, startFrom);
    }

    /**
     * Keeps the given search text but always starts at offset 0.
     */
    public static List<Order> getOrders(NWorkbench.Filter filter, String searchValue, int amount) {
        return self._getOrders(filter, searchValue, amount, 0);
    }

    public static List<Order> getOrders(NWorkbench.Filter filter, String searchValue, int amount, int startFrom) {
        return self._getOrders(filter, searchValue, amount, startFrom);
    }

    public static List<Entity> getOrderAddons(Order order) {
        return self._getOrderAddons(order);
    }

    public static List<Address> getAddress(Order order) {
        return self._getAddress(order);
    }

    protected abstract List<Address> _getAddress(Order order);

    public static List<Address> getAddableAddresses(Order order, boolean withoutOrder, String searchValue) {
        return self._getAddableAddresses(order, withoutOrder, searchValue);
    }

    protected abstract List<Address> _getAddableAddresses(Order order, boolean withoutOrder, String searchValue);

    protected abstract List<Entity> _getOrderAddons(Order order);

    public static List<Report> getReports(Order order) {
        return self._getReports(order);
    }

    protected abstract List<Report> _getReports(Order order);

    public static List<Report> getAddableReports(Order order) {
        return self._getAddableReports(order);
    }

    protected abstract List<Report> _getAddableReports(Order order);

    public static List<Material> getMaterials(Order order) {
        return self._getMaterials(order);
    }

    protected abstract List<Material> _getMaterials(Order order);

    public static List<Material> getAddableMaterials(Order order) {
        return self._getAddableMaterials(order);
    }

    /**
     * The only material overload that passes a Product. The search-only overloads below pass null
     * for it instead.
     */
    public static List<Material> getAddableMaterials(Order order, Product product, String searchValue, int withoutOrder) {
        return self._getAddableMaterials(order,product,searchValue,withoutOrder);
    }

    protected abstract List<Material> _getAddableMaterials(Order order);

    protected abstract List<Material> _getAddableMaterials(Order order, Product product, String searchValue, int withoutOrder);

    /**
     * Forwards a null product and withoutOrder 0 to the four-argument abstract method.
     */
    public static List<Material> getAddableMaterials(Order order, String searchValue) {
        return self._getAddableMaterials(order,null,searchValue,0);
    }

    /**
     * Like the overload above, except that the caller chooses withoutOrder; the product is still
     * null.
     */
    public static List<Material> getAddableMaterials(Order order, String searchValue, int withoutOrder) {
        return self._getAddableMaterials(order,null,searchValue,withoutOrder);
    }

    public static List<MaterialQuality> getMaterialQualities(Material material) {
        return self._getMaterialQualities(material);
    }

    protected abstract List<MaterialQuality> _getMaterialQualities(Material material);

    public static List<MaterialQuality> getAddableMaterialQualities(Material material) {
        return self._getAddableMaterialQualities(material);
    }

    protected abstract List<MaterialQuality> _getAddableMaterialQualities(Material material);

    /**
     * Overloads the material-quality lookup by parameter type, so whether a Material or a Service
     * is passed decides which abstract method runs.
     */
    public static List<MaterialQuality> getMaterialQualities(Service service) {
        return self._getMaterialQualities(service);
    }

    protected abstract List<MaterialQuality> _getMaterialQualities(Service service);

    public static List<MaterialQuality> getAddableMaterialQualities(Service service) {
        return self._getAddableMaterialQualities(service);
    }

    protected abstract List<MaterialQuality> _getAddableMaterialQualities(Service service);

    public static List<Product> getProducts(Order order) {
        return self._getProducts(order);
    }

    protected abstract List<Product> _getProducts(Order order);

    public static List<Product> getAddableProducts(Order order, boolean withoutOrder, String searchValue) {
        return self._getAddableProducts(order, withoutOrder, searchValue);
    }

    protected abstract List<Product> _getAddableProducts(Order order, boolean withoutOrder, String searchValue);

    public static List<Service> getServices(Order order) {
        return self._getServices(order);
    }

    protected abstract List<Service> _getServices(Order order);

    public static List<Service> getAddableServices(Order order) {
        return self._getAddableServices(order);
    }

    protected abstract List<Service> _getAddableServices(Order order);

    /**
     * Product and search value are forwarded as given, with withoutOrder fixed at 0.
     */
    public static List<Service> getAddableServices(Order order, Product product, String searchValue) {
        return self._getAddableServices(order,product,searchValue,0);
    }

    protected abstract List<Service> _getAddableServices(Order order, Product product, String searchValue, int withoutOrder);

    public static List<Service> getAddableServices(Order order, Product product, String searchValue, int withoutOrder) {
        return self._getAddableServices(order,product,searchValue,withoutOrder);
    }

    /**
     * Passes a null product and withoutOrder 0, the same defaults the material overloads use.
     */
    public static List<Service> getAddableServices(Order order, String searchValue) {
        return self._getAddableServices(order,null,searchValue,0);
    }

    public static List<Service> getAddableServices(Order order, String searchValue, int withoutOrder) {
        return self._getAddableServices(order,null,searchValue,withoutOrder);
    }

    public static List<CheckList> getCheckLists(Order order) {
        return self._getCheckLists(order);
    }

    protected abstract List<CheckList> _getCheckLists(Order order);

    public static List<Picture> getPictures(Order order) {
        return self._getPictures(order);
    }

    protected abstract List<Picture> _getPictures(Order order);

    public static List<CheckListEntry> getCheckListEntries(CheckList checkList) {
        return self._getCheckListEntries(checkList);
    }

    protected abstract List<CheckListEntry> _getCheckListEntries(CheckList checkList);

    public static List<OrderEvent> getOrderEvents(Order order) {
        return self._getOrderEvents(order);
    }

    protected abstract List<OrderEvent> _getOrderEvents(Order order);

    public static List<OrderEvent> getAddableOrderEvents(Order order) {
        return self._getAddableOrderEvents(order);
    }

    protected abstract List<OrderEvent> _getAddableOrderEvents(Order order);

    /**
     * dataAmount is forwarded unchanged, and any limit it implies is applied by the subclass.
     */
    public static List<InfoPortalEntry> getInfoPortalEntries(Order order,int dataAmount) {
        return self._getInfoPortalEntries(order,dataAmount);
    }

    protected abstract List<InfoPortalEntry> _getInfoPortalEntries(Order order,int dataAmount);

    /**
     * Two lookups exist, by log book id or by order, and each maps to its own abstract method.
     */
    public static List<LogBookEntry> getLogBookEntries(long logBookID) {
        return self._getLogBookEntries(logBookID);
    }

    protected abstract List<LogBookEntry> _getLogBookEntries(long logBookID);

    public static List<LogBookEntry> getLogBookEntries(Order order) {
        return self._getLogBookEntries(order);
    }

    protected abstract List<LogBookEntry> _getLogBookEntries(Order order);

    public static List<LogBookEntry> getAddableLogBookEntries() {
        return self._getAddableLogBookEntries();
    }

    protected abstract List<LogBookEntry> _getAddableLogBookEntries();

    public static List<Document> getDocuments(Order order) {
        return self._getDocuments(order);
    }

    protected abstract List<Document> _getDocuments(Order order);

    public static List<Signature> getSignatures(Order order) {
        return self._getSignatures(order);
    }

    protected abstract List<Signature> _getSignatures(Order order);

    public static List<EnviromentDetails> getEviromentDetails(Order order) {
        return self._getEviromentDetails(order);
    }

    /**
     * The default implementation returns a new, empty ArrayList on every call, so a caller that
     * adds to the result does not affect any other caller.
     */
    protected List<EnviromentDetails> _getEviromentDetails(Order order) {

        return new ArrayList<EnviromentDetails>();

    }

    /**
     * The day value is passed straight to the subclass, which builds the DataSet.
     */
    public static DataSet getCalendarSheet(long toDay) {
        return self._getCalendarSheet(toDay);
    }

    protected abstract DataSet _getCalendarSheet(long toDay);

    /**
     * The createEmpty methods all delegate to the subclass. Which fields are preset and whether
     * anything is persisted depends on that implementation.
     */
    public static Order createEmptyOrder() {
        return self._createEmptyOrder();
    }

    protected abstract Order _createEmptyOrder();

    public static Address createEmptyAddress(Order order, AddressType addressType) {
        return self._createEmptyAddress(order,addressType);
    }

    protected abstract Address _createEmptyAddress(Order order, AddressType addressType);

    public static Signature createEmptySignature(Order order) {
        return self._createEmptySignature(order);
    }

    protected abstract Signature _createEmptySignature(Order order);

    /**
     * loginID is forwarded unchanged alongside the order.
     */
    public static LogBookEntry createEmptyLogBookEntry(Order order, String loginID) {
        return self._createEmptyLogBookEntry(order,loginID);
    }

    protected abstract LogBookEntry _createEmptyLogBookEntry(Order order, String loginID);

    public static Product createEmptyProduct(Order order) {
        return self._createEmptyProduct(order);
    }

    protected abstract Product _createEmptyProduct(Order order);

    public static InfoPortalEntry createEmptyInfoPortalEntry(Order order) {
        return self._createEmptyInfoPortalEntry(order);
    }

    protected abstract InfoPortalEntry _createEmptyInfoPortalEntry(Order order);

    /**
     * Static helpers over vl_Log that take entities instead of ids. Every method ignores a null
     * entity, and has and valid return false for it.
     */
    public static class Log {
        public static void register(Entity entity) {
            // Only records the id. Validity is assigned later through set.
            if (entity != null) vl_Log.register(entity.getId());
        }

        /**
         * Notifies this entity's id and then recurses into each linked entity, so the whole tree
         * of links reachable from it is visited depth-first.
         */
        public static void notify(Entity entity) {
            if (entity != null) {
                vl_Log.notify(entity.getId());
                for (Entity link : entity.getLinks())
                    notify(link);
            }
        }

        /**
         * Stores the validity flag only for this entity's own id. Linked entities are notified but
         * not given the same flag.
         */
        public static void set(Entity entity, boolean valid) {
            if (entity != null) {
                vl_Log.set(entity.getId(), valid);
                for (Entity link : entity.getLinks())
                    notify(link);
            }
        }

        public static boolean has(Entity entity) {
            return entity != null && vl_Log.has(entity.getId());
        }

        public static boolean valid(Entity entity) {
            // The && short-circuits, so get is only called for an id that has already been
            // registered. An unregistered entity reports false instead of failing on a missing
            // entry.
            return has(entity) && vl_Log.get(entity.getId()).getValue().booleanValue();
        }

        /**
         * Removes all entries for all entities at once. Afterwards has and valid return false
         * until entities are registered again.
         */
        public static void clear() {
            vl_Log.clear();
        }

    }

    /**
     * Convenience method for subclasses that passes an empty search value to the four-argument
     * abstract version. It is not used by the public getOrders overloads, which call the
     * four-argument form directly.
     */
    protected List<Order> _getOrders(NWorkbench.Filter filter, int amount, int startFrom) {
        return _getOrders(filter, "", amount, startFrom);
    }
}
