/*
 * Sets up the app-specific controller. It supplies the data database and an inert storage
 * database, the actions run before and after a synchronization, the persistence callbacks the
 * entity model uses for update, insert and delete, the mapping from UI modes to module classes,
 * text resources, the back stack, the navigation drawer and the close dialog. Entity changes reach
 * the database through Workbench and NWorkbench, which init_Handler wires to the three
 * init_Handler_Def_* methods. These write either straight to the entity's own table or, when the
 * Translator knows the domain as a data group, to the DG_ table plus the ERM_Attribute, ERM_Entity
 * and ERM_UserAccess tables. The static Synchronization.SyncLock flag is set by the post-sync
 * block and read by the pre-sync logbook pass, the timed auto-sync task and the drawer's sync
 * entry, which skip their work while it is set.
 */
package jsg.mobile.app;

import android.graphics.Color;

import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.modules.UIModule_a_Login;
import jsg.mobile.app.modules.UIModule_a_UpdateSystem;
import jsg.mobile.app.modules.UIModule_b_Dashboard;
import jsg.mobile.app.modules.UIModule_b_Settings;
import jsg.mobile.app.modules.UIModule_c_Calendar_Month;
import jsg.mobile.app.modules.UIModule_c_Clipboard;
import jsg.mobile.app.modules.UIModule_c_DailyReport;
import jsg.mobile.app.modules.UIModule_c_Documents;
import jsg.mobile.app.modules.UIModule_c_Documents_PdfViewer;
import jsg.mobile.app.modules.UIModule_c_GMaps;
import jsg.mobile.app.modules.UIModule_c_InfoPortalEntries;
import jsg.mobile.app.modules.UIModule_c_Material_Deliveries;
import jsg.mobile.app.modules.UIModule_c_Material_Packing;
import jsg.mobile.app.modules.UIModule_c_OrderAdministration;
import jsg.mobile.app.modules.UIModule_c_OrderAdministration_Addition;
import jsg.mobile.app.modules.UIModule_c_OrderAdministration_Search;
import jsg.mobile.app.modules.UIModule_c_Planner;
import jsg.mobile.app.modules.UIModule_c_Timetable;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Address_Edit;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Address_List;
import jsg.mobile.app.modules.UIModule_d_Clipboard_CheckList_Edit;
import jsg.mobile.app.modules.UIModule_d_Clipboard_CheckList_List;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Component;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Component_CheckList_Edit;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Component_CheckList_List;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Component_Material_List;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Component_Material_Search;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Component_Service_List;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Component_Service_Search;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Documents;
import jsg.mobile.app.modules.UIModule_d_Clipboard_EnviromentDetails;
import jsg.mobile.app.modules.UIModule_d_Clipboard_InfoPortalEntries_List;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Material_Deliveries;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Material_Edit;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Material_List;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Material_Search;
import jsg.mobile.app.modules.UIModule_d_Clipboard_OrderActivities_List;
import jsg.mobile.app.modules.UIModule_d_Clipboard_OrderActivities_Report_Edit;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Pictures;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Pictures_Addtion;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Pictures_Confirmation;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Pictures_Edit;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Product;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Product_CheckList_Edit;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Product_CheckList_List;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Product_List;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Product_Material_List;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Product_Material_Search;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Product_Service_List;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Product_Service_Search;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Report_Settings_C;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Service_List;
import jsg.mobile.app.modules.UIModule_d_Clipboard_Service_Search;
import jsg.mobile.app.modules.UIModule_d_Clipboard_WR_CancelOrder;
import jsg.mobile.app.modules.UIModule_d_Clipboard_WR_Component_Addition;
import jsg.mobile.app.modules.UIModule_d_Clipboard_WR_Component_Edit;
import jsg.mobile.app.modules.UIModule_d_Clipboard_WR_InfoPortalEntries_Edit;
import jsg.mobile.app.modules.UIModule_d_Clipboard_WR_OrderPreview;
import jsg.mobile.app.modules.UIModule_d_Clipboard_WR_Product_Addition;
import jsg.mobile.app.modules.UIModule_d_Clipboard_WR_Product_Edit;
import jsg.mobile.app.modules.UIModule_d_Clipboard_WR_ReportTexts_Addition;
import jsg.mobile.app.modules.UIModule_d_Clipboard_WR_ReportTexts_List;
import jsg.mobile.app.modules.UIModule_d_Clipboard_WR_Report_Document;
import jsg.mobile.app.modules.UIModule_d_Clipboard_WR_Tracking_Edit;
import jsg.mobile.app.modules.UIModule_d_Clipboard_WR_Tracking_List;
import jsg.mobile.app.modules.UIModule_d_Planner_Address_Edit;
import jsg.mobile.app.modules.UIModule_d_Planner_Address_Search;
import jsg.mobile.app.modules.UIModule_x_Database_Query_Edit;
import jsg.mobile.app.modules.UIModule_x_Database_Query_List;
import jsg.mobile.app.modules.UIModule_x_PrintTest;
import jsg.mobile.app.modules.UIModule_x_Sandbox;
import jsg.mobile.app.modules.UIModule_x_TestAsycViews;
import jsg.mobile.app.modules.UIModule_x_TestHtml;
import jsg.mobile.app.modules.UIModule_x_TestNCameraApi;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.ClockWork;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.Synchronization;
import jsg.mobile.core.basics.TextResources;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.sql.DataSet;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIBackStack;
import jsg.mobile.core.ui.UIMode;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.ProgressItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.LogBookEntry;
import jsg.mobile.modle.entities.Material;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Picture;
import jsg.mobile.modle.entities.Service;
import jsg.mobile.modle.erm.Translator;

import static jsg.mobile.core.basics.adt.sql.QueryParam.newGeneric;
import static jsg.mobile.core.basics.adt.sql.QueryParam.newInteger;
import static jsg.mobile.core.basics.adt.sql.QueryParam.newLong;
import static jsg.mobile.core.basics.adt.sql.QueryParam.newString;

/**
 * Each override supplies one piece that the core Controler asks for through its init_* hooks, or
 * answers one of its callbacks.
 */
public class AbacusControler extends Controler {

	/**
	 * Both constructors only forward to Controler; the second passes the feature-tracker switch
	 * through unchanged.
	 */
	public AbacusControler( App app) { super(app); }
	public AbacusControler( App app, boolean feature_tracker_active ) { super( app, feature_tracker_active );	}

	///// PROPERTIES //////////////////////////////////////////////////////////////////////////////
	//TextResources
	protected TextResources text_res_test;
	//Modles
	protected AcxModle acx;
	/**
	 * acx and nacx stay null until init_Handler creates them. Later init_Handler calls keep the
	 * same instances, and these are the models handed to Workbench and NWorkbench.
	 */
	protected NAcxModle nacx;


		//DATABASE, SYNC & HANDLER
	@Override protected Database init_Database() {
		// The data database's source is looked up from App.getFlavorDatabaseAPI() through
		// Database.Source.find, so the source follows the build flavor.
		Database database = Database.getInstance(
			this,
			Database.Type.DATA,
			Database.Source.find(App.getFlavorDatabaseAPI())
		);
		// On a missing-table error the recovery work is handed to Ext.fxThread under the name
		// "TableNotFound", together with the failing query and the error text.
		database.setTableNotFoundHandler((query, error, t) -> Ext.fxThread("TableNotFound", () -> {

				Ext.out("DB-Error: " + error);
				// Recovery is serialised on the Translator class monitor, so two missing-table
				// errors cannot reload the Translator at the same time. A reload starts only when
				// the Translator is not already busy; otherwise the running load is relied on.
				synchronized (Translator.class) {
					if(!Translator.getInstance().isBusy()) {
						Ext.out("DB-Error: Retranslate");
						Translator.getInstance().load(getDatabase());
						Ext.out("DB-Error: Retranslate done");
					}

					Ext.out("DB-Error: " + Translator.getInstance().isBusy());
					// Only NORMAL update queries are replayed after the reload. The error text,
					// upper-cased, is looked up as a data-group name, and the query runs again
					// only when no such group exists. Any exception from the replay is swallowed.
					if (query.getType() == Query.QueryType.NORMAL && query.isUpdate()) {
						try {
							if (Translator.getDatagroup(error.toUpperCase()) == null) {
								getDatabase().execute(query);
							}
						} catch (Exception e) { }
					}
				}
			}));

		// The table-not-found handler is attached before the instance is returned, so it is in
		// place for every query made through getDatabase().
		return database;
	}
	@Override protected Database init_Storage() {
		// The storage database is an inert stub. exists() reports false, execute reports false,
		// extract, select, getID, getTables and the synchronization return null, and select with a
		// RowReader never calls the reader. Code reading from it has to cope with null results.
		return new Database(this, Database.Type.STORAGE) {

			@Override protected void init_Database() throws Exception {}
			@Override public boolean exists() { return false; }
			@Override public Object getID() { return null; }

			@Override public boolean execute(Query query) { return false; }
			@Override public Object extract(Query query) { return null; }
			@Override public DataSet select(String select, Query query) { return null; }
			@Override protected Synchronization init_Synchronization(Controler controler) { return null; }
			@Override public List<String> getTables() { return null; }
			@Override public void select(Query query, RowReader<?> action) { }
			@Override public void close() { }
		};
	}
	/**
	 * Returned as the pre-sync action and given the role database to work on. It first registers
	 * this device and user, then repairs logbook entries.
	 */
	@Override protected Synchronization.PreSyncAction init_PreSyncAction() {
		return role -> {

			//Register this device and user in ERM_Tablet
			DataSet erm_tablet = role.select("select * from ERM_Tablet");
			// When ERM_Tablet already has rows, they are updated with this device signature, the
			// login combined with "|" and the app version, and a fresh MODIFIED. Only an empty
			// table gets an insert, which also stores the database ID as the row ID.
			if(erm_tablet.notEmpty()) {
				role.execute(new Query("update ERM_Tablet set MODIFIED = now(),TABLETID=?,USERID = ?").setParameters(
					newString(1, Str.combine(getDevice().getDeviceSignature())),
					newString(2, Str.combine(getUser().getLogin(), "|", App.getInstance().getAppVersion()))
				));
			} else {
				role.execute(new Query("insert into ERM_Tablet(TABLETID,USERID,ID,MODIFIED) values(?,?,?,now())").setParameters(
					newString(1, getDevice().getDeviceSignature()),
					newString(2, Str.combine(getUser().getLogin(), "|", App.getInstance().getAppVersion())),
					newGeneric(3, getDatabase().getID())
				));
			}

			//Fahrverfahren
			try {
				// Entries of the logbook returned for the current time are recalculated when their
				// driving time or their distance is zero. The pass is skipped while the current
				// stage is DAILYREPORT and while SyncLock is set. Failures are only printed, so
				// the pre-sync action still completes.
				if (getCurrentUIStage().isNot(AcxUIMode.DAILYREPORT) && !Synchronization.SyncLock) {
					for (LogBookEntry lb_entry : Workbench.getLogBook( System.currentTimeMillis() ).getLogBookEntries()) {
						if (lb_entry.getDrivingTime() == 0 || lb_entry.getDistance() == 0) {
							lb_entry.recalulate();
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		};
	}
	@Override protected Synchronization.PostSyncAction init_PostSyncAction() { return this::__post_sync_action_test; }
		/**
		 * The post-sync step passes the synced role database to Translator.onSyncComplete while
		 * SyncLock is set.
		 */
		protected void __post_sync_action_test( Database role ) {

			// The Synchronization class monitor is held for the whole block. The timed sync task
			// takes the same monitor, so its checks cannot run between setting and clearing
			// SyncLock. Because an exception from onSyncComplete is caught and passed to
			// ExceptionHandler, the flag is cleared even when that step fails.
			synchronized (Synchronization.class) {

				///// POST SYNC ACTIONS ///////////////////////////////////////////////////////////////
				//Für die auraufangende Sperrung (ab hier der wichtige reihenfolge block)
				Synchronization.SyncLock = true;
				try {
					Thread.currentThread().wait(1);
				} catch (Exception e) { }

				//Translator
				try {
					// New post-sync steps that must run under the lock belong between the set and
					// the clear of SyncLock.
					Translator.getInstance().onSyncComplete(role);
				} catch (Exception e) {
					ExceptionHandler.handle(e);
				}

				//für die auraufangende Sperrung (bis hier der wichtige reihenfolge block)
				Synchronization.SyncLock = false;
			}
		}
		/**
		 * Sets static model defaults, creates the models, binds both workbenches to the
		 * persistence callbacks and registers the auto-sync clock task.
		 */
		@Override protected void init_Handler() {

			//Modle
			Picture.DefaultCompression = 85;
			// These statics apply to every use of the types. Pictures get a default compression of
			// 85, and order, material and service searches are limited only by Integer.MAX_VALUE.
			// Synchronization.TableOrder receives the six ERM table names joined with "," in the
			// listed order.
			Order.SearchResultLimit = Integer.MAX_VALUE;
			Material.SearchResultLimit = Integer.MAX_VALUE;
			Service.SearchResultLimit = Integer.MAX_VALUE;
			Synchronization.TableOrder = Str.csv(",", "ERM_Attribute", "ERM_Entity", "ERM_Tracking", "ERM_Material", "ERM_NewEntity", "ERM_Rueckware");
			// Models are created only when their field is still null, so a repeated init_Handler
			// reuses them while the workbenches are initialised again.
			if(this.acx == null) { this.acx = new WRxModle(); }
			if(this.nacx == null) { this.nacx = new NAcxModle(); }
			// NWorkbench and Workbench get the same three callbacks, so an update, insert or
			// delete runs through init_Handler_Def_* whichever workbench issues it. The clock task
			// below is registered with 300000 ms, which is 5 × 60 × 1000, or 5 minutes.
			NWorkbench.init(this.nacx, this::init_Handler_Def_Update, this::init_Handler_Def_Insert, this::init_Handler_Def_Delete);
			Workbench.init(this.acx, this::init_Handler_Def_Update, this::init_Handler_Def_Insert, this::init_Handler_Def_Delete);

			//ClockWork
			ClockWork.registerTask("Sync::TimedAction", 300000L, this::init_Handler_Sync_TimedAction); //5 Min
		}
			/**
			 * Receives the task key from ClockWork, but the key does not affect the decision. A
			 * synchronization starts only when all six checks pass.
			 */
			private void init_Handler_Sync_TimedAction(String taskKey) {

				synchronized (Synchronization.class) {
					try {
						// The conditions short-circuit from left to right under the
						// Synchronization monitor. The gap since Database.Last_Sync must exceed 15
						// × 60 × 1000 = 900000 ms. Example: a last sync at 1000000 and a current
						// time of 1850000 give 850000, so nothing happens; at 1950000 the gap is
						// 950000 and the sync starts if the other checks hold. If Long.parseLong
						// rejects the stored value, the exception is caught and no sync starts on
						// that tick.
						if (isInAutoSyncMode()
							&& !Synchronization.SyncLock
							&& System.currentTimeMillis()-Long.parseLong(getSettings().get("Database.Last_Sync")) > 15L * 60L * 1000L //15 Min
							&& getUser().exists()
							&& Workbench.getActiveOrder(0) == null
							&& App.getInActiveTime() > 0
						) {
							// The completion callback does nothing, so unlike the drawer's sync
							// entry no screen is restored afterwards.
							synchronizeDatabaseThreadLess((result)->{});
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		/**
		 * Bei einem Update wird zunächst die Logtabelle mit der Änderung gefüllt,
		 * welche in Abhängigkeit von dem Type der Änderungen in der ERM durchgeführt
		 * wird.
		 */
		private Object init_Handler_Def_Update(Entity entity, String attribute_name, Object back_value, Object new_value) {

			// The result starts as back_value and stays so when the attribute type is unknown or
			// an exception reaches the outer catch. Workbench.Log.notify runs before any write, so
			// it is called even when a write later fails.
			Object result = back_value;
			Workbench.Log.notify(entity);

			try {
				//Update the Data-Group
				if(Translator.getInstance().isDatagroup(entity.getDomain(), getDatabase()) && Translator.getDatagroup(entity.getDomain()) == null) {
					Translator.getInstance().load(getDatabase());
				}
				//If a type is not a data-group-member then it updates the table run
				if(Translator.getDatagroup(entity.getDomain()) == null) {
					// For a plain table the attribute is written directly to the domain table by
					// ID, and new_value is returned without reading it back.
					getDatabase().execute(new Query("update ", entity.getDomain(), " set ", attribute_name , " = ? where ID = ", entity.getId()).setParameters(newGeneric(1, new_value)));
					Ext.out("WARNIUNG:: UPDATE...without reselect");
					return new_value;
				} else {

					int attr_id = Translator.getAttributetypeIdentity(entity.getDomain(), attribute_name);
					// An id of -1 means the Translator has no such attribute type for this domain.
					// Nothing is written and back_value is returned.
					if(attr_id != -1) {
						// A data-group member stores each value twice: in its DG_ row and in
						// ERM_Attribute, keyed by entity (FK_E) and attribute type (FK_AT). Each
						// write has its own try, so a failure in one still lets the other run.
						Query qd_update = new Query("update DG_", entity.getDomain(), " set ", attribute_name ," = ? where ID = ", entity.getId()).setParameters(newGeneric(1, new_value));
						Query ea_update = new Query("update ERM_Attribute set VALUE = ? where FK_E = ", entity.getId()  ," and FK_AT = ", attr_id).setParameters(newGeneric(1, new_value));
						try {
							getDatabase().execute(ea_update);
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							getDatabase().execute(qd_update);
						}catch (Exception e){
							e.printStackTrace();
						}

						// The returned value is read back from ERM_Attribute, so the caller gets
						// the stored VALUE rather than new_value. If this select throws, result
						// remains back_value.
						result = getDatabase().select("select VALUE from ERM_Attribute where FK_E = ", entity.getId(), " and FK_AT = ", attr_id).get(0, 0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


			return result;
		}
		/**
		 * Bei einem Insert wird zunächst die Logtabelle mit der Änderung gefüllt,
		 * welche in Abhängigkeit von dem Type der Änderungen in der ERM durchgeführt
		 * wird.
		 */
		private boolean init_Handler_Def_Insert(Entity entity) {

			// Returns true only when every statement ran without an exception. A failure partway
			// returns false, but statements already executed are not undone here.
			Workbench.Log.notify(entity);
			try {
				// The data-group key is built with Str.combine from the domain, "x" and the
				// entity's INDICATOR value. When such a group exists, its insert statements for
				// this id and indicator run in the order they are returned.
				if(Translator.getDatagroup(Str.combine(entity.getDomain(),"x",entity.getSave("INDICATOR"))) != null) {
					for(Query query : Translator.getDatagroup(Str.combine(entity.getDomain(),"x",entity.getSave("INDICATOR"))).getInsertStatements(entity.getId(), entity.getSave("INDICATOR"))){
						getDatabase().execute(query);
					}
				}
				// Context queries attached to the entity run after the data-group inserts and
				// before the bookkeeping rows.
				if(entity.hasContextQueries()){
					for(Query query:entity.getContextQueries()){
						getDatabase().execute(query);
						entity.getContextQueries().remove(query);
					}
				}


				// Every insert is recorded in ERM_NewEntity with the creator's login, and in
				// ERM_UserAccess linking the user's ID, converted by Str.toInt, to the entity.
				// Both rows are stamped with now().
				getDatabase().execute(new Query("insert into ERM_NewEntity(ID,MLUSER,MODIFIED) values(?,?,now())").setParameters(
					newLong(1, entity.getId()),
					newString(2, getUser().getLogin())
				));
				getDatabase().execute(new Query("insert into ERM_UserAccess(FK_U,FK_E,MODIFIED) values(?,?,now())").setParameters(
						newInteger(1, Str.toInt(this.getUser().get(User.UserAttribute.ID))),
						newLong(2, entity.getId())
				));
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		/**
		 * Bei einem Delete wird zunächst die Logtabelle mit dem Event gefüllt,
		 * welche in Abhängigkeit von dem Type der Änderungen in der ERM durchgeführt
		 * wird.
		 */
		private boolean init_Handler_Def_Delete(Entity entity) {

			// Workbench.Log.notify runs first, so it is called even if the delete fails. The
			// result is true when all deletes and context queries succeed, and false on the first
			// exception.
			Workbench.Log.notify(entity);

			// The data-group check here uses the bare domain name, the same key the update handler
			// uses, not the domain-x-INDICATOR key used on insert.
			try { if (Translator.getDatagroup(entity.getDomain()) == null) {
					getDatabase().execute(new Query("delete from ", entity.getDomain(), " where ID = ", entity.getId()));
				} else {
					Query delete_b4 = new Query("delete from DG_", entity.getDomain(), " where ID = ", entity.getId());
					Query delete_e = new Query("delete from ERM_Entity where ID = ", entity.getId());
					Query delete_a = new Query("delete from ERM_Attribute where FK_E = ", entity.getId());
					Query delete_UA = new Query("delete from ERM_UserAccess where FK_E = ", entity.getId());


				// The DG_ row, user-access rows and attribute rows are removed before the
				// ERM_Entity row, so the entity row is the last thing deleted.
				getDatabase().execute(delete_b4);
				getDatabase().execute(delete_UA);
				getDatabase().execute(delete_a);
				getDatabase().execute(delete_e);
				}

				// Context queries run after the deletes on both paths and are not removed from the
				// entity's list.
				if (entity.hasContextQueries()) {
					for (Query query : entity.getContextQueries()) {
						getDatabase().execute(query);
					}
				}

				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}


	//UI-MODULES
	@Override protected void init_UIModules(boolean isAnonymousUser) {

		//def. UIModules
		this.addUIModule(AcxUIMode.LOGIN.setClassName(UIModule_a_Login.class));
		// Each AcxUIMode constant is given the module class to build for it through setClassName,
		// and the returned mode is passed to addUIModule.
		this.addUIModule(AcxUIMode.UPDATE.setClassName(UIModule_a_UpdateSystem.class));

		//def. Main UIModules
		this.addUIModule(AcxUIMode.SETTINGS.setClassName(UIModule_b_Settings.class));
		this.addUIModule(AcxUIMode.DASHBOARD.setClassName(UIModule_b_Dashboard.class));

		this.addUIModule(AcxUIMode.DAILYREPORT.setClassName(UIModule_c_DailyReport.class));
		this.addUIModule(AcxUIMode.CALENDAR_MONTH.setClassName(UIModule_c_Calendar_Month.class));
		this.addUIModule(AcxUIMode.ORDER_ADMINISTRATION.setClassName(UIModule_c_OrderAdministration.class));
		this.addUIModule(AcxUIMode.ORDER_ADMINISTRATION_DETAILS.setClassName(UIModule_c_OrderAdministration_Search.class));
		this.addUIModule(AcxUIMode.ORDER_ADMINISTRATION_ADDITION.setClassName(UIModule_c_OrderAdministration_Addition.class));
		this.addUIModule(AcxUIMode.PLANNER.setClassName(UIModule_c_Planner.class));
		this.addUIModule(AcxUIMode.PLANNER_ADDRESS_EDIT.setClassName(UIModule_d_Planner_Address_Edit.class));
		this.addUIModule(AcxUIMode.PLANNER_ADDRESS_SEARCH.setClassName(UIModule_d_Planner_Address_Search.class));
		this.addUIModule(AcxUIMode.MATERIAL_DELIVERIES.setClassName(UIModule_c_Material_Deliveries.class));
		this.addUIModule(AcxUIMode.MATERIAL_PACKING.setClassName(UIModule_c_Material_Packing.class));
		this.addUIModule(AcxUIMode.TIMETABLE.setClassName(UIModule_c_Timetable.class));
		this.addUIModule(AcxUIMode.INFOPORTALENTRIES.setClassName(UIModule_c_InfoPortalEntries.class));
		this.addUIModule(AcxUIMode.DOCUMENTS.setClassName(UIModule_c_Documents.class));

		this.addUIModule(AcxUIMode.DOCUMENTS_PDF_VIEWER.setClassName(UIModule_c_Documents_PdfViewer.class));
		this.addUIModule(AcxUIMode.GMAPS.setClassName(UIModule_c_GMaps.class));
		this.addUIModule(AcxUIMode.CLIPBOARD.setClassName(UIModule_c_Clipboard.class));

		//Clipboard UIModules
		this.addUIModule(AcxUIMode.CLIPBOARD_CHECKLIST_LIST.setClassName(UIModule_d_Clipboard_CheckList_List.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_CHECKLIST_EDIT.setClassName(UIModule_d_Clipboard_CheckList_Edit.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_ORDERPREVIEW.setClassName(UIModule_d_Clipboard_WR_OrderPreview.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_ENVIROMENTDETAILS.setClassName(UIModule_d_Clipboard_EnviromentDetails.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_DOCUMENTS.setClassName(UIModule_d_Clipboard_Documents.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_ADDRESS_LIST.setClassName(UIModule_d_Clipboard_Address_List.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_ADDRESS_EDIT.setClassName(UIModule_d_Clipboard_Address_Edit.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_MATERIAL_LIST.setClassName(UIModule_d_Clipboard_Material_List.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_MATERIAL_EDIT.setClassName(UIModule_d_Clipboard_Material_Edit.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_MATERIAL_ADDITION.setClassName(UIModule_d_Clipboard_Material_Search.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_MATERIAL_DELIVERIES.setClassName(UIModule_d_Clipboard_Material_Deliveries.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_SERVICE_LIST.setClassName(UIModule_d_Clipboard_Service_List.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_SERVICE_ADDITION.setClassName(UIModule_d_Clipboard_Service_Search.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_INFOPORTALENTRY_LIST.setClassName(UIModule_d_Clipboard_InfoPortalEntries_List.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_INFOPORTALENTRY_EDIT.setClassName(UIModule_d_Clipboard_WR_InfoPortalEntries_Edit.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_PRODUCT.setClassName(UIModule_d_Clipboard_Product.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_PRODUCT_LIST.setClassName(UIModule_d_Clipboard_Product_List.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_PRODUCT_ADDITION.setClassName(UIModule_d_Clipboard_WR_Product_Addition.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_PRODUCT_EDIT.setClassName(UIModule_d_Clipboard_WR_Product_Edit.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_PRODUCT_ADDITION.setClassName(UIModule_d_Clipboard_WR_Product_Addition.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_PRODUCT_CHECKLIST_LIST.setClassName(UIModule_d_Clipboard_Product_CheckList_List.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_PRODUCT_CHECKLIST_EDIT.setClassName(UIModule_d_Clipboard_Product_CheckList_Edit.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_PRODUCT_SERVICE_LIST.setClassName(UIModule_d_Clipboard_Product_Service_List.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_PRODUCT_SERVICE_SEARCH.setClassName(UIModule_d_Clipboard_Product_Service_Search.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_PRODUCT_MATERIAL_LIST.setClassName(UIModule_d_Clipboard_Product_Material_List.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_PRODUCT_MATERIAL_SEARCH.setClassName(UIModule_d_Clipboard_Product_Material_Search.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_COMPONENT.setClassName(UIModule_d_Clipboard_Component.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_COMPONENT_EDIT.setClassName(UIModule_d_Clipboard_WR_Component_Edit.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_COMPONENT_ADDITION.setClassName(UIModule_d_Clipboard_WR_Component_Addition.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_COMPONENT_CHECKLIST_LIST.setClassName(UIModule_d_Clipboard_Component_CheckList_List.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_COMPONENT_CHECKLIST_EDIT.setClassName(UIModule_d_Clipboard_Component_CheckList_Edit.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_COMPONENT_SERVICE_LIST.setClassName(UIModule_d_Clipboard_Component_Service_List.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_COMPONENT_SERVICE_SEARCH.setClassName(UIModule_d_Clipboard_Component_Service_Search.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_COMPONENT_MATERIAL_LIST.setClassName(UIModule_d_Clipboard_Component_Material_List.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_COMPONENT_MATERIAL_SEARCH.setClassName(UIModule_d_Clipboard_Component_Material_Search.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_ORDERACTIVITIES_LIST.setClassName(UIModule_d_Clipboard_OrderActivities_List.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_ORDERACTIVITIES_REPORT_EDIT.setClassName(UIModule_d_Clipboard_OrderActivities_Report_Edit.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_PICTURE.setClassName(UIModule_d_Clipboard_Pictures.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_PICTURE_CONFIRMATION.setClassName(UIModule_d_Clipboard_Pictures_Confirmation.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_PICTURE_EDIT.setClassName(UIModule_d_Clipboard_Pictures_Edit.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_PICTURE_ADDITION.setClassName(UIModule_d_Clipboard_Pictures_Addtion.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_TRACKING_LIST.setClassName(UIModule_d_Clipboard_WR_Tracking_List.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_TRACKING_EDIT.setClassName(UIModule_d_Clipboard_WR_Tracking_Edit.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_REPORT_TEXTS_LIST.setClassName(UIModule_d_Clipboard_WR_ReportTexts_List.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_REPORT_TEXTS_ADDITION.setClassName(UIModule_d_Clipboard_WR_ReportTexts_Addition.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_REPORT_SETTINGS.setClassName(UIModule_d_Clipboard_Report_Settings_C.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_REPORT_DOCUMENT.setClassName(UIModule_d_Clipboard_WR_Report_Document.class));
		this.addUIModule(AcxUIMode.CLIPBOARD_CANCELORDER.setClassName(UIModule_d_Clipboard_WR_CancelOrder.class));

		//developer-UIModules
		this.addUIModule(AcxUIMode.SANDBOX.setClassName(UIModule_x_Sandbox.class));
		// Developer and test screens are registered unconditionally, alongside the production
		// modes.
		this.addUIModule(AcxUIMode.DATABASE_QUERY_LIST.setClassName(UIModule_x_Database_Query_List.class));
		this.addUIModule(AcxUIMode.DATABASE_QUERY_EDIT.setClassName(UIModule_x_Database_Query_Edit.class));
		this.addUIModule(AcxUIMode.TEST_PRINTING.setClassName(UIModule_x_PrintTest.class));
		this.addUIModule(AcxUIMode.TEST_HTML.setClassName(UIModule_x_TestHtml.class));
		this.addUIModule(AcxUIMode.TEST_ASYNCVIEWS.setClassName(UIModule_x_TestAsycViews.class));
		this.addUIModule(AcxUIMode.TEST_CAMERA.setClassName(UIModule_x_TestNCameraApi.class));
	}


	///// TEXT RESOURCES //////////////////////////////////////////////////////////////////////////
	@Override protected TextResources init_TextResources() {
		// The Translator schema is reloaded from the database on every call, while the
		// AcxTextResources instance is created once and then reused.
		Translator.getInstance().loadSchema(getDatabase());
		if(this.text_res_test == null) {
			this.text_res_test = new AcxTextResources(this);
		}
		return this.text_res_test;
	}


	///// INIT STACK STRATEGY /////////////////////////////////////////////////////////////////////
	@Override protected UIBackStack init_NewBackStack() { return new AcxBackStack(); }


	///// NAVIGATION-DRAWER ///////////////////////////////////////////////////////////////////////
	@Override public void setUIModeMenu(UIMode ui_mode) {

		// The action-bar sync icon is tagged with the database's sync process ID and tinted white,
		// or red when Synchronization.LastSyncError is set. Any exception here is ignored, so the
		// drawer is still built.
		try {

			//Sync-Indicator
			App.getInstance().getSyncProgressIcon()
				.setID("Itm:Actionbar:Sync")
				.setProcessID(getDatabase().getDatabaseType().getSyncProcessID())
				.setColorFilter((Synchronization.LastSyncError == null ? Color.WHITE : Color.RED));
		} catch(Exception e) { }

		//Main-Menu
		BasicViewAdapter items = new BasicViewAdapter<>();

			//Standard-Menu
			if(ui_mode != UIMode.LOGIN && ui_mode != UIMode.UPDATE) {
				// Screen entries appear only outside LOGIN and UPDATE, while the close entry is
				// added in every mode. Most entries close the drawer and then switch mode. The
				// documents entry opens DOCUMENTS with CURRENT_DIR set to the documents directory.
				// The sync entry does not close the drawer, does nothing while SyncLock is set,
				// restores the current stage when the sync finishes, and shows a warning icon
				// after a failed sync. The close entry calls System.exit(0) without the
				// confirmation that onCloseRequest asks for. The adapter is set through UI.post,
				// and errors are ignored when no drawer exists.
				items.add(
					InfoItem.create(R.drawable.ex_home_medium, 13312, getString(R.string.drw__btn_home))
						.setOnClick(view -> App.getInstance().closeDrawerAndExecute((ref) -> setUIMode(UIStepType.SWITCH, AcxUIMode.DASHBOARD)))
					,
					InfoItem.create(R.drawable.ex_calendar_medium, 13312, getString(R.string.drw__btn_timetable))
						.setOnClick(view -> App.getInstance().closeDrawerAndExecute((ref) -> setUIMode(UIStepType.SWITCH, AcxUIMode.TIMETABLE)))
					,
					InfoItem.create(R.drawable.ex_copy_medium, 13312, getStrings(R.string.drw__btn_order_administration))
						.setOnClick(view -> App.getInstance().closeDrawerAndExecute((ref) -> setUIMode(UIStepType.SWITCH, AcxUIMode.ORDER_ADMINISTRATION)))
					,
					InfoItem.create(R.drawable.ex_calendar_31_medium, 13312, getStrings(R.string.drw__btn_calendar_month))
						.setOnClick(view -> App.getInstance().closeDrawerAndExecute((ref) -> setUIMode(UIStepType.NORMAL, AcxUIMode.CALENDAR_MONTH)))
					,
					InfoItem.create(R.drawable.ex_history2_medium, 13312, getStrings(R.string.drw__btn_dailyreport))
						.setOnClick(view -> App.getInstance().closeDrawerAndExecute((ref) -> setUIMode(UIStepType.SWITCH, AcxUIMode.DAILYREPORT)))
					,
					InfoItem.create(R.drawable.ex_wooden_pallet_box_medium, 13312, getStrings(R.string.drw__btn_material_deliveries))
						.setOnClick(view -> App.getInstance().closeDrawerAndExecute((ref) -> setUIMode(UIStepType.SWITCH, AcxUIMode.MATERIAL_DELIVERIES)))
					,
					InfoItem.create(R.drawable.ex_hand_truck_box_medium, 13312, getStrings(R.string.drw__btn_material_packing))
						.setOnClick(view -> App.getInstance().closeDrawerAndExecute((ref) -> setUIMode(UIStepType.SWITCH, AcxUIMode.MATERIAL_PACKING)))
					,
					InfoItem.create(R.drawable.ex_document_information_medium, 13312, getStrings(R.string.drw__btn_documents))
						.setOnClick(view -> App.getInstance().closeDrawerAndExecute((ref) -> setUIMode(
								UIStepType.SWITCH,
								UIStage.set(
									AcxUIMode.DOCUMENTS,
									AcxProperties.CURRENT_DIR,
									RTFiles.Directories.DOCUMENTS.getDir(AbacusControler.this)
								)
							)
						))
				);

				//Sync-Arrow, or a warning if the last sync failed
				items.add(
					ProgressItem.create((Synchronization.LastSyncError == null ? R.drawable.ex_arrow_circle2_medium : R.drawable.ex_sign_warning_medium), 13312, getString(R.string.drw__btn_synchronize))
						.setID("Itm:NavDrawer:Sync")
						.setErrorIcon(R.drawable.ex_sign_warning_medium)
						.setProcessID(getDatabase().getDatabaseType().getSyncProcessID())
						.setOnClick(
							view -> {
								//Synchronize the Database (Not the Storage!)
								if(!Synchronization.SyncLock) { synchronizeDatabase(has_changes->setUIMode(UIStepType.RESTORE, getCurrentUIStage())); }
						  }
					)
					,
					InfoItem.create(R.drawable.ex_gearwheel_medium, 13312, getString(R.string.drw__btn_settings))
						.setOnClick(view -> App.getInstance().closeDrawerAndExecute((ref) -> setUIMode(UIStepType.NORMAL, AcxUIMode.SETTINGS)))
					,
					InfoItem.create(R.drawable.ex_switch_off_medium, 13312, getString(R.string.drw__btn_logout))
						.setOnClick(view ->
							Dlg.submit(getString(R.string.drw_dlg_logout__msg_logout_app), getString(R.string.drw_dlg_logout__btn_logout), getString(R.string.drw_dlg_logout__btn_cancel), (confirmed) -> {
								// On confirmation the stored "User" setting becomes "?" and the
								// controller switches to REINIT. Cancelling changes nothing.
								if(confirmed) {
									getSettings().set("User", "?");
									setUIMode(UIStepType.SWITCH, UIMode.REINIT);
								}
							})
						)
				);
			}

			//Close-Button
			items.add(InfoItem.create(R.drawable.ex_standby_medium, 13312, getString(R.string.drw__btn_close))
				.setOnClick(view -> System.exit(0))
			);

		//set the menu into the drawer
		UI.post(()-> { try { App.getInstance().getMainMenu().setAdapter(items); } catch(Exception e) { /*no Drawer presend - Do Nothing */ } });
	}


	///// LIFECYCLE CALLBACKS /////////////////////////////////////////////////////////////////////
	@Override public void onCloseRequest() {
		// On a close request the app asks for confirmation, and App.close runs only when the user
		// confirms.
		Dlg.submit(App.getResString(R.string.drw_dlg_close__msg_close_app), App.getResString(R.string.drw_dlg_close__btn_close), App.getResString(R.string.drw_dlg_close__btn_cancel), (confirmed) -> {
			if(confirmed) {
				App.close();
			}
		});
	}


}
