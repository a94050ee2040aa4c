/*
 * Runs UltraLite 17 synchronizations of a local database file against a remote sync server,
 * reporting progress and recording failures in state inherited from Synchronization. Each pass
 * builds a configuration and connection, creates SyncParms with user, host, port, password and, in
 * most passes, a liveness timeout, and attaches an observer. The observer turns each library state
 * into setComplete/updateProgress calls and an InternalProcess update. The pass then synchronizes,
 * commits and releases. synchronizeDatabaseAndUpdate runs two such passes on the target path,
 * moving or deleting the file between them. A ULjException becomes a warning InfoItem plus
 * LastSyncError fields, while SyncLock is held true for the whole call. Both sync methods are
 * synchronized on the instance, so the connection fields are overwritten by each call rather than
 * shared concurrently.
 */
package jsg.mobile.core.basics.droid;

import com.sap.ultralitejni17.ConfigFileAndroid;
import com.sap.ultralitejni17.Connection;
import com.sap.ultralitejni17.DatabaseManager;
import com.sap.ultralitejni17.SyncObserver;
import com.sap.ultralitejni17.SyncParms;
import com.sap.ultralitejni17.SyncResult;
import com.sap.ultralitejni17.ULjException;

import java.io.File;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.Synchronization;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.observation.InternalProcess;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Tvs;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.Label;
import jsg.mobile.core.ui.views.LinearAdapterView;

/**
 * Synchronization<br>
 * jsg.mobile.core.basics.droid<br>
 * <p/>
 * This Class is for Versions of SQLAnywhere 17
 */
public class Ultralite_v17_Synchronization extends Synchronization {

    /* Fields */
    protected ConfigFileAndroid config_Db;
    /**
     * Connection for the current pass; reassigned on every pass and released after commit or again
     * in the error path.
     */
    protected Connection conn_Db;
    /**
     * Parameters for the current pass, rebuilt from the connection each time so no setting carries
     * over between passes.
     */
    protected SyncParms sync_Params;
    /**
     * Observer attached to sync_Params; a fresh anonymous instance is built per pass.
     */
    protected SyncObserver sync_Observer;
   /**
    * Passed to setLivenessTimeout in synchronizeDatabase and in the first pass of
    * synchronizeDatabaseAndUpdate.
    */
   protected int int_TimeOut = 5000;

    /* Default constructor */
    public Ultralite_v17_Synchronization(Controler controler, Database.Type type) {
        // Passes straight through to Synchronization; the target file is later read with
        // getTarget().
        super(controler, type);
    }

    /* Constructor with a database file */
    public Ultralite_v17_Synchronization(Controler controler, Database.Type type, File fl_BackupDB) {
        // Same as the default constructor, but the given file is handed to the base constructor as
        // well.
        super(controler, type, fl_BackupDB);
    }

    /* Synchronize the Target with the RemoteDB */
    @Override
    protected synchronized void synchronizeDatabase(String str_User, String str_Password, String str_Host,
            String str_Port) throws Exception {
        // Single-pass sync of the getTarget() file. A ULjException is turned into error state
        // here, while any other exception propagates after the finally block.
        try {
            Ext.out("Sync start");
            // SyncLock stays true until the finally block resets it, whatever leaves the method.
            SyncLock = true;
            //установка соединения
            config_Db = DatabaseManager.createConfigurationFileAndroid(getTarget().toString(), App.getInstance());
            // If connect throws a ULjException, conn_Db still holds the previous call's connection
            // or null, so the release in the catch block may throw; that is caught and passed to
            // ExceptionHandler.
            conn_Db = DatabaseManager.connect(config_Db);
            //str_Version определяет версию синхронизации
            sync_Params = conn_Db.createSyncParms(0, str_User, str_Version);


            //указываем порядок таблиц, если он задан
            if (TableOrder != null) {
                // A null TableOrder leaves the library's default table order in place.
                sync_Params.setTableOrder(TableOrder);
            }
            Ext.ppn("SyncValues: ",sync_Params.getTableOrder());
            // The library invokes this callback for each state change while synchronize runs; it
            // returns false on every call.
            sync_Observer = new SyncObserver() {

                @Override
                public boolean syncProgress(int int_State, SyncResult inst_Result) {

                    boolean bl_Connected = true;
                    boolean bl_Syncronized = false;
                    boolean bl_Completed = false;
                    // Читает состояние Синхронизации
                    switch (int_State) {
                        case 21:
                        case 23:
                            bl_Syncronized = false;
                            bl_Connected = false;
                            setComplete(bl_Syncronized);
                            break;
                        case 0:
                        case 16:
                            bl_Connected = false;
                            setComplete(bl_Connected);
                            break;
                        case 22:
                            bl_Completed = true;
                            // The assignments inside the argument list store the byte counts in
                            // the base-class fields LastDownloadSize and LastUploadSize while
                            // logging them.
                            Ext.ppn("SyncValues: ", LastDownloadSize = inst_Result.getReceivedByteCount(), LastUploadSize = inst_Result.getSentByteCount());
                            setComplete(bl_Completed);
                            bl_Connected = false;
                            updateProgress(inst_Result.getReceivedRowCount(), inst_Result.getTotalDownloadRowCount());
                            break;
                        default:
                            updateProgress(inst_Result.getReceivedRowCount(), inst_Result.getTotalDownloadRowCount());
                            break;
                    }

                    //Обновляет внутренний процесс синхронизации
                    long totalDownloadRowCount = inst_Result.getTotalDownloadRowCount();
                    long currentRow = inst_Result.getReceivedRowCount();

                    // Das ist notwendig um vor und nach dem Progress den Zustand korrekt zu schreiben
                    if (totalDownloadRowCount == 0) {
                        currentRow = int_State;
                        totalDownloadRowCount = 23;
                    }

                    // The sync process tracker for this database type receives the state name, the
                    // result as text, both flags and the row counts.
                    InternalProcess.getProcessByName(getDatabaseType().getSyncProcessID()).update(
                            Ultralite_v17_Synchronization.translateState(int_State), Str.valueOf(inst_Result),
                            bl_Connected,
                            bl_Completed, currentRow, totalDownloadRowCount);
                    return false;
                }
            };

            sync_Params.setSyncObserver(sync_Observer);
            sync_Params.getStreamParms().setHost(str_Host);
            // A non-numeric port throws NumberFormatException here, which is not caught below; the
            // finally block still resets SyncLock.
            sync_Params.getStreamParms().setPort(Integer.parseInt(str_Port));
            // The password is set on the parms directly, while host and port go on the stream
            // parms.
            sync_Params.setPassword(str_Password);
            sync_Params.setLivenessTimeout(int_TimeOut);

            //начало синхронизации
            conn_Db.synchronize(sync_Params);
            // Commit comes before release so the downloaded rows are kept; a failure in either
            // jumps to the catch block without clearing the old error.
            conn_Db.commit();
            conn_Db.release();
            Ext.out("Sync complete");

            //Последняя ошибка сброшена
            LastSyncError = null;
            LastSyncError_Source = null;
            LasrSyncError_View = null;

        } catch (ULjException u_ex) {

            // Marks the sync as incomplete before any message is built.
            setComplete(false);

            // The numeric error code is embedded in the title template used by the InfoItem below.
            String str_Error_Template = App.getResString(R.string.core_str_sync_error_basic_code, u_ex.getErrorCode());

            String str_Error_Notification_Template = null;
            String str_Error_Message = null;
            boolean bl_Report = false;

            // Codes are routed to the authentication, communications or server messages; -1272
            // sets no message and leaves bl_Report false, so no view or LastSyncError is recorded
            // for it, though the connection is still released and the process set to ERROR.
            switch (u_ex.getErrorCode()) {
                case -1497:

                    str_Error_Message = App.getResString(R.string.core_str_sync_error_authentication_title);
                    str_Error_Notification_Template = App.getResString(R.string.core_str_sync_error_authentication_info);

                    bl_Report = true;
                    break;
                case -1272:
                    //Ignore this error
                    break;
                case -1305:

                    str_Error_Message = App.getResString(R.string.core_str_sync_error_communications_title);
                    // The communications text is formatted with the host and port exactly as
                    // passed in.
                    str_Error_Notification_Template = App.getResString(R.string.core_str_sync_error_communications_info,
                            str_Host, str_Port);

                    bl_Report = true;
                    break;

                case -857:
                case -794:

                    str_Error_Message = App.getResString(R.string.core_str_sync_error_server_title);
                    str_Error_Notification_Template = App.getResString(R.string.core_str_sync_error_server_info);

                    bl_Report = true;
                    break;
                default:

                    str_Error_Message = App.getResString(R.string.core_str_sync_error_basic_title);
                    // Unmapped codes show the exception message followed by every stack frame,
                    // each on its own line, appended to the basic info text.
                    StringBuilder builder = new StringBuilder("\n\n");
                    builder.append(u_ex.getMessage());
                    builder.append("\n\n");

                    for (StackTraceElement str_Element : u_ex.getStackTrace()) {

                        builder.append(str_Element.toString());
                        builder.append("\n");
                    }
                    str_Error_Notification_Template = Str.combine(
                            App.getResString(R.string.core_str_sync_error_basic_info), builder);

                    bl_Report = true;
                    break;
            }

            // Only reported errors replace the error view and set LastSyncError and
            // LastSyncError_Source; for -1272 the values from before this call remain.
            if (bl_Report) {

                // The view uses the code template as title and the mapped message, with one label
                // holding the notification text.
                LasrSyncError_View = InfoItem.create(R.drawable.ex_sign_warning_medium, 16790528, str_Error_Template,
                        str_Error_Message).setAdapter(
                        LinearAdapterView.Divider.NONE,
                        new BasicViewAdapter(new Label[]{Tvs.makeText(146, str_Error_Notification_Template)}));

                Ext.out("SyncError");
                Ext.out(u_ex);
                LastSyncError = u_ex;
                // The source is the database name from the configuration built in this call.
                LastSyncError_Source = config_Db.getDatabaseName();
            }

            // Release is attempted even after a failed sync; its own failure is handed to
            // ExceptionHandler instead of masking the original error.
            try {

                conn_Db.release();
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }

            // Forces the tracker into ERROR (state 23) with zero counts, so it ends in the error
            // state for every ULjException, including the ignored -1272.
            InternalProcess.getProcessByName(getDatabaseType().getSyncProcessID()).update(
                    translateState(23), Str.valueOf(""), false, false, 0L, 0L);
        } finally {
            // Reached after success, a handled ULjException or any other exception.
            SyncLock = false;
        }
    }

    /* Synchronize the general RemoteDB to the Target and Update it */
    @Override
    protected synchronized void synchronizeDatabaseAndUpdate(String str_User, String str_Password, String str_Host,
            String str_Port, boolean bl_Keep) throws Exception {
        // Two passes on the same path: the first syncs with str_Version, then the file is moved to
        // the backups directory or deleted, and a second pass syncs with the flavor version after
        // a controler reconnect.
        try {
            //Backup the actual Target!
            File fl_Backup = fl_Target;

            //Parse as Backup
            Ext.out("Sync start as Backup");

            SyncLock = true;

            // No TableOrder is applied in either pass of this method.
            config_Db = DatabaseManager.createConfigurationFileAndroid(fl_Backup.toString(), App.getInstance());
            conn_Db = DatabaseManager.connect(config_Db);
            sync_Params = conn_Db.createSyncParms(0, str_User, str_Version);
            // Unlike the single-pass observer, this one never calls setComplete(true) and at DONE
            // only logs the byte counts without storing them; bl_Connected stays true for states
            // 0, 16, 21 and 23.
            sync_Observer = new SyncObserver() {

                @Override
                public boolean syncProgress(int int_State, SyncResult inst_Result) {

                    boolean bl_Connected = true;
                    boolean bl_Syncronized = false;
                    boolean bl_Completed = false;

                    switch (int_State) {
                        case 21:
                        case 23:
                            bl_Syncronized = false;
                            setComplete(bl_Syncronized);
                            break;
                        case 0:
                        case 16:
                            setComplete(bl_Syncronized);
                            break;
                        case 22:
                            bl_Completed = true;
                            bl_Connected = false;
                            Ext.ppn("SyncValues: ", inst_Result.getReceivedByteCount(), inst_Result.getSentByteCount());
                            updateProgress(inst_Result.getReceivedRowCount(), inst_Result.getTotalDownloadRowCount());
                            break;
                        default:
                            updateProgress(inst_Result.getReceivedRowCount(), inst_Result.getTotalDownloadRowCount());
                            break;
                    }

                    // Same fallback as in synchronizeDatabase: with no download rows the state
                    // number is reported over 23.
                    long totalDownloadRowCount = inst_Result.getTotalDownloadRowCount();
                    long currentRow = inst_Result.getReceivedRowCount();

                    // Das ist notwendig um vor und nach dem Progress den Zustand korrekt zu schreiben
                    if (totalDownloadRowCount == 0) {
                        currentRow = int_State;
                        totalDownloadRowCount = 23;
                    }

                    InternalProcess.getProcessByName(getDatabaseType().getSyncProcessID()).update(
                            Ultralite_v17_Synchronization.translateState(int_State), Str.valueOf(inst_Result),
                            bl_Connected,
                            bl_Completed, currentRow, totalDownloadRowCount);
                    return false;
                }
            };

            sync_Params.setSyncObserver(sync_Observer);
            sync_Params.getStreamParms().setHost(str_Host);
            sync_Params.getStreamParms().setPort(Integer.parseInt(str_Port));
            sync_Params.setPassword(str_Password);
            sync_Params.setLivenessTimeout(int_TimeOut);

            // First pass must commit and release before the file is renamed or deleted below.
            conn_Db.synchronize(sync_Params);
            conn_Db.commit();
            conn_Db.release();

            Ext.out("Sync complete as Backup");

            //Make Backup

            try {

                // Backups go in the controler's BACKUPS directory under the file name plus "_",
                // the current milliseconds and ".bkp", e.g. "main.udb" becomes
                // "main.udb_123456789.bkp".
                File $       = RTFiles.Directories.BACKUPS.getDir(getControler());
                File $_cache = new File($, Str.combine(fl_Backup.getName(), "_", System.currentTimeMillis(), ".bkp"));

                // The directory is created before the rename so the destination path exists.
                $.mkdirs();

                // bl_Keep true moves the synced file into the backups directory; false deletes it.
                if (bl_Keep) {

                    fl_Backup.renameTo($_cache);
                } else {

                    fl_Backup.delete();
                }

            } catch (Exception e) {

                // Exceptions while backing up are only handled and logged; the update pass still
                // runs.
                ExceptionHandler.handle(e);
            }

            //Parse for Update
            Ext.out("Sync start for Update");

            // The controler reconnects before the same path is opened again for the second pass.
            getControler().reconnect();
            config_Db = DatabaseManager.createConfigurationFileAndroid(fl_Backup.toString(), App.getInstance());
            conn_Db = DatabaseManager.connect(config_Db);
            // Uses the flavor's synchronization version instead of str_Version, so this pass can
            // differ from the first.
            sync_Params = conn_Db.createSyncParms(0, str_User, App.getFlavorSynchronizationVersion());
            // Identical in behaviour to the first pass's observer.
            sync_Observer = new SyncObserver() {

                @Override
                public boolean syncProgress(int int_State, SyncResult inst_Result) {

                    boolean bl_Connected = true;
                    boolean bl_Syncronized = false;
                    boolean bl_Completed = false;

                    switch (int_State) {
                        case 21:
                        case 23:
                            bl_Syncronized = false;
                            setComplete(bl_Syncronized);
                            break;
                        case 0:
                        case 16:
                            setComplete(bl_Syncronized);
                            break;
                        case 22:
                            bl_Completed = true;
                            bl_Connected = false;
                            Ext.ppn("SyncValues: ", inst_Result.getReceivedByteCount(), inst_Result.getSentByteCount());
                            updateProgress(inst_Result.getReceivedRowCount(), inst_Result.getTotalDownloadRowCount());
                            break;
                        default:
                            updateProgress(inst_Result.getReceivedRowCount(), inst_Result.getTotalDownloadRowCount());
                            break;
                    }

                    long totalDownloadRowCount = inst_Result.getTotalDownloadRowCount();
                    long currentRow = inst_Result.getReceivedRowCount();

                    // Das ist notwendig um vor und nach dem Progress den Zustand korrekt zu schreiben
                    if (totalDownloadRowCount == 0) {
                        currentRow = int_State;
                        totalDownloadRowCount = 23;
                    }

                    InternalProcess.getProcessByName(getDatabaseType().getSyncProcessID()).update(
                            Ultralite_v17_Synchronization.translateState(int_State), Str.valueOf(inst_Result),
                            bl_Connected,
                            bl_Completed, currentRow, totalDownloadRowCount);
                    return false;
                }
            };

            sync_Params.setSyncObserver(sync_Observer);
            sync_Params.getStreamParms().setHost(str_Host);
            sync_Params.getStreamParms().setPort(Integer.parseInt(str_Port));
            // Unlike the other passes, no liveness timeout is set here.
            sync_Params.setPassword(str_Password);

            conn_Db.synchronize(sync_Params);
            conn_Db.commit();
            conn_Db.release();

            Ext.out("Sync complete for Update");

            //last SyncError removed
            LastSyncError = null;
            LasrSyncError_View = null;

        } catch (ULjException u_ex) {

            // Either pass can land here; the catch does not tell which one failed.
            setComplete(false);

            String str_Error_Template = App.getResString(R.string.core_str_sync_error_basic_code, u_ex.getErrorCode());

            String str_Error_Notification_Template = null;
            String str_Error_Message = null;
            boolean bl_Report = false;

            switch (u_ex.getErrorCode()) {
                case -1497:

                    str_Error_Message = App.getResString(R.string.core_str_sync_error_authentication_title);
                    str_Error_Notification_Template = App.getResString(R.string.core_str_sync_error_authentication_info);

                    bl_Report = true;
                    break;
                case -1272:
                    //Ignore this error
                    break;
                case -1305:

                    str_Error_Message = App.getResString(R.string.core_str_sync_error_communications_title);
                    str_Error_Notification_Template = App.getResString(R.string.core_str_sync_error_communications_info,
                            str_Host, str_Port);

                    bl_Report = true;
                    break;
                case -857:
                case -794:

                    str_Error_Message = App.getResString(R.string.core_str_sync_error_server_title);
                    str_Error_Notification_Template = App.getResString(R.string.core_str_sync_error_server_info);

                    bl_Report = true;
                    break;
                default:

                    str_Error_Message = App.getResString(R.string.core_str_sync_error_basic_title);
                    StringBuilder builder = new StringBuilder("\n\n");
                    builder.append(u_ex.getMessage());
                    builder.append("\n\n");

                    for (StackTraceElement str_Element : u_ex.getStackTrace()) {

                        builder.append(str_Element.toString());
                        builder.append("\n");
                    }
                    str_Error_Notification_Template = Str.combine(
                            App.getResString(R.string.core_str_sync_error_basic_info), builder);

                    bl_Report = true;
                    break;
            }

            // Unlike synchronizeDatabase, every ULjException here, including the ignored -1272, is
            // passed to ExceptionHandler before the report decision.
            ExceptionHandler.handle(u_ex);

            // Records the view and LastSyncError but not LastSyncError_Source.
            if (bl_Report) {

                LasrSyncError_View = InfoItem.create(R.drawable.ex_sign_warning_medium, 16790528, str_Error_Template,
                        str_Error_Message).setAdapter(
                        LinearAdapterView.Divider.NONE,
                        new BasicViewAdapter(new Label[]{Tvs.makeText(146, str_Error_Notification_Template)}));
                Ext.out("SyncError");
                LastSyncError = u_ex;
            }

            // A failing release is swallowed here, and this method sends no final ERROR update to
            // the process tracker.
            try {

                conn_Db.release();
            } catch (Exception e) {

            }
        } finally {
            // Reset after success, a handled ULjException or any other exception.
            SyncLock = false;
        }
    }

    /* State Translator */
    protected static String translateState(int int_State) {
        // Maps observer state numbers 0 to 23 to names for the process tracker; any other value
        // yields "UNKNOWN".
        switch (int_State) {
            case 0:
                return "STARTING";
            case 1:
                return "CONNECTING";
            case 2:
                return "RESUMING_DOWNLOAD";
            case 3:
                return "SENDING_HEADER";
            case 4:
                return "SENDING_CHECK_SYNC_REQUEST";
            case 5:
                return "WAITING_FOR_CHECK_SYNC_RESPONSE";
            case 6:
                return "PROCESSING_CHECK_SYNC_RESPONSE";
            case 7:
                return "SENDING_TABLE";
            case 8:
                return "SENDING_DATA";
            case 9:
                return "FINISHING_UPLOAD";
            case 10:
                return "WAITING_FOR_UPLOAD_ACK";
            case 11:
                return "PROCESSING_UPLOAD_ACK";
            case 12:
                return "WAITING_FOR_DOWNLOAD";
            case 13:
                return "RECEIVING_TABLE";
            case 14:
                return "RECEIVING_DATA";
            case 15:
                return "CHECKING_RI";
            case 16:
                return "COMMITTING_DOWNLOAD";
            case 17:
                return "REMOVING_ROWS";
            case 18:
                return "CHECKPOINTING";
            case 19:
                return "ROLLING_BACK_DOWNLOAD";
            case 20:
                return "SENDING_DOWNLOAD_ACK";
            case 21:
                return "DISCONNECTING";
            case 22:
                return "DONE";
            case 23:
                return "ERROR";
        }
        return "UNKNOWN";
    }
}
