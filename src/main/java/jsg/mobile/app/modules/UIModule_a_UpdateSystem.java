/*
 * Startup screen that checks the database version, runs a sync if needed and then hands over to
 * the app. On entry, startUpdateProcess runs on a background thread. It looks for a DB_VERSION row
 * matching the flavor version and, unless the app is already instantiated, synchronizes when no
 * sync is locked and the last one is older than fifteen minutes. It then posts
 * startAppLoadingProcess to the UI thread. That method runs the post-sync action and recreates
 * local storage when its version row is missing. It then marks the app instantiated and jumps to
 * LAUNCH. Sync progress reaches the bar and row count through update, and all log lines collect in
 * sb_Log.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.Synchronization;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.observation.InternalProcess;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIMode;
import jsg.mobile.core.ui.UIModule;

public class UIModule_a_UpdateSystem extends UIModule implements InternalProcess.ProcessFollower
{
    protected ProgressBar pbr_Sync;
    protected TextView tv_Log, tv_RowCount;
    protected StringBuilder sb_Log;
    /**
     * bln_Update_Db stays true when no DB_VERSION row matches the flavor version, and it selects
     * synchronizeUpdateDb over a plain synchronize.
     */
    protected boolean bln_Update_Db, bln_FirstSync, bln_LastSync;

    @Override
    public <U extends UIModule> U init_Module(Controler c, LifeCircleAction a)
    {
        // The screen shows its own progress bar, so the shared overlay is turned off before the
        // base setup.
        setNoProgressOverlay(true);
        return super.init_Module(c, a);
    }

    @Override
    public String getDefaultToolbarTitle()
    {
        return null;
    }

    @Override
    public boolean hasPorperties()
    {
        return false;
    }

    @Override
    protected View init_Content(LayoutInflater LI)
    {
        return LI.inflate(R.layout.uim_a_updatesystem, null);
    }

    @Override
    protected void init_Views(View v_Content)
    {
        this.pbr_Sync = castView(R.id.uim_a_updatesystem_pbr_sync);
        this.tv_Log = castView(R.id.uim_a_updatesystem_tv_log);
        this.tv_RowCount = castView(R.id.uim_a_updatesystem_tv_rowcount);

        this.sb_Log = new StringBuilder();
    }

    @Override
    public <U extends UIModule> U enterModule()
    {
        // The version check and sync run off the UI thread; enterModule returns at once.
        Ext.fxThread("AppStartUpdateProcess", this::startUpdateProcess);
        return super.enterModule();
    }

    @Override
    protected void applyProperties()
    {
        super.applyProperties();
    }

    @Override
    public void update(InternalProcess ip_This)
    {
        UI.post(() ->
        {
            try
            {
                this.pbr_Sync.setMax((int) ip_This.getMaxProgress());
                this.pbr_Sync.setProgress((int) ip_This.getCurrentProgress());

                this.tv_RowCount.setText(Str.combine(ip_This.getCurrentProgress(),
                        "/", ip_This.getMaxProgress(),
                        "\t", ip_This.getLastState().getLabel()));
            }
            catch(Exception e)
            {
                // On a display error this screen stops following the sync process.
                InternalProcess.unregisterProcessFollower(App.getControler().getDatabase()
                        .getDatabaseType().getSyncProcessID(), "Uim:UpdateSystem:Sync");
            }
        });
    }

    protected void startUpdateProcess()
    {
        App.lockRotation(true);
        try
        {
            InternalProcess.registerProcessFollower(App.getControler().getDatabase()
                    .getDatabaseType().getSyncProcessID(), "Uim:UpdateSystem:Sync", this);

            this.sb_Log.append(Str.combine("Current Database Version: ", App.getFlavorDatabaseVersion(), "\n"));
            // An update is assumed until a matching version row is found.
            this.bln_Update_Db = true;

            for(Entity e : getControler().getDatabase().select("select * from DB_VERSION where VERSION = ",
                    App.getFlavorDatabaseVersion()))
            {
                // Log text is appended inside the posted block, so sb_Log and the TextView change
                // together on the UI thread.
                UI.post(() -> 
                        tv_Log.setText(sb_Log.append(e).append("\n").toString()));
                this.bln_Update_Db = false;
            }

            // An already instantiated app skips both the version-based sync and the time check and
            // goes straight to loading.
            if(App.isInstantiated())
            {
                getControler().getPostSyncAction().onSyncComplete(getControler().getDatabase());

                UI.post(this::startAppLoadingProcess);
                return;
            }
            else
            {
                UI.post(() -> tv_Log.setText(sb_Log.append("Start Sync\n").toString()));
                getApp().showProgress(getClass().getSimpleName() + ".applyProperties", false);
                // Syncs only when no sync holds the lock and more than 15 * 60 * 1000 = 900000 ms
                // have passed since Database.Last_Sync; a sync 10 minutes ago (600000 ms) is
                // skipped. A missing or non-numeric setting makes parseLong throw, which leads to
                // the catch below.
                if(! Synchronization.SyncLock && (System.currentTimeMillis() -
                        Long.parseLong(getControler().getSettings().get("Database.Last_Sync"))) >
                        15 * 60 * 1000l)
                {
                    Synchronization sync = getControler().getDatabase().getSync().setParameters
                            (getControler().getUser(), getControler().getSettings());

                    // A version mismatch runs the database update sync with an empty progress
                    // callback; otherwise a plain sync runs and its exceptions are dropped.
                    if(this.bln_Update_Db)
                    {
                        sync.synchronizeUpdateDb((now, max) -> {}, true);
                    }
                    else
                    {
                        try
                        {
                            sync.synchronize();
                        }
                        catch(Exception e){}
                    }


                }

                // The sync process is reported as complete at 100 of 100, whether or not a sync
                // ran here, so followers end with a full bar.
                InternalProcess.getProcessByName(App.getControler().getDatabase()
                        .getDatabaseType().getSyncProcessID()).update("Complete", "",
                        false, true, 100, 100);

                UI.post(this::startAppLoadingProcess);
            }
        }
        catch(Exception ex)
        {
            ExceptionHandler.handle(ex);
            // Even after an error the app continues to load rather than staying on this screen.
            UI.post(this::startAppLoadingProcess);
        }
    }

    protected void startAppLoadingProcess()
    {
        try
        {
            // The sync counts as successful when no last sync error is recorded.
            tv_Log.setText(sb_Log.append("Sync success: ").append(Synchronization.LastSyncError == null).append("\n").toString());

            tv_Log.setText(sb_Log.append("PostSyncAction").append("\n").toString());
            getControler().getPostSyncAction().onSyncComplete(getControler().getDatabase());
            tv_Log.setText(sb_Log.append("PostSyncAction done").append("\n").toString());

            if(App.getFlavorStorageEnabled())
            {
                // As with the database, storage is treated as changed until a row for the flavor
                // storage version is found.
                boolean b_HasChanged = true;
                for(Entity e : getControler().getStorage().select("select * from DB_VERSION where VERSION = ", App.getFlavorStorageVersion()))
                {
                    tv_Log.setText(sb_Log.append(e).append("\n").toString());
                    b_HasChanged = false;
                }

                if(b_HasChanged)
                {
                    // Resetting the last storage sync to 0, then closing, deleting and
                    // reconnecting the storage leaves a fresh file that the next sync treats as
                    // never synchronized.
                    getControler().getSettings().set("Database.Last_Sync_Storage", Str.valueOf(0));
                    getControler().getStorage().close();
                    getControler().getStorage().getFile().delete();
                    getControler().reconnectStorage();
                }
            }
        }
        catch(Exception ex)
        {
            ExceptionHandler.handle(ex);
        }
        // Runs even after an exception, so a later pass through startUpdateProcess takes the
        // instantiated path.
        App.setInstantiated(true);

        getControler().setUIMode(Controler.UIStepType.JUMP, UIMode.LAUNCH);
    }
}
