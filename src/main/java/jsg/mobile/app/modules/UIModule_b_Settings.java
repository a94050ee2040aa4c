/*
 * Builds the settings screen from five sections, each binding its own views and wiring its
 * handlers: user fields backed by the controller's user and the UserSettings table; database
 * connection values with sync status and a reset of the local database; an optional storage
 * section with sync and reset; app values such as text size and update channel; and sandbox
 * buttons for one update channel. Most values live in the controller's settings store and are
 * written back when a form field validates a new value. Each header InfoItem takes icons and click
 * handlers in matching slot order, so the handler in slot four belongs to the icon in slot four.
 * Sync status and errors are read from static fields of Synchronization, which outlive this
 * screen.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.Synchronization;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.sql.DataSet;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Flx;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.ProgressWatcher;
import jsg.mobile.core.ui.views.form.FormItemDisplay;
import jsg.mobile.core.ui.views.form.FormItemInteger;
import jsg.mobile.core.ui.views.form.FormItemSingleLineText;

public class UIModule_b_Settings extends UIModule {

    /**
     * Header of the user section. Its third and fourth slots save the three name fields to the
     * UserSettings table and load them back.
     */
    protected InfoItem                   itm_Head_UserSettings;
    /**
     * Editable user fields. On validation, each one writes its current text to the matching
     * attribute of the controller's User.
     */
    protected FormItemSingleLineText     te_User_Firstname, te_User_Lastname, te_User_TourStart;
    protected InfoItem itm_Head_App;
    /**
     * Read-only app facts: the App.API value, a literal version text and a literal signature
     * number.
     */
    protected FormItemDisplay            te_App_Version, te_App_Api, te_App_Signature;
    /**
     * Holds the Update setting. A value of exactly #dev shows the sandbox buttons the next time
     * the views are built.
     */
    protected FormItemSingleLineText     te_App_Addon;
    /**
     * Text size field. Only values above 10 are kept; anything else falls back to 20.
     */
    protected FormItemInteger            te_App_TextSize;
    protected Button                     btn_App_Update_Download, btn_App_Update_Install;
    protected ProgressBar                pbr_App_Update_Progress;
    /**
     * Connection fields mirroring the Database.http.* settings. te_Storage_Version is only bound
     * when the flavor has storage enabled.
     */
    protected FormItemSingleLineText     te_Database_Version, te_Database_Server, te_Database_Port, te_Storage_Version;
    protected InfoItem                   itm_Head_Storage;
    protected LinearLayout               lay_Body_Storage;
    protected InfoItem itm_Head_DatabaseSettings;
    /**
     * Frame that receives Synchronization.LasrSyncError_View after a failed sync. It is hidden
     * whenever that view is absent.
     */
    protected FrameLayout img_Database_Error;
    /**
     * Assigned only when the Update setting is #dev; otherwise these fields stay null.
     */
    protected ImageButton                ibtn_Sandbox_Switch, ibtn_Sandbox_Lock, ibtn_Sandbox_Camera;
    /**
     * Watches the storage sync process, so a sync that is still running shows its progress when
     * the screen is built again.
     */
    protected ProgressWatcher            pbr_Storage_Update;

    @Override
    protected View init_Content(LayoutInflater menu) {
        return menu.inflate(R.layout.uim_b_settings, null);
    }

    /**
     * Binds the sections in this sequence. The storage and sandbox sections only assign their
     * fields when their condition holds, so code elsewhere in the class cannot assume those fields
     * are non-null.
     */
    @Override
    protected void init_Views(View root) {
        init_User_Settings();
        init_Database_Settings();
        init_Storage_Settings();
        init_App_Settings();
        init_Sandbox_Settings();
    }

    /**
     * String.matches needs the whole value to match, and # is a plain character in this pattern.
     * So only a setting of exactly #dev passes: #dev2 or #DEV keep the buttons hidden.
     */
    protected void init_Sandbox_Settings() {
        // Sandbox buttons are only shown on the "#dev" update channel
        if (Str.eatNull(getControler().getSettings().get("Update")).matches("#dev")) {
            ibtn_Sandbox_Switch = (ImageButton) castView(R.id.uim_b_settings_btn_sandbox_switch);
            ibtn_Sandbox_Lock = (ImageButton) castView(R.id.uim_b_settings_btn_sandbox_lock);
            ibtn_Sandbox_Camera = (ImageButton) castView(R.id.uim_b_settings_btn_sandbox_camera);
            ibtn_Sandbox_Switch.setVisibility(View.VISIBLE);
            ibtn_Sandbox_Lock.setVisibility(View.VISIBLE);
            ibtn_Sandbox_Camera.setVisibility(View.VISIBLE);
            ibtn_Sandbox_Switch.setOnClickListener(view -> {
            });
            ibtn_Sandbox_Lock.setOnClickListener(view -> {
            });
            ibtn_Sandbox_Camera.setOnClickListener(view -> {
            });
        }
    }

    /**
     * The header lambdas read te_User_* when a click arrives, not when they are created, so it
     * works that the fields are bound further down in this method.
     */
    protected void init_User_Settings() {
        itm_Head_UserSettings = (InfoItem) castView(R.id.uim_b_settings_itm_head_user);
        // Slots one and two have neither icon nor handler. Slot three (upload icon) saves the
        // fields to the database, and slot four (download icon) reloads them. The second title
        // line shows the user's ID attribute after the ID: label.
        itm_Head_UserSettings.setIcon(R.drawable.ex_user_large)
                             .setIcons(null, null, R.drawable.ex_upload_medium, R.drawable.ex_download_medium)
                             .setTitles(12592128, Str.combine("ID: ", getControler()
                                                                         .getUser()
                                                                         .get(User.UserAttribute.ID)), getString(
                                     R.string.uim_b_settings__lbl_user_title))
                             .setOnClickListeners(null, null, view -> {
                                 // Quotes are doubled so the values stay inside their SQL string literals
                                 Query[] queries = {
                                         new Query("update ", App.getFlavorDatabaseTablePrefix(), "UserSettings set VALUE = '", String.valueOf(te_User_Firstname.getText()).replace("'", "''"), "' where SETTING = 'FIRSTNAME'"), //
                                         new Query("update ", App.getFlavorDatabaseTablePrefix(), "UserSettings set VALUE = '", String.valueOf(te_User_Lastname.getText()).replace("'", "''"), "' where SETTING = 'LASTNAME'"), //
                                         new Query("update ", App.getFlavorDatabaseTablePrefix(), "UserSettings set VALUE = '", String.valueOf(te_User_TourStart.getText()).replace("'", "''"), "' where SETTING = 'TOURSTART'") //
                                 };
                                 // The updates run in array order through the controller's
                                 // database. Each filters only on SETTING, so every row with that
                                 // setting receives the value. For example, a first name O'Neil is
                                 // sent inside the literal as O''Neil.
                                 for (Query query : Reg.list(queries)) {
                                     getControler()
                                                      .getDatabase()
                                                      .execute(query);
                                 }
                             }, view -> {

                                 // Returns one row per SystemUser. Four correlated subqueries pick
                                 // that user's FIRSTNAME, LASTNAME, COMPANY and TOURSTART values
                                 // as columns xA to xD. In SQL, a scalar subquery that finds no
                                 // row yields null for its column.
                                 DataSet data = getControler()
                                                                   .getDatabase()
                                                                   .select("select ", //
                                                                           "(select a.VALUE from ", App.getFlavorDatabaseTablePrefix(), "UserSettings a where a.SETTING = 'FIRSTNAME' and a.FK_U = su.ID) as xA,", //
                                                                           "(select b.VALUE from ", App.getFlavorDatabaseTablePrefix(), "UserSettings b where b.SETTING = 'LASTNAME' and b.FK_U = su.ID) as xB,", //
                                                                           "(select c.VALUE from ", App.getFlavorDatabaseTablePrefix(), "UserSettings c where c.SETTING = 'COMPANY' and c.FK_U = su.ID) as xC,", //
                                                                           "(select d.VALUE from ", App.getFlavorDatabaseTablePrefix(), "UserSettings d where d.SETTING = 'TOURSTART' and d.FK_U = su.ID) as xD", //
                                                                           " from ", App.getFlavorDatabaseTablePrefix(), "SystemUser su "//
                                                                   );
                                 // Only row 0 of the result is read. Columns 0, 1 and 3 map to
                                 // first name, last name and tour start.
                                 te_User_Firstname.setText(Str.eatNull(data.getSave(0, 0)));
                                 te_User_Lastname.setText(Str.eatNull(data.getSave(0, 1)));
                                 te_User_TourStart.setText(Str.eatNull(data.getSave(0, 3)));
                             });

        te_User_Firstname = (FormItemSingleLineText) castView(R.id.uim_b_settings_te_user_firstname);
        te_User_Lastname = (FormItemSingleLineText) castView(R.id.uim_b_settings_te_user_lastname);
        te_User_TourStart = (FormItemSingleLineText) castView(R.id.uim_b_settings_te_user_tourstart);
        // Initial values come from the in-memory user, not from the table. The download slot of
        // the header is what pulls the stored values.
        te_User_Firstname.setText(Str.eatNull(getControler().getUser().get(User.UserAttribute.FIRSTNAME)));
        te_User_Lastname.setText(Str.eatNull(getControler().getUser().get(User.UserAttribute.LASTNAME)));
        te_User_TourStart.setText(Str.eatNull(getControler().getUser().get(User.UserAttribute.TOURSTART)));
        // Each handler ignores its value argument and reads the field's current text instead.
        te_User_Firstname.setOnValidateValue(value -> getControler().getUser().set(User.UserAttribute.FIRSTNAME, te_User_Firstname.getText().toString()));
        te_User_Lastname.setOnValidateValue(value -> getControler().getUser().set(User.UserAttribute.LASTNAME, te_User_Lastname.getText().toString()));
        te_User_TourStart.setOnValidateValue(value -> getControler().getUser().set(User.UserAttribute.TOURSTART, te_User_TourStart.getText().toString()));
    }

    /**
     * Fills the database section: a header with a reset action and the sync status, the three
     * connection fields, and the last sync error if Synchronization holds one.
     */
    protected void init_Database_Settings() {
        itm_Head_DatabaseSettings = (InfoItem) castView(R.id.uim_b_settings_itm_head_database);

        te_Database_Version = (FormItemSingleLineText) castView(R.id.uim_b_settings_te_database_version);
        te_Database_Server = (FormItemSingleLineText) castView(R.id.uim_b_settings_te_database_server);
        te_Database_Port = (FormItemSingleLineText) castView(R.id.uim_b_settings_te_database_port);
        img_Database_Error = (FrameLayout) castView(R.id.uim_b_settings_fr_database_error);

        Str.toLng(getControler().getSettings().get("Database.Last_Sync"));
        // Only the fourth slot (lifebelt icon) has a handler. It opens a password dialog and
        // resets only when the dialog is confirmed and the entered text passes the check below.
        itm_Head_DatabaseSettings.setIcon(R.drawable.ex_server_earth_large) //
                .setIcons(null, null, null, R.drawable.ex_lifebelt_medium) //
                                 .setOnClickListeners(null, null, null, view -> Dlg.password(App.getResString(R.string.uim_b_settings__dlg_database_backup_title), //
                                                                                             App.getResString(R.string.uim_b_settings__dlg_database_backup_okay), //
                                                                                             App.getResString(R.string.uim_b_settings__dlg_database_backup_cancel), //
                                                                                             (pResult, pContent) -> {

                                                                                                 // Back up the database file, drop it and restart the app
                                                                                                 if(pResult && (pContent.toString()
                                                                                                                        .equals(App.getAdminPassword()) || pContent.toString()
                                                                                                                                                                    .equals("<fallback-password>"))) {
                                                                                                     // The steps run in order: close the connection so it
                                                                                                     // no longer holds the file, copy the file to the
                                                                                                     // backups folder, delete it, reset the sync stamp,
                                                                                                     // reconnect, then close the app. An exception stops
                                                                                                     // the chain at that step and goes to
                                                                                                     // ExceptionHandler.handle, so System.exit is reached
                                                                                                     // only when every step succeeded.
                                                                                                     try {
                                                                                                         App.getInstance()
                                                                                                                             .showProgress("", true);

                                                                                                         getControler()
                                                                                                                                    .getDatabase()
                                                                                                                                    .close();

                                                                                                         // The database file is located through RTFiles using
                                                                                                         // the logged-in user's login.
                                                                                                         File dbp = RTFiles.Files.DATABASE.getFileWithPrefix(getControler(), getControler()
                                                                                                                                                                                    .getUser()
                                                                                                                                                                                    .getLogin());

                                                                                                         File dir = RTFiles.Directories.BACKUPS.getDir(getControler());
                                                                                                         // Backup names append the current millisecond clock.
                                                                                                         // For example, a file a.db at 1234 ms becomes
                                                                                                         // a.db_1234.bkp, so repeated resets only collide
                                                                                                         // within the same millisecond.
                                                                                                         String fnm = Str.combine(dbp.getName(), "_", System.currentTimeMillis(), ".bkp");
                                                                                                         File bup = new File(dir, fnm);
                                                                                                         // mkdirs has to run before the output stream opens,
                                                                                                         // because FileOutputStream throws
                                                                                                         // FileNotFoundException when the folder does not
                                                                                                         // exist.
                                                                                                         dir.mkdirs();

                                                                                                         Flx.stream(new FileInputStream(dbp), new FileOutputStream(bup));
                                                                                                         // The original is removed only after the copy call
                                                                                                         // has returned without an exception.
                                                                                                         dbp.delete();
                                                                                                         // Last_Sync goes back to 0, and the status title
                                                                                                         // formats that value the next time this section is
                                                                                                         // built.
                                                                                                         getControler().getSettings()
                                                                                                                       .set("Database.Last_Sync", Str.valueOf(0));

                                                                                                         // closeApp is called on whatever reconnectDatabase
                                                                                                         // returns, and System.exit then ends the process, so
                                                                                                         // nothing after this point in the callback runs.
                                                                                                         getControler()
                                                                                                                            .reconnectDatabase()
                                                                                                                            .closeApp();
                                                                                                         System.exit(0);
                                                                                                     } catch (Exception e) {
                                                                                                         ExceptionHandler.handle(e);
                                                                                                     }

                                                                                                 }
                                                                                             }));

        // The third title line shows the last sync time, then the sizes from Synchronization. For
        // example, LastUploadSize 12 and LastDownloadSize 30 end it with (12u / 30d).
        // Database.Last_Sync must hold decimal digits, because Long.parseLong throws
        // NumberFormatException for anything else, null included.
        itm_Head_DatabaseSettings.setTitles(9449484, //
                                            getString(R.string.uim_b_settings__lbl_database_title), //

                                            Str.combine(//
                                                        getString(R.string.uim_b_settings__lbl_database_version), ": ", App.getFlavorDatabaseVersion()), //

                                            Str.combine(//
                                                        App.getResString(R.string.uim_b_settings__lbl_database_lastsync, //
                                                                         Dcx.getGermanTimestamp(Long.parseLong(getControler().getSettings().get("Database.Last_Sync")))), //
                                                        " (", Synchronization.LastUploadSize, "u / ", Synchronization.LastDownloadSize, "d)") //
        );

        // The three connection values are shown as stored. On validation, each is written back
        // with the validated value under the same key.
        te_Database_Version.setText(getControler().getSettings().get("Database.http.Version"));
        te_Database_Server.setText(getControler().getSettings().get("Database.http.Host"));
        te_Database_Port.setText(getControler().getSettings().get("Database.http.Port"));
        te_Database_Version.setOnValidateValue(value -> getControler().getSettings().set("Database.http.Version", value));
        te_Database_Server.setOnValidateValue(value -> getControler().getSettings().set("Database.http.Host", value));
        te_Database_Port.setOnValidateValue(value -> getControler().getSettings().set("Database.http.Port", value));

        // The port field's info starts out empty. The error branch below may replace it with a
        // stack trace when no prepared error view exists.
        te_Database_Port.setInfo(0, "");

        // The error frame is hidden by default. It is shown only when both the last sync error and
        // its prepared view exist.
        img_Database_Error.setVisibility(View.GONE);
        // Synchronization keeps the last error in static fields, so it shows up again each time
        // this screen is built until Synchronization replaces it.
        if(Synchronization.LastSyncError != null) {
            if(Synchronization.LasrSyncError_View != null) {
                try {
                    // A view can have only one parent: the shared view leaves the frame of an
                    // earlier settings screen before it is added here.
                    if (Synchronization.LasrSyncError_View.getParent() instanceof ViewGroup) {
                        ((ViewGroup) Synchronization.LasrSyncError_View.getParent()).removeView(Synchronization.LasrSyncError_View);
                    }
                    // Clearing earlier children leaves the frame holding just the error view,
                    // stretched to the frame's width.
                    img_Database_Error.removeAllViews();
                    img_Database_Error.addView(Synchronization.LasrSyncError_View, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } catch (Exception e) {
                    ExceptionHandler.handle(e);
                }
                // The frame is made visible even when moving the view threw and was handled above.
                img_Database_Error.setVisibility(View.VISIBLE);
            } else {
                // Without a prepared view, the message and stack trace become the port field's
                // info. For example, a message timeout with two stack frames gives timeout, a
                // blank line, then one frame per line.
                Exception e = Synchronization.LastSyncError;
                StringBuilder sb = new StringBuilder();
                sb.append(e.getMessage())
                  .append("\n\n");
                for (StackTraceElement ste : e.getStackTrace()) {
                    sb.append(ste.toString())
                      .append("\n");
                }
                te_Database_Port.setInfo(144, sb.toString());

            }
        }
    }

    /**
     * Fills the app section with fixed build facts, the text size and the update channel.
     */
    protected void init_App_Settings() {

        itm_Head_App = (InfoItem) castView(R.id.uim_b_settings_itm_head_app);
        te_App_Version = (FormItemDisplay) castView(R.id.uim_b_settings_te_app_version);
        te_App_Api = (FormItemDisplay) castView(R.id.uim_b_settings_te_app_android);
        te_App_Signature = (FormItemDisplay) castView(R.id.uim_b_settings_te_app_signature);
        te_App_Addon = (FormItemSingleLineText) castView(R.id.uim_b_settings_te_app_update);
        te_App_TextSize = (FormItemInteger) castView(R.id.uim_b_settings_te_app_textsize);
        btn_App_Update_Download = (Button) castView(R.id.uim_b_settings_btn_app_update_download);
        btn_App_Update_Install = (Button) castView(R.id.uim_b_settings_btn_app_update_install);
        pbr_App_Update_Progress = (ProgressBar) castView(R.id.uim_b_settings_pbr_app_update);

        String proposedSize;

        // Shows a fixed name with a resource subtitle. All four icon slots are empty and no
        // handlers are set.
        itm_Head_App.setIcon(R.drawable.ex_debug_large) //
                    .setIcons(null, null, null, null) //
                    .setTitles(12592128, "WR-Mobil", //
                               App.getResString(R.string.uim_b_settings__lbl_app_title));

        te_App_Api.setText(Str.valueOf(App.API));
        // The version text and signature are literals in this file, not read from the installed
        // package.
        te_App_Version.setText("202509-08-01");
        te_App_Signature.setText(Str.valueOf(2025090801));

        // This is the same Update setting that init_Sandbox_Settings compares with #dev.
        te_App_Addon.setText(Str.eatNull(getControler().getSettings().get("Update")));

        proposedSize = getControler().getSettings().get("TextSize");
        // The hint shows the default text size of a plain TextView created with the app instance.
        // TextView.getTextSize reports this in pixels.
        te_App_TextSize.getInputView()
                       .setHint(Str.valueOf(new TextView(App.getInstance()).getTextSize()));
        // A stored size is shown only when it is above 10. For example, 8 leaves the field blank
        // with the hint, while 16 is shown.
        if(Str.toFlt(proposedSize) > 10) {
            te_App_TextSize.setText(proposedSize);
        }
        // A value above 10 is stored and applied as typed; anything else stores and applies 20.
        // For example, 9 gives 20 and 14 gives 14. The font size is applied at once through
        // RTTextBits as well as saved.
        te_App_TextSize.setOnValidateValue(value -> {
            getControler().getSettings()
                          .set("TextSize", Str.toFlt(value) > 10 ? value : "20");
            RTTextBits.setBasiFontSize(Str.toFlt(value) > 10 ? Str.toFlt(value) : 20);
        });

        // The install button is hidden each time the section is built.
        btn_App_Update_Install.setVisibility(View.GONE);
        // A new channel affects the sandbox buttons only at the next init_Views, because the #dev
        // check runs only there.
        te_App_Addon.setOnValidateValue(value -> getControler()
                                                                .getSettings()
                                                                .set("Update", value));
    }

    /**
     * Builds the storage section only when the flavor has storage enabled. Otherwise its fields
     * stay null and its views keep whatever state the layout gives them.
     */
    protected void init_Storage_Settings() {
        if(App.getFlavorStorageEnabled() == true) {
            itm_Head_Storage = (InfoItem) castView(R.id.uim_b_settings_itm_head_storage);
            lay_Body_Storage = (LinearLayout) castView(R.id.uim_b_settings_itm_lay_storage);
            te_Storage_Version = (FormItemSingleLineText) castView(R.id.uim_b_settings_te_storage_version);

            // The storage version mirrors the Database.http.Storage setting and is written back on
            // validation.
            te_Storage_Version.setText(getControler().getSettings().get("Database.http.Storage"));
            te_Storage_Version.setOnValidateValue(value -> getControler().getSettings().set("Database.http.Storage", value));

            pbr_Storage_Update = (ProgressWatcher) castView(R.id.uim_b_settings_pbr_storage_update);
            // The watcher is tied to the storage sync process ID. If it reports that it is already
            // watching, for example a sync started before the screen was rebuilt, the progress
            // shows right away.
            pbr_Storage_Update.setID("Uim:Settings:SyncSto")
                              .setProcessID(Database.Type.STORAGE.getSyncProcessID());
            if(pbr_Storage_Update.isWatching()) {
                pbr_Storage_Update.setVisibility(View.VISIBLE);
            }

            // The title shows the last storage sync time from Database.Last_Sync_Storage. Slot one
            // (download icon) starts a sync, slot four (lifebelt icon) drops the storage, and
            // slots two and three stay empty.
            itm_Head_Storage.setIcon(R.drawable.ex_cabinet_open_large) //
                            .setTitles(9228,//
                                       getString(R.string.uim_b_settings__lbl_storage_title), //
                                       App.getResString(R.string.uim_b_settings__lbl_storage_lastsync, Dcx.getGermanTimestamp(Str.toLng(getControler().getSettings()
                                                                                                                                                          .get("Database.Last_Sync_Storage")))) //
                            ) //
                            .setIcons(R.drawable.ex_download_medium, null, null, R.drawable.ex_lifebelt_medium) //
                            .setOnClickListeners(view -> {
                                                     try {
                                                         // The progress is shown before the version query, so
                                                         // it also covers the time that query takes.
                                                         pbr_Storage_Update.setVisibility(View.VISIBLE);
                                                         // Without a row for the flavor's storage version a full update is needed
                                                         boolean vlp = true;
                                                         // A single row matching the flavor's storage version
                                                         // is enough to switch to the plain sync below. Only
                                                         // an empty result keeps the full sync with update.
                                                         for (Entity entity : getControler()
                                                                                                 .getStorage()
                                                                                                 .select("select * from DB_VERSION where VERSION = ", App.getFlavorStorageVersion())) {
                                                             vlp = false;
                                                         }
                                                         if(vlp != false) {
                                                             // The full path syncs and updates. Its progress
                                                             // callback does nothing, and its completion callback
                                                             // stamps the sync time and refreshes the UI mode.
                                                             getControler()
                                                                              .synchronizeStorageAndUpdate((sec, dll) -> {

                                                                              }, plp -> {
                                                                                  getControler()
                                                                                                   .getSettings()
                                                                                                   .set("Database.Last_Sync_Storage", Str.valueOf(System.currentTimeMillis()));
                                                                                  getControler()
                                                                                                   .setUIModeRefresh();
                                                                              });
                                                         } else {
                                                             // The plain sync uses the same completion: it stamps
                                                             // Database.Last_Sync_Storage with the current
                                                             // milliseconds and calls setUIModeRefresh.
                                                             getControler()
                                                                              .synchronizeStorage(plp -> {
                                                                                  getControler()
                                                                                                   .getSettings()
                                                                                                   .set("Database.Last_Sync_Storage", Str.valueOf(System.currentTimeMillis()));
                                                                                  getControler()
                                                                                                   .setUIModeRefresh();
                                                                              });
                                                         }


                                                     } catch (Exception e) {
                                                         // Errors thrown while querying DB_VERSION or
                                                         // starting either sync are passed to
                                                         // ExceptionHandler.handle.
                                                         ExceptionHandler.handle(e);
                                                     }

                                                 }, null, null, view -> Dlg.submit(App.getResString(R.string.uim_b_settings__dlg_database_backup_title), //
                                                                                   App.getResString(R.string.uim_b_settings__dlg_database_backup_okay), //
                                                                                   App.getResString(R.string.uim_b_settings__dlg_database_backup_cancel), //
                                                                                   pResult -> {
                                                                                       // Only a confirmed dialog drops the storage. The
                                                                                       // sequence closes it before deleting its file,
                                                                                       // reconnects, resets the sync stamp to 0, then
                                                                                       // refreshes the UI mode.
                                                                                       if(pResult) {
                                                                                           try {
                                                                                               App.getInstance()
                                                                                                                   .showProgress("", true);

                                                                                               getControler()
                                                                                                                  .getStorage()
                                                                                                                  .close();
                                                                                               getControler()
                                                                                                                  .getStorage()
                                                                                                                  .getFile()
                                                                                                                  .delete();
                                                                                               getControler()
                                                                                                                  .reconnectStorage();
                                                                                               getControler()
                                                                                                                  .getSettings()
                                                                                                                  .set("Database.Last_Sync_Storage", Str.valueOf(0));
                                                                                               getControler()
                                                                                                                  .setUIModeRefresh();
                                                                                           } catch (Exception e) {
                                                                                               ExceptionHandler.handle(e);
                                                                                           }
                                                                                       }
                                                                                   }));
            // Head and body become visible only here, after every handler of the section is wired.
            itm_Head_Storage.setVisibility(View.VISIBLE);
            lay_Body_Storage.setVisibility(View.VISIBLE);
        }
    }

    public void openAppUpdateDownload(View btnView) {
    }

    /**
     * Puts the update controls into a busy state: both update buttons are disabled and the
     * progress bar is shown.
     */
    public void oldAppUpdateDownload() throws Exception {
        btn_App_Update_Download.setEnabled(false);
        btn_App_Update_Install.setEnabled(false);
        pbr_App_Update_Progress.setVisibility(View.VISIBLE);
    }

    @Override
    public String getDefaultToolbarTitle() {
        return getString(R.string.uim_b_settings__toolbar);
    }
}
