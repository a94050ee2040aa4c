/*
 * Login screen that checks the typed credentials by running a database synchronization and can
 * fall back to a user stored on the device. enterModule fills the form from the static last-typed
 * values or the settings, and logs in automatically when the settings name a stored user;
 * otherwise it unlocks the form. validateLogin saves the input, locks the screen into sync mode
 * and builds a candidate user. It compares the candidate's password with the device user file,
 * then reconnects the database and synchronizes on a background thread. The sync callback either
 * saves the connection settings and loads the user's details, or goes through the failure path,
 * which confirms the device user or reopens the form with the last sync error. While syncing,
 * progress reaches the screen through update, since setIntoSyncMode registers this module as
 * follower of the data sync process.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.Synchronization;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.sql.DataSet;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.observation.InternalProcess;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIMode;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.views.form.FormItem;
import jsg.mobile.core.ui.views.form.FormItemInteger;
import jsg.mobile.core.ui.views.form.FormItemMasked;
import jsg.mobile.core.ui.views.form.FormItemSingleLineText;

public class UIModule_a_Login extends UIModule implements InternalProcess.ProcessFollower
{
    /**
     * While false, enterModule takes the stored-user path whenever the "User" setting is not "?".
     */
    protected static final boolean DUMMY_LOGIN = false;
    /**
     * True only when a stored user is being logged in, or the device user file's password matches
     * the typed one; setLoginFailurePost then logs in with u_Device instead of reopening the form.
     */
    protected boolean bln_UserExists;
    protected User u_Device;
    /**
     * Static, so the last typed values outlive this module instance and refill the form when the
     * login screen is entered again.
     */
    protected static String LastUser, LastPassword, LastSyncVersion, LastHostAddress, LastPort;

    protected FormItem te_Login;
    protected FormItemMasked te_Password;
    protected FormItemInteger te_Port;
    protected FormItemSingleLineText te_Server, te_Version;
    protected FrameLayout fr_Error;
    protected Button btn_Login;
    protected ProgressBar pbr_Sync;

    protected TextView tv_Log, tv_RowCount;

    @Override
    protected View init_Content(LayoutInflater LI)
    {
        return LI.inflate(R.layout.uim_a_login, null);
    }

    @Override
    protected void init_Views(View v_Content)
    {
        this.te_Login = castView(R.id.uim_a_login_te_login);
        // Login and password start read-only; enterModule unlocks them only on the manual path.
        this.te_Login.setEditable(false);
        this.te_Password = castView(R.id.uim_a_login_te_password);
        this.te_Password.setEditable(false);

        this.tv_Log = castView(R.id.uim_a_login_tv_log);
        this.tv_RowCount = castView(R.id.uim_a_login_tv_rowcount);

        this.te_Version = castView(R.id.uim_a_login_te_version);
        this.te_Server = castView(R.id.uim_a_login_te_server);
        this.te_Port = castView(R.id.uim_a_login_te_port);
        this.fr_Error = castView(R.id.uim_a_login_fr_error);

        this.btn_Login = castView(R.id.uim_a_login_btn_login);
        this.btn_Login.setOnClickListener(v -> validateLogin());

        this.pbr_Sync = castView(R.id.uim_a_login_pbr_sync);
        // The progress bar, row count and log stay hidden until setIntoSyncMode shows the bar and
        // row count.
        this.pbr_Sync.setVisibility(View.GONE);

        tv_RowCount.setVisibility(View.GONE);
        tv_Log.setVisibility(View.GONE);
    }

    @Override
    public String getDefaultToolbarTitle()
    {
        return getString(R.string.uim_a_login__toolbar);
    }

    @Override
    protected void applyProperties()
    {
        super.applyProperties();
    }

    @Override
    public <U extends UIModule> U init_Module(Controler c_Controler, LifeCircleAction a_Treatment)
    {
        super.init_Module(c_Controler, a_Treatment);
        //noinspection ConstantConditions
        getApp().showProgress("UIModule_Login.init_Module", false);
        return (U) this;
    }

    @Override
    public <U extends UIModule> U enterModule()
    {
        // Reset on every entry so a match from an earlier attempt cannot trigger the offline
        // fallback.
        this.bln_UserExists = false;

        // These lines run on both branches and fill the fields with the last typed values, or
        // empty text when nothing was typed; a stored user's text then replaces login and password.
        this.te_Login.setText(LastUser == null ? "" : LastUser);
        this.te_Password.setText(LastPassword == null ? "" : LastPassword);
        // Version, host and port fall back to the stored database settings when nothing was typed
        // before.
        this.te_Version.setText(LastSyncVersion == null ? getControler().getSettings().get("Database.http.Version") : LastSyncVersion);
        this.te_Server.setText(LastHostAddress == null ? getControler().getSettings().get("Database.http.Host") : LastHostAddress);
        this.te_Port.setText(LastPort == null ? getControler().getSettings().get("Database.http.Port") : LastPort);

        // A "User" setting of "?" takes the manual path; any other value is treated as a stored
        // user. The setting must not be null, or equals throws.
        if(! DUMMY_LOGIN && ! getControler().getSettings().get("User").equals("?"))
        {
            this.te_Login.setText(getControler().getUser().get(User.UserAttribute.ID));
            this.te_Password.setText(getControler().getUser().get(User.UserAttribute.PASSWORD));

            // Set before validateLogin, which overwrites it only when the candidate user exists.
            this.bln_UserExists = true;
            validateLogin();
        }
        else
        {
            this.te_Login.setEditable(true);
            this.te_Password.setEditable(true);
            this.te_Server.setEditable(true);
            this.te_Port.setEditable(true);
            this.te_Version.setEditable(true);
        }

        if(Synchronization.SyncLock)
        {
            setIntoSyncMode();
        }
        return super.enterModule();
    }

    protected void validateLogin()
    {
        // The input is saved first, so even a failed attempt refills the form on the next entry.
        LastUser = te_Login.getText();
        LastPassword = te_Password.getText();
        LastHostAddress = te_Server.getText();
        LastSyncVersion = te_Version.getText();
        LastPort = te_Port.getText();

        setIntoSyncMode();
        try
        {
            Controler c = getControler();
            // ID is the typed login, while LOGIN carries the flavor user prefix in front of it;
            // the prefixed form is what the sync and the device file lookup use.
            User u_Check = User.create(c, User.UserAttribute.ID, te_Login.getText(),
                    User.UserAttribute.LOGIN, Str.combine(App.getFlavorUserPrefix(), te_Login.getText()),
                    User.UserAttribute.PASSWORD, te_Password.getText());

            if(u_Check.exists())
            {
                // The device user is read from a file in the user data directory named after the
                // prefixed login, after passing its content through Str.encrypt with
                // App.CRYPT_KEY.
                this.u_Device = new User(getControler(), Str.encrypt(App.CRYPT_KEY, getControler().getDeviceFileSystem()
                        .readFromInputStream(new File(RTFiles.Directories.USER_DATA.getDir(getControler()),
                                u_Check.getLogin()))));

                // Only an exact password match allows the offline login that setLoginFailurePost
                // performs when the sync fails.
                this.bln_UserExists = u_Device.get(User.UserAttribute.PASSWORD).equals(u_Check.get(User.UserAttribute.PASSWORD));
            }

            // Reconnecting and syncing run on a background thread, so this method returns right
            // after scheduling; the outer catch covers only the steps before it.
            Ext.fxThread("Login::Check", () ->
            {
                try
                {
                    String str_LoginScript = App.getFlavorDatabaseLoginScript();
                    // A non-empty flavor login script is sent in place of the typed version; null
                    // counts as empty through Str.eatNull.
                    String str_Version = Str.eatNull(str_LoginScript).isEmpty() ?
                            te_Version.getText() : str_LoginScript;

                    // The candidate is set as a temporary user before the database reconnects. The
                    // sync then gets the prefixed login, the password, the trimmed server, the
                    // port and the version, and its callback decides success or failure.
                    getControler().setUser(u_Check.setAsTemp(true)).reconnectDatabase().getDatabase()
                            .getSync().setParameters(Str.combine(App.getFlavorUserPrefix(), te_Login.getText()),
                                    te_Password.getText(), te_Server.getText().trim(),
                                    te_Port.getText(), str_Version).setSyncAction(bln_Success ->
                    {
                         // The post-sync action runs after every sync, whether or not it
                         // succeeded.
                         getControler().getPostSyncAction().onSyncComplete(getControler().getDatabase());
                         if(bln_Success)
                         {
                             // Connection values are stored only after a successful sync, so later
                             // entries default to a working server.
                             getControler().getSettings().set("Database.http.Version", te_Version.getText());
                             getControler().getSettings().set("Database.http.Host", te_Server.getText().trim());
                             getControler().getSettings().set("Database.http.Port", te_Port.getText());

                             setLoginSuccess(u_Check);
                         }
                         else
                         {
                             setLoginFailure();
                         }
                         // Releases the rotation lock taken in setIntoSyncMode on both outcomes.
                         App.lockRotation(false);
                    }).synchronize();
                }
                catch(Exception e)
                {
                    // A failing reconnect or sync goes through the same failure path as an
                    // unsuccessful sync.
                    ExceptionHandler.handle(e);
                    setLoginFailure();
                    App.lockRotation(false);
                }
            });
        }
        catch(Exception ex)
        {
            // Errors raised before the thread starts, such as reading the device user file, are
            // only reported; no failure path runs for them.
            ExceptionHandler.handle(ex);
        }
    }

    protected void setLoginSuccess(User u_Check)
    {
        Ext.ppn("Login:\t", "setLoginSuccess");

        // One row per SystemUser, with four scalar subqueries reading that user's FIRSTNAME,
        // LASTNAME, COMPANY and TOURSTART settings; both table names get the flavor table prefix.
        DataSet ds_User = getControler().getDatabase().select("select ",
                "(select a.VALUE from ", App.getFlavorDatabaseTablePrefix(),
                        "UserSettings a where a.SETTING = 'FIRSTNAME' and a.FK_U = su.ID) as xA,",
                "(select b.VALUE from ", App.getFlavorDatabaseTablePrefix(),
                        "UserSettings b where b.SETTING = 'LASTNAME' and b.FK_U = su.ID) as xB,",
                "(select c.VALUE from ", App.getFlavorDatabaseTablePrefix(),
                        "UserSettings c where c.SETTING = 'COMPANY' and c.FK_U = su.ID) as xC,",
                "(select d.VALUE from ", App.getFlavorDatabaseTablePrefix(),
                        "UserSettings d where d.SETTING = 'TOURSTART' and d.FK_U = su.ID) as xD",
                " from ", App.getFlavorDatabaseTablePrefix(),
                "SystemUser su ");

        // Only the first row is read, its columns 0 to 3 being xA to xD in select order; with no
        // rows the user is confirmed without these details.
        if(ds_User != null && ds_User.notEmpty())
        {
            u_Check.set(User.UserAttribute.FIRSTNAME, (String) ds_User.get(0, 0));
            u_Check.set(User.UserAttribute.LASTNAME, (String) ds_User.get(0, 1));
            u_Check.set(User.UserAttribute.COMPANY, (String) ds_User.get(0, 2));
            u_Check.set(User.UserAttribute.TOURSTART, (String) ds_User.get(0, 3));
        }
        confirmLogin(u_Check);
    }

    protected void setLoginFailure()
    {
        // Failure handling touches views, so it is posted to the UI thread from the sync callback
        // or the worker thread.
        UI.post(this::setLoginFailurePost);
    }

    protected void setLoginFailurePost()
    {
        if(this.bln_UserExists)
        {
            // Offline login: the device user becomes the controller's user and is confirmed, then
            // the mode jumps to ENTRYPOINT after the jump to UPDATE made inside confirmLogin.
            confirmLogin(getControler().setUser(this.u_Device).getUser());
            getControler().setUIMode(Controler.UIStepType.JUMP, UIMode.ENTRYPOINT);
            return;
        }

        this.te_Login.setEditable(true);
        this.te_Password.setEditable(true);
        this.te_Server.setEditable(true);
        this.te_Port.setEditable(true);
        this.pbr_Sync.setVisibility(View.GONE);
        this.btn_Login.setVisibility(View.VISIBLE);

        // Clears any earlier password hint before the new error, if any, is shown.
        this.te_Password.setInfo(0, "");

        // A prepared error view takes precedence over the plain message; old views are removed
        // first so repeated failures do not stack.
        if(Synchronization.LasrSyncError_View != null)
        {
            this.fr_Error.removeAllViews();
            this.fr_Error.setVisibility(View.VISIBLE);
            this.fr_Error.addView(Synchronization.LasrSyncError_View,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else if(Synchronization.LastSyncError != null)
        {
            String str_Error = Synchronization.LastSyncError.getMessage();
            this.te_Password.setInfo(144, str_Error + "\n");
        }
    }

    protected void confirmLogin(User u_LoginSuccess)
    {
        // Storing the prefixed login under "User" makes the next enterModule take the stored-user
        // path.
        getControler().getSettings().set("User",  u_LoginSuccess.get(User.UserAttribute.LOGIN));
        u_LoginSuccess.save();
        getControler().setUIMode(Controler.UIStepType.JUMP, UIMode.UPDATE);
    }

    protected void setIntoSyncMode()
    {
        // Rotation stays locked until the sync callback or the failure path releases it.
        App.lockRotation(true);
        this.btn_Login.setVisibility(View.GONE);
        this.pbr_Sync.setVisibility(View.VISIBLE);
        this.tv_RowCount.setVisibility(View.VISIBLE);

        this.te_Login.setEditable(false);
        this.te_Password.setEditable(false);
        this.te_Server.setEditable(false);
        this.te_Port.setEditable(false);
        this.te_Version.setEditable(false);

        // From here on, update receives the progress of the data sync process under the follower
        // name "Uim:Login:Sync".
        InternalProcess.registerProcessFollower(Database.Type.DATA.getSyncProcessID(), "Uim:Login:Sync", this);
    }

    @Override
    public void update(InternalProcess ip_This)
    {
        // All view changes happen inside the posted block, so update can be called from any
        // thread.
        UI.post(() ->
        {
            try
            {
                this.pbr_Sync.setMax((int) ip_This.getMaxProgress());
                this.pbr_Sync.setProgress((int) ip_This.getCurrentProgress());

                // The row count reads as current/max, then a tab and the label of the last state,
                // e.g. "120/500" followed by the label.
                this.tv_RowCount.setText(Str.combine(ip_This.getCurrentProgress(),
                        "/", ip_This.getMaxProgress(),
                        "\t", ip_This.getLastState().getLabel()));
            }
            catch(Exception e)
            {
                ExceptionHandler.handle(e);
                // After any display error this screen stops following the sync, so later updates
                // no longer reach it.
                InternalProcess.unregisterProcessFollower(App.getControler().getDatabase().getDatabaseType().getSyncProcessID(), "Uim:Login:Sync");
            }
        });
    }
}
