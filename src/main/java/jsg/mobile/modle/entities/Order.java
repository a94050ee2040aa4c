/*
 * Abstract base for a work order entity. It defines bit flags for optional modules and for edit
 * and add permissions, global switches shared by all orders, and per-order active modules and
 * extra permissions. Related addresses, reports, signatures, materials and other items are not
 * held as fields here. Instead they are queried from NWorkbench with a filter map built by
 * Property.createMap and keyed on this order, either taking the first match or counting matches.
 * Permission checks combine the work state's restrictions with the extra permission bits, and
 * getAccessNotification turns a missing permission into a message or a start button.
 */
package jsg.mobile.modle.entities;

import java.io.File;
import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Ctx;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adapter.Tvs;
import jsg.mobile.core.ui.views.Card;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.Label;
import jsg.mobile.core.ui.views.maps.GoogleMapsMarker;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.ProductiveEntity;
import jsg.mobile.modle.coordination.WorkState;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.handler.ReportHandler;
import jsg.mobile.modle.entities.types.AddressType;
import jsg.mobile.modle.entities.types.ReportType;

public abstract class Order
  extends ProductiveEntity {
    
// Additional Constants:
      
  // Basic Modules (paths, permissions):
  
  public static final int MODULE_ADDRESSES    = 1;
  /**
   * Each module flag is a distinct power of two, so several can be OR-ed into one int and still be
   * tested one by one.
   */
  public static final int MODULE_MATERIAL     = 2;
  public static final int MODULE_PRODUCTS     = 4;
  public static final int MODULE_CHECKLISTS   = 8;
  
  public static final int MODULE_INFOENTRIES  = 16;
  public static final int MODULE_PICTURES     = 32;
  public static final int MODULE_ORDEREVENTS  = 64;
  public static final int MODULE_DOCUMENTS    = 128;
  
  public static final int MODULE_SIGNATURES   = 256;
  public static final int MODULE_REPORTS      = 512;
  public static final int MODULE_ENVIROMENTDETAILS = 1024;
  public static final int MODULE_SERVICES     = 2048;
  
  public static final int MODULE_TRACKING     = 4096;
  public static final int MODULE_CANCEL_ORDER = 8192;
  public static final int MODULE_REPORT_TEXTS = 16384;
  
  /**
   * 32767 is 2^15 - 1, the sum of all fifteen module flags from 1 to 16384, so every module is
   * switched on.
   */
  public static final int MODULE_ALL_ACTVIE   = 32767;
      
  // Permissions:
  
  public static final int ALLOW_EDIT_ADRESSES   = 1;
  /**
   * Permission flags form their own bit space, separate from the modules. They reuse the same
   * numbers, so a value of 1 here has nothing to do with MODULE_ADDRESSES.
   */
  public static final int ALLOW_EDIT_TARGETDATA = 2;
  public static final int ALLOW_EDIT_PRODUCTS   = 4;
  public static final int ALLOW_EDIT_MATERIAL   = 8;
  
  public static final int ALLOW_EDIT_PICTURES   = 16;
  public static final int ALLOW_EDIT_CHECKLISTS = 32;
  
  public static final int ALLOW_EDIT_TRACKING   = 64;
  public static final int ALLOW_EDIT_REPORTS    = 128;
  public static final int ALLOW_EDIT_SERVICES   = 256;
  public static final int ALLOW_EDIT_WORKINGHOURS = 512;
  
  public static final int AllOW_EDIT_ENVIROMENTDETAILS = 1024;
  public static final int ALLOW_ADD_INFOPORTAL  = 2048;
  public static final int ALLOW_ADD_PRODUCTS    = 4096;
  public static final int ALLOW_ADD_MATERIAL    = 8192;
  
  public static final int ALLOW_ADD_PICTURES    = 16384;
  public static final int ALLOW_ADD_TRACKING    = 32768;
  public static final int ALLOW_ADD_REPORTS     = 65536;
  public static final int ALLOW_ADD_SERVICES    = 131072;
  
  public static final int ALLOW_ADD_COMPONENTS  = 262144;
  public static final int ALLOW_ORDER_TERMINATION = 524288;
  public static final int ALLOW_ADD_REPORT_TEXTS  = 1048576;
  
  /**
   * 2097151 is 2^21 - 1, the OR of all twenty-one permission flags from 1 to 1048576.
   */
  public static final int ALLOW_EVERYTHING    = 2097151;
     
// Flags:
  
  public static final long TIMEOUT   = 60 * 60 * 1000;
    
  /**
   * These flags are public mutable statics, so changing one affects every Order in the process at
   * once. TIMEOUT above is 60 * 60 * 1000 milliseconds, one hour.
   */
  public static boolean Multiple_Products = true;
  public static boolean DailyReportsEnabled = true;
  public static boolean ValidateViaLoading = true;
  
  public static int DefaultTimeIncrement = 5;
  public static int SearchResultLimit    = 20;
  
  /**
   * Default module set; each new order copies this value into its own int_ActiveModules when the
   * instance is created.
   */
  public static int Modules = MODULE_ALL_ACTVIE;  
  public static String FieldOrderSendReportVia = "BERICHTSART";
  public static String FieldOrderSendReportTo  = "BERICHTSADRESSE";
  
  /**
   * One map held by the class and shared by all orders, not one per instance.
   */
  public static HashMap<String, Object> Defaults = new HashMap<>();
    
// Flags and variables for internal use:
  
  protected int int_ActiveModules      = Order.Modules;
  /**
   * int_ActiveModules takes Order.Modules during field initialisation, so later changes to
   * Order.Modules do not reach orders that already exist. Extra permissions start at 0, which
   * grants nothing beyond what the work state allows.
   */
  protected int int_AdditionalPermissions = 0;
  
// Constructors:
  
  public Order(long id, String name, HashMap<String, Object> data) {
    super(id, name, data);    
    // Each constructor calls c_Constructor after the parent constructor, so the update action and
    // the toString action are in place whichever constructor is used.
    c_Constructor();
  }
  
  public Order(String name, HashMap<String, Object> data) {
    super(name, data);
    c_Constructor();
  }
  
  public Order(HashMap<String, Object> data) {
    super(data);
    c_Constructor();
  }
  
// Constructor Operators:
  
  @Override
  protected void c_Constructor() {
    setOnUpdateAction(Workbench.getDefaultUpdater());
    // The lambda runs only when the text form is requested. It combines getIndicator(), a space
    // and getOrderID() through Str.combine, using the subclass values current at that moment.
    setToStringAction(entity -> Str.combine(getIndicator(), " ", getOrderID()));
  }
  
   /**
    * This annotation applies to reload below and silences its unchecked cast to O.
    */
   @SuppressWarnings("unchecked")
  
// Operators:
   
  public <O extends Order> O reload() {    
    // Re-reads this order from NWorkbench by id and merges the result into this object through
    // updateData, returning this for chaining under the caller's subclass type.
    updateData(NWorkbench.getOrder(getId()));
    return (O)this;
  }
  
// Internal Methods:
  
  public Address getTarget() {
    // Same query as getAddress(AddressType.TARGET): a filter map of this order plus the address
    // type is passed to NWorkbench, and Reg.first picks from what comes back.
    return Reg.first(NWorkbench.getAddresses(Property.createMap(AcxProperties.ORDER, this,
                                                                AcxProperties.ADDRESSTYPE, AddressType.TARGET),
                                             null));
  }
  
  public Address getAddress(AddressType type) {
    return Reg.first(NWorkbench.getAddresses(Property.createMap(AcxProperties.ORDER, this,
                                                                AcxProperties.ADDRESSTYPE, type),
                                             null));
  }
  
  public Report getReport(ReportType type) {
    return Reg.first(NWorkbench.getReports(Property.createMap(AcxProperties.ORDER, this,
                                                              AcxProperties.REPORTTYPE, type),
                                          null));
  }
  
  public EnviromentDetails getEnviromentDetails(EnviromentDetails.EnviromentType type) {
    return Reg.first(NWorkbench.getEnviromentDetails(Property.createMap(AcxProperties.ORDER, this,
                                                                        AcxProperties.ENVIROMENTTYPE, type),
                                                     null));
  }
  
  /**
   * Looks up the customer signature; getUserSignature below differs only in asking for
   * Signature.Type.USER.
   */
  public Signature getTargetSignature() {
    return Reg.first(NWorkbench.getSignatures(Property.createMap(AcxProperties.ORDER, this,
                                                                 AcxProperties.SIGANTURETYPE, Signature.Type.CUSTOMER),
                                              null));
  }
  
  public Signature getUserSignature() {
    return Reg.first(NWorkbench.getSignatures(Property.createMap(AcxProperties.ORDER, this,
                                                                 AcxProperties.SIGANTURETYPE, Signature.Type.USER),
                                              null));
  }
  
  public Address getAddressByID(long id) {
    // The ById lookups pass only the id to NWorkbench, not this order, so no filtering by order
    // happens here.
    return NWorkbench.getAddress(id);
  }
  
  public Product getProductByID(long id) {
    return NWorkbench.getProduct(id);
  }
  
  public Report getReportByID(long id) {
    return NWorkbench.getReport(id);
  }
    
  public Material getMaterialByID(long id) {
    return NWorkbench.getMaterial(id);
  }
  
  public Service getServiceByID(long id) {
    return NWorkbench.getService(id);
  }
  
  public CheckList getCheckListByID(long id) {
    return NWorkbench.getCheckList(id);
  }
  
  public InfoPortalEntry getInfoPortalEntryByID(long id){
   return NWorkbench.getInfoPortalEntry(id); 
  }
   
  public OrderEvent getOrderEventByID(long id) {
    return NWorkbench.getOrderEvent(id);
  }
    
  public Picture getPictureByID(long id) {
    return NWorkbench.getPicture(id);
  }
   
  public Signature getSignatureByID(long id) {
    return NWorkbench.getSignature(id);
  }
  
  public String getDateOfStart() {
    // Formats getDateStart through Dcx.getDate. The End variants below use getDateEnd, not
    // getDateFinish.
    return Dcx.getDate(getDateStart());
  }
  
  public String getTimeOfStart() {
    return Dcx.getClock(getDateStart());
  }
  
  public String getDateOfEnd() {
    return Dcx.getDate(getDateEnd());
  }
  
  public String getTimeOfEnd() {
    return Dcx.getClock(getDateEnd());
  }
  
  public boolean hasPermission(int permission) {
    // The work state's restriction bits are OR-ed with int_AdditionalPermissions before the test,
    // so extra permissions can only add flags and never take away those from the work state. For
    // example, restrictions of 5 (edit addresses and products) plus additional 8 (edit material)
    // give 13, and the requested flag is checked against 13.
    return Ctx.mask(getWorkState().getRestrictions() | int_AdditionalPermissions,  permission);
  }
  
  public boolean hasModuleInMind(int module) {
    // Tests against this order's own module set, which starts as Order.Modules and can be replaced
    // with setActiveModules.
    return Ctx.mask(int_ActiveModules, module);
  }
  
  public boolean hasReportOfType(ReportType type) {
    // The existence checks build the same kind of filter map as the getters, ask NWorkbench for a
    // count, and treat any count above zero as true.
    return NWorkbench.countReports(Property.createMap(AcxProperties.ORDER, this,
                                                      AcxProperties.REPORTTYPE, type), 
                                   null)> 0;
  }
  
  public boolean hasAddressType(AddressType type) {
    return NWorkbench.countAddresses(Property.createMap(AcxProperties.ORDER, this,
                                                        AcxProperties.ADDRESSTYPE, type),
                                     null) > 0;
  }
  
  public boolean hasInfoEntries() {
    return NWorkbench.countInfoPortalEntries(Property.createMap(AcxProperties.ORDER, this), null) > 0;
  }
  
  public boolean hasNewInfoEntries() {
   // Adds the UNREAD filter to the order filter, so only unread entries are counted.
   return NWorkbench.countInfoPortalEntries(Property.createMap(AcxProperties.ORDER, this,
                                                               AcxProperties.FILTER, InfoPortalEntry.Filter.UNREAD),
                                            null) > 0;
  }
  
  public boolean hasDocuments() {
    return NWorkbench.countDocuments(Property.createMap(AcxProperties.ORDER, this), null) > 0;
  }
  
  public boolean hasSignatures() {
    // True only when both the customer and the user signature exist; either one alone gives false.
    return hasTargetSignature() && hasUserSignature();
  }
  
  public boolean hasTargetSignature() {
    return NWorkbench.countSignatures(Property.createMap(AcxProperties.ORDER, this,
                                                         AcxProperties.SIGANTURETYPE, Signature.Type.CUSTOMER),
                                      null) > 0;
  }
  
  public boolean hasUserSignature() {
    return NWorkbench.countSignatures(Property.createMap(AcxProperties.ORDER, this,
                                                         AcxProperties.SIGANTURETYPE, Signature.Type.USER),
                                      null) > 0;
  }
  
  public boolean hasExtraMaterials() {
    // The material checks differ only in the Material.Filter value they pass. hasMaterials passes
    // no filter and counts every material of the order.
    return NWorkbench.countMaterials(Property.createMap(AcxProperties.ORDER, this,
                                                        AcxProperties.FILTER, Material.Filter.EXTRAMATERIAL),
                                     null) > 0;
  }
  
  public boolean hasMaterials() {
    return NWorkbench.countMaterials(Property.createMap(AcxProperties.ORDER, this), null) > 0;
  }
  
  public boolean hasDeliveredMaterials() {
    return NWorkbench.countMaterials(Property.createMap(AcxProperties.ORDER, this,
                                                        AcxProperties.FILTER, Material.Filter.DELIVERED),
                                     null) > 0;
  }
  
  public boolean hasUndeliveredMaterials() {
    return NWorkbench.countMaterials(Property.createMap(AcxProperties.ORDER, this,
                                                        AcxProperties.FILTER, Material.Filter.UNDELIVERED),
                                     null) > 0;
  }
  
  public boolean hasMaterialsForReturn() {
    return NWorkbench.countMaterials(Property.createMap(AcxProperties.ORDER, this,
                                                        AcxProperties.FILTER, Material.Filter.RETOUR),
                                     null) > 0;
  }
  
  
  public int getStatusIcon(int size) {
    // The size is passed straight through to the work state's icon lookup.
    return getWorkState().getIcon(size);
  }
  
  @SuppressWarnings("unchecked")
  public <O extends Order> O setActiveModules(int modules) {
    // Replaces the whole module mask instead of adding to it, so OR the flags together first; for
    // example, MODULE_ADDRESSES | MODULE_PICTURES gives 33.
    int_ActiveModules = modules;
    return (O)this;
  }
  
  @SuppressWarnings("unchecked")
  public <O extends Order> O setAdditionalPersmissions(int permissions) {
    // Replaces any earlier extra permissions; combine them with | to keep several, for example
    // ALLOW_ADD_PICTURES | ALLOW_ADD_REPORTS gives 81920.
    int_AdditionalPermissions = permissions;
    return (O)this;
  }

  public Object getAccessNotification(int permission) {
    // Returns null when the permission is held or when the simple state is none of 1, 2 or 3.
    // Callers get a String resource for states 1 and 2 and a clickable Label for state 3, so they
    // must check the type of the Object result.
    if (!hasPermission(permission)) {
      int state = getWorkState().getSimpleState();
      // Simple states: 1 = closed, 2 = open, 3 = directly startable
      if (state == 1) {
        return App.getResString(R.string.pu_orderpermissions__info_state_closed);
      } else if (state == 2) {
        return App.getResString(R.string.pu_orderpermissions__info_state_open);
      } else if (state == 3) {
        Label text = Tvs.center(Tvs.padding(R.dimen.spacing_small,
                                            Tvs.makeText(237, R.string.pu_orderpermissions__info_state_direct_startable)));
        
        // A tap first sets the work state to ACTIVE and then asks the controller to refresh the
        // UI, so the redrawn screen already sees the new state.
        text.setOnClickListener(view -> {
          setWorkState(WorkState.ACTIVE);
          App.getControler().setUIModeRefresh();
        });
        return text;
        
      }
    }
    return null;
  }

  
  public boolean addPicture(byte[] bytes) {
    // Convenience overload that passes an empty description to the abstract two-argument version.
    return addPicture(bytes, "");
  }
  
// Action Methods:  
  
  public abstract boolean activateOrder();  
  public abstract boolean terminateOrder();  
  public abstract boolean finishOrder(); 
  
  public abstract boolean addPicture(byte[] bytes, String description);
  public abstract boolean addPictureFromFile(File src);
  public abstract boolean addOrderEvent(OrderEvent event);
  public abstract boolean addProduct(Product product);
  public abstract boolean addMaterial(Material material);
  public abstract boolean addAddress(Address address);
  public abstract boolean addReport(Report report);
  public abstract boolean addService(Service service);
  
  public abstract boolean removePicture(Picture picture);
  public abstract boolean removeOrderEvent(OrderEvent event);  
  public abstract boolean removeMaterial(Material material);
  public abstract boolean removeAddress(Address address);
  public abstract boolean removeReport(Report report);
  public abstract boolean removeService(Service service);
  
// Getter and Interface Access:  
  
  public abstract String getClientID();  
  public abstract String getIndicator();
  public abstract String getInfo();
  public abstract String getOrderID();
  public abstract String getClientOrderID();
  public abstract String getOrderType();
  
  public abstract int getPrio();
  /**
   * Must not return null, because hasPermission, getStatusIcon and getAccessNotification call
   * methods on the result directly.
   */
  public abstract WorkState getWorkState();
  
  public abstract ReportHandler getReportHandler();
  
  public abstract String getToolbarHeadLine();
  public abstract String getDurationLine();
  public abstract String getHeadLine();  
  public abstract String getSubLine();  
  public abstract String getScheduleInfo();
  public abstract String getDownloadDir();  
  public abstract String getMission();
    
  public abstract long getDateStart();
  public abstract long getDateFinish();
  public abstract long getDateEnd(); 
  public abstract long getDeadLine();
  public abstract long getStartOfDrivingTime();
  public abstract long getEndOfDrivingTime();
  public abstract long getStartOfWorkingTime();
  public abstract long getEndOfWorkingTime();
  public abstract long getCurrentDuration();
  
  public abstract boolean getPicturesComplete();
  public abstract int getRequiredPictureCount();
  public abstract boolean isCompleteWithoutMaterials();
  
  public abstract String getClientShort();
 
  // Interface Elements:
  
  public abstract InfoItem getInfoItem_Scheduled_Simple();
  public abstract InfoItem getInfoItem_Scheduled_Timetable();
  public abstract InfoItem getInfoItem_Unscheduled_Simple();
  public abstract InfoItem getInfoItem_CreationEntry();
  
  public abstract Card getCard_Unscheduled_Simple();
  public abstract Card getCard_PackingEntry();
  public abstract Card getCard_DeliveryEntry();
  public abstract GoogleMapsMarker getGoogleMapsMarker_Simple();
  
// Getter and Setter Operators:
  
  public abstract boolean isNotFinished();
  public abstract boolean isUnSupplied();
  public abstract boolean isCancelable();
  public abstract boolean isEnabledForSignatures();
  public abstract boolean isScheduled();
  
  public abstract boolean isActive();
  public abstract boolean isOverdue();
  public abstract boolean isBlocked();
  
  public <O extends Order> O setAddress(AddressType type, Address address) {
    return (O)this;
  }
  
  public <O extends Order> O setTargetSignature(Signature signature) {
    return (O)this;
  }
  
  public <O extends Order> O setUserSignature(Signature signature) {
    return (O)this;
  }
  
  public abstract <O extends Order> O setCompleteWithoutMaterials(boolean enable);
  /**
   * getAccessNotification's direct-start label calls this with WorkState.ACTIVE.
   */
  public abstract <O extends Order> O setWorkState(WorkState state);
  public abstract <O extends Order> O setDuration(long start, long end);
  
  public abstract <O extends Order> O setStartOfWorkingTime(long start);
  public abstract <O extends Order> O setEndOfWorkingTime(long end);
}
