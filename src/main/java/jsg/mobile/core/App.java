/*
 * Runs the app's only activity. onCreate installs the crash handler, inflates the main layout and
 * builds the drawer toggle and swipe listener. It then creates the controller and either restores
 * the back stack saved by a crash relaunch or jumps to the start screen. The static accessors read
 * the activity through AppContext, so they depend on onCreate having called AppContext.setSelf,
 * and the flavor getters forward to abstract hooks that a project subclass implements. The static
 * InactiveSince timestamp is cleared by any user interaction and set on pause, which gives
 * getInActiveTime.
 */
package jsg.mobile.core;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Stack;

import jsg.mobile.BuildConfig;
import jsg.mobile.R;
import jsg.mobile.core.app.ClockWork;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.system.Flx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.FX;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIBackStack;
import jsg.mobile.core.ui.UIMode;
import jsg.mobile.core.ui.adapter.NavDrawerToggle;
import jsg.mobile.core.ui.adapter.SwipeListener;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.core.ui.views.ProgressIcon;

/**
 * The only activity: main window (toolbar, fragment host, drawer), start-up of the controller and
 * the app-wide access to resources and flavor values. The flavor values come from the project
 * class (e.g. jsg.mobile.Abacus) through the abstract hooks.
 */
public abstract class App extends AppCompatActivity
{

    /**
     * Platform API level of the running device, read once when the class loads.
     */
    public static final int API = Build.VERSION.SDK_INT;

    /** Key of the stored user files (Str.encrypt). */
    public static final String CRYPT_KEY = "jsg.mobile.core.App";

    /** Set once the first loading has finished (UIModule_a_UpdateSystem). */
    protected static volatile boolean Instantiated;

    /** Time the user left the app; 0 while the user is active. */
    protected static volatile long InactiveSince;

    // ~FELDER

    protected Controler ctr_Main;
    /**
     * Set only in onCreate, from the top element of a decoded crash-relaunch stack.
     */
    protected int int_LastRestart;
    protected DrawerLayout dl_Main;
    protected NavDrawerToggle ndt_Toggle;
    protected Toolbar tb_Main;
    protected ProgressIcon pi_Sync;
    protected LinearView lv_Menu;
    /**
     * Emptied and refilled by showAngryPopup and showOverlay; each is GONE while it holds nothing.
     */
    protected ViewGroup lay_Popup, lay_Overlay;
    protected View lay_Progress;
    /**
     * Gets every touch from dispatchTouchEvent before the child views do, so a fling is seen over
     * any content.
     */
    protected SwipeListener swl_Content;


    /* ======================================== Lifecycle ======================================== */

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come first, because getInstance and every static accessor read the activity from
        // AppContext.
        AppContext.setSelf(this);
        // The handler gets the concrete project class from getClass(), not App itself.
        GloabelExceptionHandler geh_Crash = new GloabelExceptionHandler(this, getClass());
        // Each crash first writes its report (the crash-report card uploads it).
        GloabelExceptionHandler.registerHandler(GloabelExceptionHandler.class, geh_Crash::saveErrorContext);
        // As the default handler it receives uncaught exceptions from every thread that has no
        // handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(geh_Crash);

        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings unless
        // the flavor allows them.
        if (!getFlavorScreenShotsEnabled())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The layout must be set before the findViewById calls below; without it they return null.
        setContentView(R.layout.lay_main);
        dl_Main = findViewById(R.id.lay_main_dl_main);
        tb_Main = findViewById(R.id.lay_main_e1_toolbar_tb_main);
        pi_Sync = findViewById(R.id.lay_main_e1_toolbar_pi_sync);
        lv_Menu = findViewById(R.id.lay_main_e3_drawer_lv_menu);
        lay_Popup = findViewById(R.id.lay_main_e2_content_fr_popup);
        lay_Overlay = findViewById(R.id.lay_main_e2_content_fr_overlay);
        lay_Progress = findViewById(R.id.lay_main_e2_content_lay_progress);
        ((ImageView) findViewById(R.id.lay_main_e3_drawer_img_logo)).setImageResource(getMenuLogoResID());
        // A fling to the right steps back (SwipeListener leaves the left edge to the drawer).
        swl_Content = new SwipeListener(this, swipe -> false, swipe -> {
            getControler().setUIModeBackSwipe();
            return true;
        });

        // The toggle ties the toolbar's home button to the drawer; as a drawer listener it
        // receives the close events that closeDrawerAndExecute waits for, and syncState matches
        // its icon to the drawer's current state.
        ndt_Toggle = new NavDrawerToggle(this, dl_Main, tb_Main, R.string.drw__txt_open, R.string.drw__txt_close);
        dl_Main.addDrawerListener(ndt_Toggle);
        ndt_Toggle.syncState();

        // The controller's init already reads App.getInstance() (files, settings, flavor values).
        AppContext.setControler(ctr_Main = createControler());
        ClockWork.init(this);

        // After a crash GloabelExceptionHandler relaunches with the serialized back stack as the
        // intent action, the restart count pushed last.
        String str_Action = getIntent().getAction();
        // A normal launch carries ACTION_MAIN or no action; any other action string is taken as an
        // encoded saved stack.
        if (str_Action != null && !Intent.ACTION_MAIN.equals(str_Action))
        {
            // A decode giving null or an empty stack falls through to the normal start below.
            Stack<String> stc_Saved = Flx.decodeBASE64(str_Action);
            if (stc_Saved != null && !stc_Saved.isEmpty())
            {
                // The restart count is on top because it was pushed last; popping it leaves only
                // screen entries for parseStack. For example, a stack A, B, "2" gives
                // int_LastRestart 2 and the entries A, B.
                int_LastRestart = Str.toInt(stc_Saved.pop());
                UIBackStack stc_Restored = UIBackStack.parseStack(stc_Saved, ctr_Main);
                if (stc_Restored != null && !stc_Restored.isEmpty())
                {
                    // Back on the screen of the crash, the ones before it on the back stack.
                    ctr_Main.setBackStack(stc_Restored);
                    // pop removes the crashed screen from the restored stack, so it is rebuilt as
                    // the current mode while the entries under it remain as back steps.
                    getControler().setUIMode(Controler.UIStepType.REBUILD, stc_Restored.pop());
                    // Returning here skips the jump to START.
                    return;
                }
            }
        }

        // Reached on a normal start and also when a saved stack could not be restored.
        getControler().setUIMode(Controler.UIStepType.JUMP, UIMode.START);
    }


    /**
     * The active module returns true to let the back step go ahead and false to keep it for
     * itself; with no active module the step always happens.
     */
    @Override
    public void onBackPressed()
    {
        // The screen shown may keep the step for itself (the camera shows its last shot first).
        if (getControler().getActiveUIModule() == null || getControler().getActiveUIModule().onBackPressed())
            getControler().setUIModeBackStep();
    }


    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        // The platform calls this before it dispatches any key, touch or trackball event, so every
        // interaction restarts the inactivity clock at 0.
        InactiveSince = 0;
    }


    @Override
    protected void onPause()
    {
        super.onPause();
        // The clock starts when the activity leaves the foreground and runs until the next
        // interaction.
        InactiveSince = System.currentTimeMillis();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // The detector sees every event first, but its result is ignored, so normal dispatch to
        // the views always follows.
        swl_Content.getGestureDetector().onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


    /* ======================================== App-wide access ======================================== */

    public static App getInstance()
    {
        // The activity that onCreate registered with AppContext.setSelf.
        return AppContext.getAC();
    }


    public static Controler getControler()
    {
        return AppContext.getControler();
    }


    public static String getResString(int int_ID, Object... arr_Args)
    {
        // Without arguments the plain getString is used, so a resource is formatted only when
        // arguments are given.
        return arr_Args.length == 0 ? getInstance().getString(int_ID) : getInstance().getString(int_ID, arr_Args);
    }


    public static String[] getResStrings(int... arr_IDs)
    {
        // Each ID is resolved without format arguments, and the result keeps the order of the IDs.
        String[] arr_Result = new String[arr_IDs.length];
        for (int i = 0; i < arr_IDs.length; i++)
            arr_Result[i] = getResString(arr_IDs[i]);
        return arr_Result;
    }


    public static float getDimen(int int_ID)
    {
        return getInstance().getResources().getDimension(int_ID);
    }


    public static int getDimenAsInt(int int_ID)
    {
        // getDimensionPixelSize rounds to whole pixels and gives at least 1 for a non-zero size,
        // while getDimension returns the unrounded float.
        return getInstance().getResources().getDimensionPixelSize(int_ID);
    }


    public static float getDisplayDensity()
    {
        // Factor from dp to px: 2.0 on a 320 dpi screen, so 16dp is 32px.
        return getInstance().getResources().getDisplayMetrics().density;
    }


    /** Colour value of a colour resource. */
    public static int getInt(int int_ColorID)
    {
        return ContextCompat.getColor(getInstance(), int_ColorID);
    }


    /** true keeps the current orientation, false releases it. */
    public static void lockRotation(boolean bln_Lock)
    {
        App app = getInstance();
        UI.post(() -> app.setRequestedOrientation(bln_Lock ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
    }


    /** Sleeps without a checked exception; an interrupt stays set for the caller's loop. */
    public static void sleep(long lng_Millis)
    {
        try
        {
            Thread.sleep(lng_Millis);
        }
        catch (InterruptedException e)
        {
            // Catching InterruptedException clears the flag, so it is set again here.
            Thread.currentThread().interrupt();
        }
    }


    public static boolean isInstantiated()
    {
        return Instantiated;
    }


    public static void setInstantiated(boolean bln_Instantiated)
    {
        Instantiated = bln_Instantiated;
    }


    /** Milliseconds since the user left the app; 0 while the user is active. */
    public static long getInActiveTime()
    {
        // For example, a user who left at 10000 and is read at 25000 gives 15000 ms.
        return InactiveSince == 0 ? 0 : System.currentTimeMillis() - InactiveSince;
    }


    public static void close()
    {
        getControler().closeApp();
    }


    public static String getAdminPassword()
    {
        return getInstance().getFlavorAdminPassword();
    }


    /* ======================================== Flavor values ======================================== */

    public static String getFlavorDatabaseAPI() { return getInstance().getFlavorVersionDatabaseAPI(); }

    /**
     * Each static flavor getter forwards to the project hook with the matching getFlavorVersion
     * name on the registered activity.
     */
    public static String getFlavorDatabaseLoginScript() { return getInstance().getFlavorVersionDatabaseLoginScript(); }

    public static String getFlavorDatabaseTablePrefix() { return getInstance().getFlavorVersionDatabaseTablePrefix(); }

    public static String getFlavorDatabaseVersion() { return getInstance().getFlavorVersionDatabaseVersion(); }

    public static boolean getFlavorDebugEnabled() { return getInstance().getFlavorVersionDebugEnabled(); }

    public static String getFlavorExternName() { return getInstance().getFlavorVersionExternName(); }

    public static String getFlavorLastPackageID() { return getInstance().getFlavorVersionLastPackageID(); }

    public static String getFlavorName() { return getInstance().getFlavorVersionName(); }

    public static boolean getFlavorStorageEnabled() { return getInstance().getFlavorVersionStorageEnabled(); }

    public static String getFlavorStorageVersion() { return getInstance().getFlavorVersionStorageVersion(); }

    public static String getFlavorSynchronizationVersion() { return getInstance().getFlavorVersionSynchronizationVersion(); }

    public static String getFlavorUserPrefix() { return getInstance().getFlavorVersionUserPrefix(); }


    /* ======================================== Main window ======================================== */

    /** Shows or hides the progress layer over the content; the tag only names the caller. */
    public void showProgress(String str_Tag, boolean bln_Show)
    {
        // Calls with different tags are not counted against each other: the latest call decides,
        // so one caller's hide also ends another caller's show.
        UI.post(() -> lay_Progress.setVisibility(bln_Show ? View.VISIBLE : View.GONE));
    }


    /** Shows a hint over the content: a String as text, a View as given; null hides it. */
    public void showAngryPopup(Object obj_Content)
    {
        UI.post(() -> {
            // The container is emptied first, so a new call replaces the previous hint and at most
            // one is shown.
            lay_Popup.removeAllViews();
            if (obj_Content instanceof View)
            {
                // A view that already has a parent makes addView throw.
                lay_Popup.addView((View) obj_Content);
            }
            else if (obj_Content != null)
            {
                // Any other non-null object is shown through its toString.
                TextView tv_Text = new TextView(this);
                tv_Text.setText(obj_Content.toString());
                lay_Popup.addView(tv_Text);
            }
            lay_Popup.setVisibility(obj_Content == null ? View.GONE : View.VISIBLE);
        });
    }


    /** Shows a view over the whole content (the camera); null removes it. */
    public void showOverlay(View v_Overlay)
    {
        UI.post(() -> {
            // A new overlay replaces the previous one and fills the whole container.
            lay_Overlay.removeAllViews();
            if (v_Overlay != null)
                lay_Overlay.addView(v_Overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lay_Overlay.setVisibility(v_Overlay == null ? View.GONE : View.VISIBLE);
        });
    }


    public SwipeListener getSwipeListener()
    {
        return swl_Content;
    }


    /** Runs the action once the drawer is closed, at once if it is not open. */
    public void closeDrawerAndExecute(FX fx_Action)
    {
        // With the drawer closed, the action runs at once on the caller's thread, with 0 as its
        // argument.
        if (!dl_Main.isDrawerOpen(GravityCompat.START))
        {
            fx_Action.f(0);
            return;
        }
        // The action is queued on the toggle before the close starts, so it can run once the
        // drawer has closed.
        ndt_Toggle.addCloseAction(fx_Action);
        dl_Main.closeDrawers();
    }


    public LinearView getMainMenu()
    {
        return lv_Menu;
    }


    public ProgressIcon getSyncProgressIcon()
    {
        return pi_Sync;
    }


    public Toolbar getToolbar()
    {
        return tb_Main;
    }


    public String getAppVersion()
    {
        return BuildConfig.VERSION_NAME;
    }


    /** Restarts after crashes so far; 0 on a normal start. */
    public int getLastRestart()
    {
        return int_LastRestart;
    }


    // INTERFACE

    public interface OnActivityResultListener
    {
        /**
         * Receives the result of an activity started for a result, as Device.startCamera does.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }


    /* ======================================== Project hooks ======================================== */

    protected abstract Controler createControler();

    /**
     * Drawable for the drawer's logo, set once in onCreate.
     */
    protected abstract int getMenuLogoResID();

    public abstract String getFlavorVersionVarianteIndicator();

    public abstract String getFlavorVersionLastPackageID();

    public abstract String getFlavorVersionName();

    public abstract String getFlavorVersionExternName();

    public abstract String getFlavorVersionUserPrefix();

    /**
     * The only hook that takes the controller as an argument.
     */
    public abstract String getFlavorVersionUpdateLocation(Controler controler);

    public abstract String getFlavorVersionDatabaseVersion();

    public abstract String getFlavorVersionDatabaseLoginScript();

    public abstract String getFlavorVersionSynchronizationVersion();

    public abstract String getFlavorVersionStorageVersion();

    public abstract String getFlavorVersionDatabaseTablePrefix();

    public abstract String getFlavorVersionDatabaseAPI();

    public abstract boolean getFlavorVersionStorageEnabled();

    public abstract boolean getFlavorVersionTrackLocationEnabled();

    public abstract boolean getFlavorVersionDebugEnabled();

    /**
     * Read in onCreate before the layout is set; false makes the window secure.
     */
    public abstract boolean getFlavorScreenShotsEnabled();

    public abstract String getFlavorVersionUTCURL();

    public abstract String getFlavorAdminPassword();
}
