/*
 * Declares the app's screen modes as constants, each one object created once when the class is
 * first used. Modes are therefore compared by reference, and a mode's identity is the field
 * holding it. DASHBOARD is an alias of the framework's ENTRYPOINT, not a new object. The private
 * constructor means no mode can be created anywhere but here.
 */
package jsg.mobile.app;

import jsg.mobile.core.ui.UIMode;

/**
 * The app's screens. LOGIN and UPDATE are inherited, DASHBOARD is the framework's ENTRYPOINT;
 * every other mode registers itself by name through the UIMode constructor.
 */
public class AcxUIMode extends UIMode {

    /**
     * The same object as UIMode.ENTRYPOINT, so a check against DASHBOARD and one against
     * ENTRYPOINT always give the same answer.
     */
    public final static UIMode DASHBOARD = UIMode.ENTRYPOINT;

    /**
     * Top-level modes, in alphabetical order. Each passes a name string equal to its field name,
     * which keeps every registered name distinct within this class.
     */
    public final static UIMode CALENDAR_MONTH = new AcxUIMode("CALENDAR_MONTH");
    public final static UIMode CLIPBOARD = new AcxUIMode("CLIPBOARD");
    public final static UIMode DAILYREPORT = new AcxUIMode("DAILYREPORT");
    public final static UIMode DATABASE_QUERY_EDIT = new AcxUIMode("DATABASE_QUERY_EDIT");
    public final static UIMode DATABASE_QUERY_LIST = new AcxUIMode("DATABASE_QUERY_LIST");
    public final static UIMode DOCUMENTS = new AcxUIMode("DOCUMENTS");
    public final static UIMode DOCUMENTS_PDF_VIEWER = new AcxUIMode("DOCUMENTS_PDF_VIEWER");
    public final static UIMode GMAPS = new AcxUIMode("GMAPS");
    public final static UIMode INFOPORTALENTRIES = new AcxUIMode("INFOPORTALENTRIES");
    public final static UIMode MATERIAL_DELIVERIES = new AcxUIMode("MATERIAL_DELIVERIES");
    public final static UIMode MATERIAL_PACKING = new AcxUIMode("MATERIAL_PACKING");
    public final static UIMode ORDER_ADMINISTRATION = new AcxUIMode("ORDER_ADMINISTRATION");
    public final static UIMode ORDER_ADMINISTRATION_ADDITION = new AcxUIMode("ORDER_ADMINISTRATION_ADDITION");
    public final static UIMode ORDER_ADMINISTRATION_DETAILS = new AcxUIMode("ORDER_ADMINISTRATION_DETAILS");
    public final static UIMode PLANNER = new AcxUIMode("PLANNER");
    public final static UIMode PLANNER_ADDRESS_EDIT = new AcxUIMode("PLANNER_ADDRESS_EDIT");
    public final static UIMode PLANNER_ADDRESS_SEARCH = new AcxUIMode("PLANNER_ADDRESS_SEARCH");
    public final static UIMode SANDBOX = new AcxUIMode("SANDBOX");
    public final static UIMode SETTINGS = new AcxUIMode("SETTINGS");
    /**
     * TEST_ modes are built exactly like the others; nothing in this class treats them
     * differently.
     */
    public final static UIMode TEST_ASYNCVIEWS = new AcxUIMode("TEST_ASYNCVIEWS");
    public final static UIMode TEST_CAMERA = new AcxUIMode("TEST_CAMERA");
    public final static UIMode TEST_HTML = new AcxUIMode("TEST_HTML");
    public final static UIMode TEST_PRINTING = new AcxUIMode("TEST_PRINTING");
    public final static UIMode TEST_SEARCHLIST = new AcxUIMode("TEST_SEARCHLIST");
    public final static UIMode TIMETABLE = new AcxUIMode("TIMETABLE");

    /**
     * Modes whose names start with CLIPBOARD_, also in alphabetical order. The shared prefix
     * groups them by name only: each is an independent object with no link to the CLIPBOARD mode.
     */
    public final static UIMode CLIPBOARD_ADDRESS_EDIT = new AcxUIMode("CLIPBOARD_ADDRESS_EDIT");
    public final static UIMode CLIPBOARD_ADDRESS_LIST = new AcxUIMode("CLIPBOARD_ADDRESS_LIST");
    public final static UIMode CLIPBOARD_CANCELORDER = new AcxUIMode("CLIPBOARD_CANCELORDER");
    public final static UIMode CLIPBOARD_CHECKLIST_EDIT = new AcxUIMode("CLIPBOARD_CHECKLIST_EDIT");
    public final static UIMode CLIPBOARD_CHECKLIST_LIST = new AcxUIMode("CLIPBOARD_CHECKLIST_LIST");
    public final static UIMode CLIPBOARD_COMPONENT = new AcxUIMode("CLIPBOARD_COMPONENT");
    public final static UIMode CLIPBOARD_COMPONENT_ADDITION = new AcxUIMode("CLIPBOARD_COMPONENT_ADDITION");
    public final static UIMode CLIPBOARD_COMPONENT_CHECKLIST_EDIT = new AcxUIMode("CLIPBOARD_COMPONENT_CHECKLIST_EDIT");
    public final static UIMode CLIPBOARD_COMPONENT_CHECKLIST_LIST = new AcxUIMode("CLIPBOARD_COMPONENT_CHECKLIST_LIST");
    public final static UIMode CLIPBOARD_COMPONENT_EDIT = new AcxUIMode("CLIPBOARD_COMPONENT_EDIT");
    public final static UIMode CLIPBOARD_COMPONENT_MATERIAL_LIST = new AcxUIMode("CLIPBOARD_COMPONENT_MATERIAL_LIST");
    public final static UIMode CLIPBOARD_COMPONENT_MATERIAL_SEARCH = new AcxUIMode("CLIPBOARD_COMPONENT_MATERIAL_SEARCH");
    public final static UIMode CLIPBOARD_COMPONENT_SERVICE_LIST = new AcxUIMode("CLIPBOARD_COMPONENT_SERVICE_LIST");
    public final static UIMode CLIPBOARD_COMPONENT_SERVICE_SEARCH = new AcxUIMode("CLIPBOARD_COMPONENT_SERVICE_SEARCH");
    public final static UIMode CLIPBOARD_DOCUMENTS = new AcxUIMode("CLIPBOARD_DOCUMENTS");
    /**
     * ENVIROMENT is spelled as in EnviromentDetails and in NAcxModle's ENVIROMENT domain, and the
     * name string matches this field name.
     */
    public final static UIMode CLIPBOARD_ENVIROMENTDETAILS = new AcxUIMode("CLIPBOARD_ENVIROMENTDETAILS");
    public final static UIMode CLIPBOARD_INFOPORTALENTRY_EDIT = new AcxUIMode("CLIPBOARD_INFOPORTALENTRY_EDIT");
    public final static UIMode CLIPBOARD_INFOPORTALENTRY_LIST = new AcxUIMode("CLIPBOARD_INFOPORTALENTRY_LIST");
    public final static UIMode CLIPBOARD_MATERIAL_ADDITION = new AcxUIMode("CLIPBOARD_MATERIAL_ADDITION");
    public final static UIMode CLIPBOARD_MATERIAL_DELIVERIES = new AcxUIMode("CLIPBOARD_MATERIAL_DELIVERIES");
    public final static UIMode CLIPBOARD_MATERIAL_EDIT = new AcxUIMode("CLIPBOARD_MATERIAL_EDIT");
    public final static UIMode CLIPBOARD_MATERIAL_LIST = new AcxUIMode("CLIPBOARD_MATERIAL_LIST");
    public final static UIMode CLIPBOARD_ORDERACTIVITIES_LIST = new AcxUIMode("CLIPBOARD_ORDERACTIVITIES_LIST");
    public final static UIMode CLIPBOARD_ORDERACTIVITIES_REPORT_EDIT = new AcxUIMode("CLIPBOARD_ORDERACTIVITIES_REPORT_EDIT");
    public final static UIMode CLIPBOARD_ORDERPREVIEW = new AcxUIMode("CLIPBOARD_ORDERPREVIEW");
    public final static UIMode CLIPBOARD_PICTURE = new AcxUIMode("CLIPBOARD_PICTURE");
    public final static UIMode CLIPBOARD_PICTURE_ADDITION = new AcxUIMode("CLIPBOARD_PICTURE_ADDITION");
    public final static UIMode CLIPBOARD_PICTURE_CONFIRMATION = new AcxUIMode("CLIPBOARD_PICTURE_CONFIRMATION");
    public final static UIMode CLIPBOARD_PICTURE_EDIT = new AcxUIMode("CLIPBOARD_PICTURE_EDIT");
    public final static UIMode CLIPBOARD_PRODUCT = new AcxUIMode("CLIPBOARD_PRODUCT");
    public final static UIMode CLIPBOARD_PRODUCT_ADDITION = new AcxUIMode("CLIPBOARD_PRODUCT_ADDITION");
    public final static UIMode CLIPBOARD_PRODUCT_CHECKLIST_EDIT = new AcxUIMode("CLIPBOARD_PRODUCT_CHECKLIST_EDIT");
    public final static UIMode CLIPBOARD_PRODUCT_CHECKLIST_LIST = new AcxUIMode("CLIPBOARD_PRODUCT_CHECKLIST_LIST");
    public final static UIMode CLIPBOARD_PRODUCT_EDIT = new AcxUIMode("CLIPBOARD_PRODUCT_EDIT");
    public final static UIMode CLIPBOARD_PRODUCT_LIST = new AcxUIMode("CLIPBOARD_PRODUCT_LIST");
    public final static UIMode CLIPBOARD_PRODUCT_MATERIAL_LIST = new AcxUIMode("CLIPBOARD_PRODUCT_MATERIAL_LIST");
    public final static UIMode CLIPBOARD_PRODUCT_MATERIAL_SEARCH = new AcxUIMode("CLIPBOARD_PRODUCT_MATERIAL_SEARCH");
    public final static UIMode CLIPBOARD_PRODUCT_SERVICE_LIST = new AcxUIMode("CLIPBOARD_PRODUCT_SERVICE_LIST");
    public final static UIMode CLIPBOARD_PRODUCT_SERVICE_SEARCH = new AcxUIMode("CLIPBOARD_PRODUCT_SERVICE_SEARCH");
    public final static UIMode CLIPBOARD_REPORT_DOCUMENT = new AcxUIMode("CLIPBOARD_REPORT_DOCUMENT");
    public final static UIMode CLIPBOARD_REPORT_SETTINGS = new AcxUIMode("CLIPBOARD_REPORT_SETTINGS");
    public final static UIMode CLIPBOARD_REPORT_TEXTS_ADDITION = new AcxUIMode("CLIPBOARD_REPORT_TEXTS_ADDITION");
    public final static UIMode CLIPBOARD_REPORT_TEXTS_LIST = new AcxUIMode("CLIPBOARD_REPORT_TEXTS_LIST");
    public final static UIMode CLIPBOARD_SERVICE_ADDITION = new AcxUIMode("CLIPBOARD_SERVICE_ADDITION");
    public final static UIMode CLIPBOARD_SERVICE_LIST = new AcxUIMode("CLIPBOARD_SERVICE_LIST");
    public final static UIMode CLIPBOARD_TRACKING_EDIT = new AcxUIMode("CLIPBOARD_TRACKING_EDIT");
    public final static UIMode CLIPBOARD_TRACKING_LIST = new AcxUIMode("CLIPBOARD_TRACKING_LIST");

    /**
     * The static fields above call this in their declaration order when the class initialises. A
     * new mode therefore needs a new constant here with a name not used by any other mode.
     */
    private AcxUIMode(String name) { super(name); }
}
