package jsg.mobile.core.app;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.Device;
import jsg.mobile.core.basics.FileSystem;
import jsg.mobile.core.basics.Settings;
import jsg.mobile.core.basics.Synchronization;
import jsg.mobile.core.basics.TextResources;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.JsonObjectStore;
import jsg.mobile.core.basics.adt.Var;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.resources.RTMain;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Ram;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.Task;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIBackStack;
import jsg.mobile.core.ui.UIMode;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_EmptyModule;

/**
 * Base Class for main Controller.
 */
public abstract class Controler implements Serializable
{
    /* Basics */
    protected Settings se_Settings;
    /**
     * Filled only when a user is logged in and the data stores are initialised; stays null
     * otherwise.
     */
    protected TextResources atv_AutotextValues;

    /* Storage */
    protected Device dvc_Main;

    /* Database */
    protected Database db_Main;
    /**
     * Null while no user is logged in, like db_Main.
     */
    protected Database db_Storage;
    /**
     * Null while the "User" setting is "?", the marker for no logged-in user.
     */
    protected User su_User;

    /* Sync */
    protected boolean bln_AutoSync;
    protected Synchronization.PreSyncAction psa_BeforSync;
    protected Synchronization.PostSyncAction psa_AfterSync;

    /* UINavigation */
    protected HashMap<UIMode, String> hmp_UIModules;
    protected UIBackStack stc_UIBackSteps;
    /**
     * The Next_Current pair is the target of a switch in progress; the plain Current pair is
     * copied from it only once the new module reports it is ready.
     */
    protected UIStage uis_Current, uis_Next_Current;
    protected UIStepType ust_Current, ust_Next_Current;
    protected UIModule uim_Current;
    /**
     * Guards the back handlers against re-entry while a back step is still being applied.
     */
    protected boolean bln_BackLock;

    /**
     * Instantiates a new main controller.
     *
     * @param act_Ref the activity reference
     */
    public Controler(App act_Ref)
    {
        this(act_Ref, true);
    }

    /**
     * Instantiates a new main controller.
     *
     * @param act_Ref the activity reference
     * @param keepDataStores whether the data stores are initialized
     */
    public Controler(App act_Ref, boolean keepDataStores)
    {
        // The activity reference is not used here; all objects are reached through App and the
        // controller itself.
        init(false, keepDataStores);
    }

    /**
     * initialize the programm. REMARK: Most of the initialization should be implemented by the user (since it is project specific) - see below.
     */
    protected void init(boolean keepStacks, boolean keepDataStores)
    {
        Ext.ppn("Controler:\t", "init");
        this.bln_AutoSync = true;
        // The sync actions are fetched before the stores so a reinit also replaces them.
        this.psa_BeforSync = init_PreSyncAction();
        this.psa_AfterSync = init_PostSyncAction();
        if (!keepStacks)
        {
            Ext.ppn("Controler:\t", "reinit");
            // Skipped on a reinit so the back stack and module registry survive a change of user
            // data.
            init_Stacks();
        }
        Ext.ppn("Controler:\t", "Files"); // internal application supplied files
        // Directories and default files must exist before Settings reads its file in
        // init_ObjectStores.
        init_FileStructure();
        Ext.ppn("Controler:\t", "Objects");
        // Settings must be loaded before the next steps, which all read the "User" setting.
        init_ObjectStores();
        if (keepDataStores)
        {
            Ext.ppn("Controler:\t", "Stores");
            init_DataStores();
        }
        Ext.ppn("Controler:\t", "Modules");
        // Modules are told whether a user is logged in; "?" in the "User" setting means none.
        init_UIModules(!this.se_Settings.get("User").equals("?"));
        Ext.ppn("Controler:\t", "Complete");
    }

    /**
     * Initialize Stacks, standard version: UIBackStack, HashMap for UIModes and boolean for Backlock (initialized accordingly), could be overwritten / extended.
     */
    protected void init_Stacks()
    {
        this.stc_UIBackSteps = init_NewBackStack();
        this.hmp_UIModules = new HashMap<>();
        this.bln_BackLock = false;
    }

    /**
     * Checks if programm internal directories and files exist. If directories or files are not existing, they are created (or copied). If desired, this could be overwritten / extended (i.e., more internal files needed)
     */
    protected void init_FileStructure()
    {
        /* init dvc_Main */
        this.dvc_Main = Device.getInstance();

        /* var */
        RTFiles.Directories[] arr_Directories = {
                RTFiles.Directories.DATABASE,
                RTFiles.Directories.STORAGE,
                RTFiles.Directories.USER_DATA,
                RTFiles.Directories.DOCUMENTS,
                RTFiles.Directories.MEDIA,
                RTFiles.Directories.APP };
        RTFiles.Files[] arr_Files = {
                RTFiles.Files.SETTINGS,
                RTFiles.Files.STACKLOG };

        /* ensure directories */
        for (int i = 0; i < arr_Directories.length; i++)
        {
            // mkdirs also creates missing parents and is harmless when the directory exists.
            arr_Directories[i].getDir(this).mkdirs();
        }
        /* ensure files */
        for (int i = 0; i < arr_Files.length; i++)
        {
            /* Default file if necessary */
            RTFiles.Files currentFile = arr_Files[i];
            Ext.out(currentFile.getInternalFile());
            /* ensure file */
            if (!currentFile.getFile(this).exists())
            {
                // A failed copy is reported and leaves the file missing; initialisation carries
                // on.
                try
                {
                    /* copy the default resource into the file */
                    RTMain.writeResourceToOutput(currentFile.isUTF8(), currentFile.getResourcePath(), this.getDeviceFileSystem().getOutputStream(currentFile.getFile(this)));
                }
                catch (Exception ex)
                {
                    ExceptionHandler.handle(ex);
                }
            }
        }
        Ext.out("Files");
    }

    /**
     * Initialize all required Objects (right now: Settings, User, Databases).
     */
    protected void init_ObjectStores()
    {
        /* standard-object(s) */
        this.se_Settings = new Settings(this);
        Ext.out("Load Settings");
        // Everything tied to a user is loaded only when one is logged in; otherwise user and
        // databases stay null.
        if (!this.se_Settings.get("User").equals("?"))
        {
            String value = this.se_Settings.get("TextSize");
            // Text sizes of 10 or less, or a missing value, keep the default font size.
            if (value != null && Str.toFlt(value) > 10)
            {
                RTTextBits.setBasiFontSize(Str.toFlt(value));
            }
            /* user */
            Ext.out("Load User:", this.su_User = new User(
                    this,
                    Str.encrypt(App.CRYPT_KEY, this.getDeviceFileSystem()
                            .readFromInputStream(new File(RTFiles.Directories.USER_DATA.getDir(this), this.getSettings().get("User"))))));
            /* database */
            this.db_Main = this.init_Database();
            // The databases are opened after the user is set, as their factories may rely on the
            // current user.
            this.db_Storage = this.init_Storage();
            Ext.out("Connect to Database: " + this.su_User.get(User.UserAttribute.LOGIN));
        }
    }

    /**
     * Initialize handlers and text resources.
     */
    protected void init_DataStores()
    {
        // Handlers and text resources exist only for a logged-in user; without one
        // getAutoTextValues would fail on the null field.
        if (!this.se_Settings.get("User").equals("?"))
        {
            /* var */
            long lng_Time = System.currentTimeMillis();
            /* init handler */
            this.init_Handler();
            /* autotext */
            this.atv_AutotextValues = this.init_TextResources();
            /* open message */
            Ext.out(Str.combine("Schema, Database and Workbench done ", (System.currentTimeMillis() - lng_Time)));
        }
    }
    // =================================================================================================================
    // modify/implement in project variant of main Controller class:
    /**
     * Create and return a new designated back stack (stack for the back steps performed by the user). *MUST* be implemented in project specific class!
     */
    protected abstract UIBackStack init_NewBackStack();

    /**
     * Create and return a new synchronization preaction. *MUST* be implemented in project specific class!
     */
    protected abstract Synchronization.PreSyncAction init_PreSyncAction();

    /**
     * Create and return a new synchronization post action. *MUST* be implemented in project specific class!
     */
    protected abstract Synchronization.PostSyncAction init_PostSyncAction();

    /**
     * Create and return the database object (the main database of the workbench). *MUST* be implemented in project specific class!
     */
    protected abstract Database init_Database();

    /**
     * Create and return the storage database object. *MUST* be implemented in project specific class!
     */
    protected abstract Database init_Storage();

    /**
     * Create and return the text resources. Autotext values are provided globally throughout the app. *MUST* be implemented in project specific class!
     */
    protected abstract TextResources init_TextResources();

    /**
     * Instantiate and register the UI modules. *MUST* be implemented in project specific class!
     */
    protected abstract void init_UIModules(boolean userEnabled);

    /**
     * Create and register the "handlers". *MUST* be implemented in project specific class!
     */
    protected abstract void init_Handler();

    /**
     * Updates the menu for the given UI mode (implemented in project Controller).
     */
    public abstract void setUIModeMenu(UIMode actMode);

    /**
     * Called when a back step has nowhere left to go (implemented in project Controller).
     */
    public abstract void onCloseRequest();

    /**
     * Stub, search for updates on program files, resources and so forth (implemented in project Controller)
     */
    @Deprecated
    protected void init_ScanForUpdates()
    {
    }

    // =================================================================================================================
    // get-Methods:
    /**
     * Returns main activity class.
     *
     * @return App
     */
    public App getApp()
    {
        return App.getInstance();
    }

    /**
     * Returns settings object.
     *
     * @return Settings
     */
    public Settings getSettings()
    {
        return this.se_Settings;
    }

    /**
     * Automatic values, to be applied on hardcoded values.
     *
     * @param c the object the values are requested for
     * @return JsonObjectStore
     */
    public JsonObjectStore getAutoTextValues(Object c)
    {
        // Throws while no user is logged in, as the text resources are then null.
        return this.atv_AutotextValues.getStore(c);
    }

    /**
     * Returns current user ref.
     *
     * @return User
     */
    public User getUser()
    {
        return this.su_User;
    }

    /**
     * Returns String from main activity class with the given id.
     *
     * @param int_TxtID the id of the string.
     * 
     * @return String
     */
    public String getString(int int_TxtID)
    {
        return App.getResString(int_TxtID);
    }

    /**
     * Returns Array of Strings from main activity class with the given id.
     *
     * @param int_TxtIDs the ids of the strings.
     * 
     * @return String[]
     */
    public String[] getStrings(int... int_TxtIDs)
    {
        return App.getResStrings(int_TxtIDs);
    }

    /**
     * Returns database of the current user.
     *
     * @return Database
     */
    public Database getDatabase()
    {
        return this.db_Main;
    }

    /**
     * Returns storage of the current user.
     *
     * @return Database
     */
    public Database getStorage()
    {
        return this.db_Storage;
    }

    /**
     * Returns sync preaction of current controller.
     *
     * @return Synchronization.PreSyncAction
     */
    public Synchronization.PreSyncAction getPreSyncAction()
    {
        return this.psa_BeforSync;
    }

    /**
     * Returns sync postaction of current controller.
     *
     * @return Synchronization.PostSyncAction
     */
    public Synchronization.PostSyncAction getPostSyncAction()
    {
        return this.psa_AfterSync;
    }

    /**
     * Returns device object.
     *
     * @return Device
     */
    public Device getDevice()
    {
        return this.dvc_Main;
    }

    /**
     * Returns file system object.
     *
     * @return FileSystem
     */
    public FileSystem getDeviceFileSystem()
    {
        return this.getDevice().getFileSystem();
    }

    /**
     * Returns back stack of app.
     *
     * @return UIBackStack
     */
    public UIBackStack getBackStack()
    {
        return this.stc_UIBackSteps;
    }

    /**
     * Returns the class name of the UI module registered for the mode, or of the empty module.
     *
     * @return String
     */
    public String getUIModule(UIMode idx_UIModuleID)
    {
        String clz = this.hmp_UIModules.get(idx_UIModuleID);
        // Modes with no registered module fall back to the empty module instead of failing.
        return clz != null ? clz : UI_EmptyModule.class.getName();
    }

    /**
     * Returns the current active UI stage.
     *
     * @return UIStage
     */
    public UIStage getCurrentUIStage()
    {
        return this.uis_Current;
    }

    public UIStage getNextCurrentUIStage()
    {
        return this.uis_Next_Current;
    }

    public UIStage getFocusedUIStage()
    {
        // Returns the target stage, which is the focused one even before the switch completes.
        return this.uis_Next_Current;
    }

    /**
     * Returns the current active UI Step Type.
     *
     * @return Controler.UIStepType
     */
    public UIStepType getCurrentUIStepType()
    {
        return this.ust_Current;
    }

    public UIStepType getNextCurrentUIStepType()
    {
        return this.ust_Next_Current;
    }

    /**
     * Returns the current active UI Module.
     *
     * @return UIModule
     */
    public UIModule getActiveUIModule()
    {
        return this.uim_Current;
    }

    /**
     * Returns if current UI Step in Array is the desired one.
     *
     * @param ust_Desiered the desired UIStep
     * 
     * @return boolean
     */
    public boolean getCurrentUIStepType(UIStepType... ust_Desiered)
    {
        // True if the current step type is any of the given ones; false for an empty argument
        // list.
        for (UIStepType ust_Current : ust_Desiered)
        {
            if (ust_Current == this.getCurrentUIStepType())
                return true;
        }
        return false;
    }

    public Controler setUser(User user)
    {
        this.su_User = user;
        return this;
    }

    public Controler setBackStack(UIBackStack backStack)
    {
        this.stc_UIBackSteps = backStack;
        return this;
    }

    public Controler setCurrentUIStage(UIStage stage)
    {
        this.uis_Current = stage;
        return this;
    }

    /**
     * Is application in auto sync mode.
     *
     * @return boolean
     */
    public boolean isInAutoSyncMode()
    {
        return this.bln_AutoSync;
    }

    /**
     * Stopp auto sync mode.
     *
     * @return Controler
     */
    public Controler stopAutoSyncMode()
    {
        this.bln_AutoSync = false;
        return this;
    }

    /**
     * Reset Databaseconnection of main controller from database schema.
     *
     * @return Controler
     */
    public Controler reconnectDatabase()
    {
        this.db_Main = this.init_Database();
        return this;
    }

    /**
     * Reset storage connection of main controller.
     *
     * @return Controler
     */
    public Controler reconnectStorage()
    {
        this.db_Storage = this.init_Storage();
        return this;
    }

    /**
     * Reset Databaseconnection of main controller from database schema for storage and database.
     *
     * @return Controler
     */
    public Controler reconnect()
    {
        // Both handles are closed before new ones are made; this throws if either was never
        // opened.
        this.db_Main.close();
        this.db_Storage.close();
        this.db_Main = this.init_Database();
        this.db_Storage = this.init_Storage();
        return this;
    }

    /**
     * Synchronizes the main database in a background task.
     *
     * @return Controler
     */
    public Controler synchronizeDatabase(Synchronization.SyncAction sca_Action)
    {
        // Returns at once; the sync runs in a background task named for it.
        Ext.fxTask("fx:synchronizeDatabase", t -> synchronizeDatabaseThreadLess(sca_Action));
        return this;
    }

    /**
     * Synchronizes the main database on the calling thread.
     * 
     * @param sca_Action action run after the synchronization
     */
    public void synchronizeDatabaseThreadLess(Synchronization.SyncAction sca_Action)
    {
        try
        {
            // Skips silently without internet or while another sync holds the global lock;
            // sca_Action is then never called.
            if (this.getDevice().hasInternet() && !Synchronization.SyncLock)
            {
                /* sync pre */
                if (this.psa_BeforSync != null)
                {
                    // The pre-sync action is optional; the post-sync action below is called
                    // without a null check.
                    this.psa_BeforSync.onSyncReady(this.getDatabase());
                }
                /* do Sync */
                this.getDatabase().getSync().setParameters(this.getUser(), this.getSettings()).setSyncAction(succ ->
                {
                    /* sync post */
                    this.getPostSyncAction().onSyncComplete(this.getDatabase());
                    // Runs in the sync completion callback, after the post-sync action, with the
                    // success flag.
                    sca_Action.run(succ);
                }).synchronize();
            }
        }
        catch (Exception ex)
        {
            ExceptionHandler.handle(ex);
        }
    }

    /**
     * Synchronizes the storage database in a background task.
     *
     * @return Controler
     */
    public Controler synchronizeStorage(Synchronization.SyncAction sca_Action)
    {
        Ext.fxTask("fx:synchronizeStorage", t ->
        {
            if (this.getDevice().hasInternet() && !Synchronization.SyncLock)
            {
                // The storage sync version comes from the "Database.http.Storage" setting.
                this.getStorage().getSync().setParameters(this.getUser(), this.getSettings()).setVersion(this.getSettings().get("Database.http.Storage")).setSyncAction(sca_Action).synchronize();
            }
        });
        return this;
    }

    /**
     * Synchronizes and updates the storage database in a background task.
     *
     * @return Controler
     */
    public Controler synchronizeStorageAndUpdate(Task.ProgressHandler ph_Handler, Synchronization.SyncAction sca_Action)
    {
        Ext.fxTask("fx:synchronizeStorage", t ->
        {
            if (this.getDevice().hasInternet() && !Synchronization.SyncLock)
            {
                // Same as synchronizeStorage, but also updates the storage database and reports
                // progress to ph_Handler.
                this.getStorage().getSync().setParameters(this.getUser(), this.getSettings()).setVersion(this.getSettings().get("Database.http.Storage")).setSyncAction(sca_Action).synchronizeUpdateDb(ph_Handler, false);
            }
        });
        return this;
    }

    /**
     * Clear all navigational information (backstack, current module, current uimode, current mode type(switch, normal, jump, ...)) and closes databases (save data) and finishes the app.
     */
    public void closeApp()
    {
        try
        {
            // clear uinavigation
            this.stc_UIBackSteps.clear();
            this.uis_Current = null;
            this.ust_Current = null;
            // close save databases
            if (this.getDatabase() != null) this.getDatabase().close();
            // Databases are closed before the app finishes so pending data is saved.
            if (this.getStorage() != null) this.getStorage().close();
            // close clockwork
            if (ClockWork.getInstance() != null) ClockWork.getInstance().interrupt();
            // finish app
            this.getApp().finishAndRemoveTask();
        }
        catch (Exception ex)
        {
            // Any failure skips the remaining steps, including finishing the app.
            ExceptionHandler.handle(ex);
        }
    }

    /**
     * Recreates the app (creates all modules, ui, etc. in the mainactivity).
     */
    public void restartApp()
    {
        this.getApp().recreate();
    }

    /**
     * Register a new UI module (id, class implementation).
     */
    protected void addUIModule(UIMode idx_UIModuleID)
    {
        // The mode maps to its own class name; registering a mode again replaces the entry.
        this.hmp_UIModules.put(idx_UIModuleID, idx_UIModuleID.getClassName());
    }

    /**
     * Switch to previous module in UIBackstack if possible (synchronized switch back (back lock))
     */
    public synchronized void setUIModeBackSwipe()
    {
        // A second call while a back step is running is ignored rather than queued.
        if (!this.bln_BackLock)
        {
            this.bln_BackLock = true;
            // With an empty back stack, screens other than the entry point, login and update fall
            // back to the entry point; on those three the swipe does nothing.
            if (!this.getBackStack().isEmpty())
            {
                this.setUIMode(UIStepType.BACK, this.getBackStack().pop());
            }
            else if (this.uis_Current != null && this.uis_Current.getMode() != UIMode.ENTRYPOINT && this.uis_Current.getMode() != UIMode.LOGIN && this.uis_Current.getMode() != UIMode.UPDATE)
            {
                this.setUIMode(UIStepType.SWITCH, UIMode.ENTRYPOINT);
            }
            // Not reset if setUIMode throws, which would then block every later back step.
            this.bln_BackLock = false;
        }
    }

    /**
     * Switch to previous module in UIBackstack if possible (synchronized switch back (back lock))
     */
    public synchronized void setUIModeBackStep()
    {
        if (!this.bln_BackLock)
        {
            this.bln_BackLock = true;
            // The update screen ignores back steps so it cannot be left before it finishes.
            if (this.uis_Current != null && this.uis_Current.getMode() == UIMode.UPDATE)
            {
                // do not react
            }
            else if (!this.getBackStack().isEmpty())
            {
                this.setUIMode(UIStepType.BACK, this.getBackStack().pop());
            }
            else if (this.uis_Current == null)
            {
                // do not react, no module has reported ready yet
            }
            else if (this.uis_Current.getMode() != UIMode.ENTRYPOINT && this.uis_Current.getMode() != UIMode.LOGIN && this.uis_Current.getMode() != UIMode.UPDATE)
            {
                this.setUIMode(UIStepType.SWITCH, UIMode.ENTRYPOINT);
            }
            else
            {
                // Only reached on the entry point or login with nothing left to go back to.
                this.onCloseRequest();
            }
            this.bln_BackLock = false;
        }
    }

    /**
     * Switches to current UI Mode step (i.e., to renew it)
     */
    public void setUIModeRefresh()
    {
        // RESTORE sets no animation and leaves the back stack as it is.
        this.setUIMode(UIStepType.RESTORE, this.getCurrentUIStage());
    }

    /**
     * Sets the main UI Mode.
     *
     * @param uis_Next the stage representing the desired mode
     */
    public void setUIModeNormal(UIStage uis_Next)
    {
        this.setUIMode(UIStepType.NORMAL, uis_Next);
    }

    /**
     * Sets the main UI Mode.
     *
     * @param idx_NextUIModule the desired mode
     */
    public void setUIMode(UIMode idx_NextUIModule)
    {
        this.setUIMode(UIStepType.NORMAL, idx_NextUIModule);
    }

    /**
     * Sets the main UI Mode.
     *
     * @param ust_UIStepType the desired UI step type
     * @param idx_NextUIModuleID the desired mode
     */
    public void setUIMode(UIStepType ust_UIStepType, UIMode idx_NextUIModuleID)
    {
        this.setUIMode(ust_UIStepType, new UIStage(idx_NextUIModuleID));
    }

    /**
     * Sets the main UI Mode.
     *
     * @param ust_NextType the desired UI step type
     * @param uis_Next the stage representing the desired mode
     */
    public synchronized void setUIMode(UIStepType ust_NextType, UIStage uis_Next)
    {
        // A module is a Fragment, which may only be made on the main thread: a call from a sync
        // or worker thread switches there.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            UI.post(() -> this.setUIMode(ust_NextType, uis_Next));
            return;
        }
        /* var */
        Var<UIStage> uis_NextTemp = new Var<>(uis_Next);
        Ext.out(ust_NextType + " " + uis_NextTemp.getValue().getMode());
        if (App.getFlavorDebugEnabled())
        {
            try
            {
                // In debug builds every step is appended to the stack log; a failed write does not
                // stop navigation.
                RTMain.append(RTFiles.Files.STACKLOG.getFile(App.getControler()), Str.combine("\n", Dcx.getCurrentSQLTimestampe(), " | ", ust_NextType, "\n", uis_NextTemp.getValue()));
            }
            catch (Exception ex)
            {
                ExceptionHandler.handle(ex);
            }
        }
        Var<Integer> int_AnimEnter = new Var<>(android.R.animator.fade_in);
        Var<Integer> int_AnimExit = new Var<>(android.R.animator.fade_out);
        /* set parameters for transition animations */
        switch (ust_NextType)
        {
        case NORMAL:
            /* set animations */
            if (this.uis_Current != null)
            {
                // A normal step pushes the leaving stage so BACK can return to it; the first step
                // has nothing to push.
                this.getBackStack().push(this.uis_Current);
            }
            int_AnimEnter.setValue(R.anim.fragment_slide_left_enter);
            int_AnimExit.setValue(R.anim.fragment_slide_left_exit);
            break;
        case BACK:
            /* set animations */
            int_AnimEnter.setValue(R.anim.fragment_slide_right_enter);
            int_AnimExit.setValue(R.anim.fragment_slide_right_exit);
            /* BackStepListener */
            this.uim_Current.getOnBackStepListener().run(this.uim_Current);
            break;
        case SWITCH:
            /* start with a fresh back stack */
            this.setBackStack(this.init_NewBackStack());
            break;
        default:
            break;
        }
        // REINIT reloads the stores but keeps the navigation, then continues with login.
        if (uis_NextTemp.getValue().is(UIMode.REINIT))
        {
            /* keep navigation parts and reinit only the stores */
            this.init(true, true);
            /* continue with login */
            uis_NextTemp.setValue(UIStage.set(UIMode.LOGIN));
        }
        /* start or further steps */
        if (uis_NextTemp.getValue().is(UIMode.START))
        {
            // START jumps to language selection, then login, then update, whichever comes first is
            // still needed; "?" marks an unset value.
            if (this.getSettings().get("Language").equals("?"))
            {
                this.setUIMode(UIStepType.JUMP, UIMode.LANGUAGE_SELECTION);
            }
            else if (this.getSettings().get("User").equals("?"))
            {
                this.setUIMode(UIStepType.JUMP, UIMode.LOGIN);
            }
            else
            {
                this.setUIMode(UIStepType.JUMP, UIMode.UPDATE);
            }
        }
        else if (uis_NextTemp.getValue().is(UIMode.LAUNCH))
        {
            // LAUNCH reloads the stores and opens the entry point; the recursive call handles the
            // display.
            this.init(true, true);
            this.setUIMode(UIStepType.JUMP, UIMode.ENTRYPOINT);
        }
        else
        {
            try
            {
                /* set current steptype and mode */
                this.ust_Next_Current = ust_NextType;
                this.uis_Next_Current = uis_NextTemp.getValue();
                /* inactivate current module (i.e., no more triggers) */
                if (this.uim_Current != null)
                {
                    // Marked obsolete first so the leaving module ignores triggers while the new
                    // one loads.
                    this.uim_Current.setAsObsolete(true);
                }
                /* clear input focus */
                this.clearFocus();
                /* Prepare new and switch */
                this.uim_Current = UIModule.init(this.getUIModule(this.uis_Next_Current.getMode()), mod -> //
                {
                    /* set current steptype and mode */
                    this.ust_Current = this.ust_Next_Current;
                    this.uis_Current = this.uis_Next_Current;
                }).setProperties(this.uis_Next_Current.getProperties());
                /* update menu */
                this.setUIModeMenu(this.uis_Next_Current.getMode());
                /* switch */
                this.getApp().getSupportFragmentManager()//
                        .beginTransaction()//
                        .setCustomAnimations(int_AnimEnter.getValue(), int_AnimExit.getValue())//
                        .replace(R.id.lay_main_e2_content_fr_host, this.uim_Current)//
                        .commitAllowingStateLoss();
            }
            catch (Exception ex)
            {
                ExceptionHandler.handle(ex);
            }
        }
        // Runs after every step, including the recursive ones started for START and LAUNCH.
        Ram.cleanUp();
    }

    /**
     * Clears any focus from input fields
     */
    protected void clearFocus()
    {
        View v_Temp = this.getApp().getCurrentFocus();
        if (v_Temp != null)
        {
            try
            {
                if (v_Temp.getOnFocusChangeListener() != null)
                {
                    // The focused view's listener is told it lost focus first so pending input
                    // handling runs before the switch.
                    v_Temp.getOnFocusChangeListener().onFocusChange(v_Temp, false);
                }
            }
            catch (Exception ex)
            {
                ExceptionHandler.handle(ex);
            }
            try
            {
                InputMethodManager inm_Manager = (InputMethodManager) this.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Each step has its own guard so a failing listener does not keep the keyboard
                // open.
                inm_Manager.hideSoftInputFromWindow(this.getApp().getCurrentFocus().getWindowToken(), 0);
            }
            catch (Exception ex)
            {
                ExceptionHandler.handle(ex);
            }
        }
    }

    /**
     * Enum for Steptype in UIApp.
     */
    public enum UIStepType
    {
        /** The BACK. */
        BACK,

        /** The NORMAL. */
        NORMAL,

        /** The JUMP. */
        JUMP,

        /** The RESTORE */
        RESTORE,

        /** The SWITCH. */
        SWITCH,

        /** The REBUILD. */
        REBUILD
    }
}
