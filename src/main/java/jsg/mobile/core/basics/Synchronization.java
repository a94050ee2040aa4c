/*
 * Chained setters configure a run, then synchronize or synchronizeUpdateDb resets the completion
 * flag and calls the engine's abstract method. Both always end in finish, also after an error,
 * which is reported, not thrown. The engine reports progress through updateProgress and success
 * through setComplete. Only a run that left setComplete(true) stamps Database.Last_Sync or
 * Database.Last_Sync_Storage. The static fields keep the outcome of the last run across all
 * databases and threads.
 */
package jsg.mobile.core.basics;

import java.io.File;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.system.helper.Task;
import jsg.mobile.core.ui.views.InfoItem;

/**
 * Base of a database's synchronization with the sync server. The parameters are set fluently, then
 * synchronize() or synchronizeUpdateDb(...) runs on the caller's thread; a run that reached DONE
 * records its time in the settings, then the sync action gets whether it did.
 */
public abstract class Synchronization {

	/* State of the last runs, shared by all databases and threads */
	/**
	 * Set while a sync or the translation after it runs.
	 */
	public static volatile boolean SyncLock = false;
	/**
	 * Comma list of the tables in the order they are synchronized, or null for the default order.
	 */
	public static volatile String TableOrder = null;
	/**
	 * Error of the last run, or null when it went through.
	 */
	public static volatile Exception LastSyncError = null;
	public static volatile String LastSyncError_Source = null;
	/**
	 * Ready-made view of the last error, or null.
	 */
	public static volatile InfoItem LasrSyncError_View = null;
	public static volatile long LastDownloadSize = 0;
	public static volatile long LastUploadSize = 0;

	/* Fields */
	protected Controler ctrl_Controler;
	protected Database.Type dt_Type;
	protected File fl_Target;
	protected String str_User;
	protected String str_Password;
	protected String str_Host;
	protected String str_Port;
	protected String str_Version;
	protected SyncAction sca_Action;
	protected Task.ProgressHandler ph_Progress;
	/**
	 * volatile, so a value the engine sets on another thread is seen when finish reads it.
	 */
	protected volatile boolean bln_Complete;

	/**
	 * Runs before a sync of the main database.
	 */
	public interface PreSyncAction {
		void onSyncReady(Database role);
	}

	/**
	 * Runs after a sync, with the database synchronized.
	 */
	public interface PostSyncAction {
		void onSyncComplete(Database role);
	}

	/**
	 * Runs once at the end of the next run, with whether it reached DONE.
	 */
	public interface SyncAction extends Task.EventHandler {
	}

	/* Default constructor: the default file of the type */
	public Synchronization(Controler controler, Database.Type type) {
		// Uses the same default file as the database of that role, so both work on one file.
		this(controler, type, Database.getDefaultFile(controler, type));
	}

	public Synchronization(Controler controler, Database.Type type, File target) {
		this.ctrl_Controler = controler;
		this.dt_Type = type;
		this.fl_Target = target;
	}

	/* Parameters */
	/**
	 * Login and password of the user, host, port and script version from the settings.
	 */
	public Synchronization setParameters(User user, Settings settings) {
		// The setting keys are dot paths into the settings JSON; an unset key passes null.
		return setParameters(user.get(User.UserAttribute.LOGIN), user.get(User.UserAttribute.PASSWORD),
				settings.get("Database.http.Host"), settings.get("Database.http.Port"),
				settings.get("Database.http.Version"));
	}

	public Synchronization setParameters(String user, String password, String host, String port, String version) {
		this.str_User = user;
		this.str_Password = password;
		this.str_Host = host;
		this.str_Port = port;
		this.str_Version = version;
		return this;
	}

	public Synchronization setVersion(String version) {
		this.str_Version = version;
		return this;
	}

	public Synchronization setSyncAction(SyncAction action) {
		this.sca_Action = action;
		return this;
	}

	/* Runs */
	/**
	 * Synchronizes the database with the server.
	 */
	public void synchronize() throws Exception {
		// Clearing the handler keeps one left by an earlier synchronizeUpdateDb from receiving
		// this run's progress.
		this.ph_Progress = null;
		// Reset before the run, so a flag left by a previous run never counts.
		this.bln_Complete = false;
		try {
			synchronizeDatabase(str_User, str_Password, str_Host, str_Port);
		} catch (Exception e) {
			// An exception overrides any setComplete(true) the engine made before it failed.
			this.bln_Complete = false;
			ExceptionHandler.handle(e);
		}
		// Reached after errors too, so a set sync action is always called.
		finish();
	}

	/**
	 * Synchronizes, sets the database aside (kept as a backup when keep is set), then downloads it
	 * anew; the progress goes to the handler.
	 */
	public void synchronizeUpdateDb(Task.ProgressHandler handler, boolean keep) throws Exception {
		this.ph_Progress = handler;
		this.bln_Complete = false;
		try {
			synchronizeDatabaseAndUpdate(str_User, str_Password, str_Host, str_Port, keep);
		} catch (Exception e) {
			this.bln_Complete = false;
			ExceptionHandler.handle(e);
		}
		finish();
	}

	/**
	 * Records the time of a complete run, then hands the result to the sync action, which is used
	 * for this run only.
	 */
	protected void finish() {
		// Read once, so the stamp and the action see the same value.
		boolean complete = this.bln_Complete;
		if (complete) {
			// For example, a complete STORAGE run stores the current milliseconds under
			// Database.Last_Sync_Storage.
			getControler().getSettings().set(dt_Type == Database.Type.STORAGE ? "Database.Last_Sync_Storage" : "Database.Last_Sync",
					String.valueOf(System.currentTimeMillis()));
		}
		SyncAction action = this.sca_Action;
		// Cleared before the call, so each action runs at most once and the next run needs its own
		// setSyncAction.
		this.sca_Action = null;
		if (action != null) {
			action.run(complete);
		}
	}

	/* For the engine */
	/**
	 * Records whether the running sync has reached DONE.
	 */
	protected void setComplete(boolean complete) {
		this.bln_Complete = complete;
	}

	protected void updateProgress(long received, long total) {
		// Plain synchronize leaves no handler, so an engine may call this in either kind of run.
		if (ph_Progress != null) {
			ph_Progress.update(received, total);
		}
	}

	protected File getTarget() {
		return fl_Target;
	}

	protected Controler getControler() {
		return ctrl_Controler;
	}

	protected Database.Type getDatabaseType() {
		return dt_Type;
	}

	protected abstract void synchronizeDatabase(String user, String password, String host, String port) throws Exception;

	protected abstract void synchronizeDatabaseAndUpdate(String user, String password, String host, String port, boolean keep) throws Exception;
}
