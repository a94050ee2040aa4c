/*
 * Gives job tests a running app against local HTTP servers and a set of user actions to drive it.
 * Each test's @Before starts both servers on ports the system picks and fakes a connected Wi-Fi
 * network. It then launches the app and writes the servers' addresses into the app's settings.
 * Every action helper ends in idle, which turns the main looper until no ExtThread is alive and
 * nothing is queued, so a test reads views and modes only after the work an action started has
 * finished. @After waits the same way before stopping the servers and databases.
 */
package jsg.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.sap.ultralitejni17.implementation.H2DbMgr;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedChoreographer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.Synchronization;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.ExtThread;
import jsg.mobile.core.ui.UIMode;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.views.edit.EditSearch;
import jsg.mobile.core.ui.views.form.FormItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.stubs.DistanceMatrixServer;
import jsg.mobile.stubs.SyncServer;

/**
 * Base of the job tests: starts the sync server stand-in (with its demo data) and the distance
 * stand-in on free loopback ports, launches the app through its launcher intent as on a fresh
 * install, on Wi-Fi, and points its settings at the two servers. Robolectric keeps the app's static
 * state from test to test, so what a new process starts with is reset at each launch; servers and
 * databases are stopped after each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppTest.ShadowWorkerChoreographer.class)
public abstract class AppTest
{
	/** The demo user of the sync server's data. */
	protected static final String USER = "1001", PASSWORD = "demo";

	protected SyncServer sync;
	protected HttpServer distance;
	protected Activity activity;

	/**
	 * The app makes views on its own threads too (cards, the sync error). Starting their animation
	 * there needs no looper on a device, but Robolectric's animation runner asks for the thread's
	 * Choreographer: such a thread gets the main thread's.
	 */
	@Implements(Choreographer.class)
	public static class ShadowWorkerChoreographer extends ShadowPausedChoreographer
	{
		@ForType(Choreographer.class)
		interface ChoreographerReflector
		{
			@Static
			@Direct
			Choreographer getInstance();
		}

		/**
		 * A thread with a looper gets its normal per-thread instance through the reflector, since
		 * calling Choreographer.getInstance() here would land back in this shadow. A worker thread
		 * without a looper gets the main thread's instance, so animation set up there is driven by
		 * the main looper that the tests idle.
		 */
		@Implementation
		protected static Choreographer getInstance()
		{
			return Looper.myLooper() == null ? Choreographer.getMainThreadInstance() : reflector(ChoreographerReflector.class).getInstance();
		}
	}

	/**
	 * Port 0 lets the system pick a free port for each server, and the chosen ports are read back
	 * below. The network is faked before launch so the app sees Wi-Fi from its start. The settings
	 * are written after launch because they go through App.getControler().
	 */
	@Before
	public void startServersAndApp() throws Exception
	{
		sync = SyncServer.start(0, new File(SyncServer.DATA));
		distance = DistanceMatrixServer.start(0);
		// The app synchronizes only on a fast network.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		launch();
		settings("Database.http.Host", "127.0.0.1");
		settings("Database.http.Port", String.valueOf(sync.getPort()));
		settings("Maps.DistanceMatrix.Url", "http://127.0.0.1:" + distance.getAddress().getPort() + DistanceMatrixServer.PATH);
	}

	/**
	 * idle runs first so that the app's threads and posted work finish before the servers they may
	 * still be using go away; stop(0) closes the distance server without waiting for open
	 * exchanges.
	 */
	@After
	public void stopServersAndApp() throws Exception
	{
		idle();
		sync.stop();
		distance.stop(0);
		H2DbMgr.shutdown();
	}

	/**
	 * Starts the app as a new process would, on the files of the one before: the manifest's
	 * launcher activity, run until its start has settled.
	 */
	protected void launch() throws Exception
	{
		// The launcher activity is found the way a home screen finds it: the MAIN/LAUNCHER intent,
		// limited to the app's package and resolved from the manifest. resolveActivity gives null
		// when nothing matches, and the next lines then throw.
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
		// The explicit component set here is what launch(Intent) loads the activity class from.
		launch(intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
	}

	/** Starts the app with the intent (of its activity) as a new process would. */
	protected void launch(Intent intent) throws Exception
	{
		// These statics outlive a Robolectric test. Resetting them gives each launch what a new
		// process starts with: not instantiated, no sync running, and no sync error or view of it.
		App.setInstantiated(false);
		Synchronization.SyncLock = false;
		Synchronization.LastSyncError = null;
		Synchronization.LasrSyncError_View = null;
		// androidx's FileProvider keeps the storage paths of its first use, an earlier test's
		ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
		// The old activity is finished, as it would be gone with its process, before the field is
		// overwritten.
		if(activity != null) activity.finish();

		// setup() drives the activity through create, start, resume and making it visible; idle
		// then lets the start it triggers settle, including work on app threads.
		activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		idle();
	}

	protected Controler controler()
	{
		return App.getControler();
	}

	/**
	 * Needs a launch first, since the value goes into the current controller's settings.
	 */
	protected void settings(String key, String value)
	{
		controler().getSettings().set(key, value);
	}

	/** The mode of the screen shown, or null before the first. */
	protected UIMode mode()
	{
		UIStage stage = controler().getCurrentUIStage();
		return stage == null ? null : stage.getMode();
	}

	/** The screen shown. */
	@SuppressWarnings("unchecked")
	protected <U extends UIModule> U module()
	{
		// The cast is unchecked: a wrong U shows up as ClassCastException where the result is
		// assigned.
		return (U) controler().getActiveUIModule();
	}

	@SuppressWarnings("unchecked")
	protected <V extends View> V view(int id)
	{
		// Searches the activity's whole view hierarchy and gives null when no attached view has
		// the id.
		return (V) activity.findViewById(id);
	}

	/** A property that the screen shown was opened with. */
	protected Object property(AcxProperties key)
	{
		return module().getProperty(key);
	}

	/** The value of the entity's attribute in the server's data. */
	protected String serverValue(long entity, String attribute) throws Exception
	{
		// Joins each attribute to its type so the match is by the type's name, not its ID; entity
		// and name fill the two placeholders in that order.
		return sync.get("select a.VALUE from ERM_Attribute a join ERM_Attributetype t on t.ID = a.FK_AT where a.FK_E = ? and t.NAME = ?", entity, attribute);
	}

	/** The backend gives the entity's attribute the value. */
	protected void serverValue(long entity, String attribute, String value) throws Exception
	{
		// The attribute type is looked up by name in the subquery; rows of other entities stay
		// untouched.
		sync.execute("update ERM_Attribute set VALUE = ? where FK_E = ? and FK_AT = (select ID from ERM_Attributetype where NAME = ?)", value, entity, attribute);
	}

	/** Later on: the pause the app keeps between two syncs has passed since the last. */
	protected void laterOn()
	{
		// 16 × 60 × 1000 = 960000 ms: the stored last sync lies sixteen minutes before now, as
		// epoch milliseconds in text.
		settings("Database.Last_Sync", String.valueOf(System.currentTimeMillis() - 16 * 60 * 1000));
	}

	/** The app's window. */
	protected View root()
	{
		return activity.getWindow().getDecorView();
	}

	/** The screen's content below the toolbar. */
	protected View content()
	{
		return view(R.id.lay_main_e2_content_fr_host);
	}

	/** What the dialog shown last shows. */
	protected static View dialog()
	{
		// When no dialog has been shown, getLatestDialog() gives null and this throws.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The texts that the view and its visible children show, one a line. */
	protected static String text(View view)
	{
		StringBuilder shown = new StringBuilder();
		// A view that is INVISIBLE or GONE hides its whole subtree, because its children are never
		// visited. Example: a visible layout holding a visible TextView "A" and a GONE TextView
		// "B" gives "A\n".
		if(view.getVisibility() != View.VISIBLE) return "";
		if(view instanceof TextView) shown.append(((TextView) view).getText()).append('\n');
		if(view instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				shown.append(text(((ViewGroup) view).getChildAt(i)));
		return shown.toString();
	}

	/** The views of the type under root, in the order they are shown. */
	protected static <V extends View> List<V> all(View root, Class<V> type)
	{
		List<V> found = new ArrayList<>();
		// Pre-order, depth-first: a matching root comes before its descendants, and children come
		// in index order; first() relies on this order.
		if(type.isInstance(root)) found.add(type.cast(root));
		if(root instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(all(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	/** The first view of the type under root. */
	protected static <V extends View> V first(View root, Class<V> type)
	{
		List<V> found = all(root, type);
		assertFalse("no " + type.getSimpleName() + " shown", found.isEmpty());
		return found.get(0);
	}

	/** The first view under root that shows the text, or null. */
	protected static View showing(View root, String shown)
	{
		// Only exact whole-text matches count, and unlike text() visibility is not checked, so a
		// hidden view can be found.
		for(TextView view : all(root, TextView.class))
			if(view.getText().toString().equals(shown)) return view;
		return null;
	}

	/** Clicks the view under root that shows the text, or the first of its parents that takes clicks. */
	protected static void click(View root, String shown)
	{
		View view = showing(root, shown);
		assertNotNull("nothing shows " + shown, view);
		while(!view.hasOnClickListeners() && view != root) view = (View) view.getParent();
		assertTrue(view.performClick());
	}

	/** Taps what shows the text under root and waits until what it started is done. */
	protected void tap(View root, String shown)
	{
		click(root, shown);
		idle();
	}

	/** Taps what shows the text in the app's window and waits until what it started is done. */
	protected void tap(String shown)
	{
		tap(root(), shown);
	}

	/** Taps the view of the id and waits until what it started is done. */
	protected void tap(int id)
	{
		// The assertion needs the view to have a click listener.
		assertTrue(view(id).performClick());
		idle();
	}

	/** Taps the item's n-th icon (1 to 4) and waits until what it started is done. */
	protected void icon(View item, int n)
	{
		// n maps to ids[n - 1]: n = 1 clicks btn_1 and n = 4 clicks btn_4; any other n throws
		// ArrayIndexOutOfBoundsException.
		int[] ids = {R.id.vw_display_item_img_btn_1, R.id.vw_display_item_img_btn_2, R.id.vw_display_item_img_btn_3, R.id.vw_display_item_img_btn_4};
		assertTrue(item.findViewById(ids[n - 1]).performClick());
		idle();
	}

	/** Presses long on the view that shows the text, or the first of its parents that takes long presses. */
	protected void press(String shown)
	{
		View view = showing(root(), shown);
		assertNotNull("nothing shows " + shown, view);
		while(!view.isLongClickable()) view = (View) view.getParent();
		assertTrue(view.performLongClick());
		idle();
	}

	/** The user types the text into the form field and leaves it. */
	protected void type(FormItem<?> field, String text)
	{
		field.setText(text);
		// The whole text is set at once and validated once, as happens when the user leaves the
		// field.
		field.validateValue();
		idle();
	}

	/** The user types the text into the screen's search field and waits for its results. */
	protected void search(String text)
	{
		// Only the first EditSearch under the content is used; first() fails the test if there is
		// none.
		first(content(), EditSearch.class).setText(text);
		idle();
	}

	/** Confirms the dialog shown last with its positive button. */
	protected void confirm()
	{
		Dialog shown = ShadowDialog.getLatestDialog();
		// The latest dialog may be an androidx or a framework AlertDialog, which share no type
		// declaring getButton; any other dialog fails the cast.
		assertTrue((shown instanceof AlertDialog ? ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE)
				: ((android.app.AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE)).performClick());
		idle();
	}

	/** Goes one screen back as the back key does. */
	protected void back()
	{
		activity.onBackPressed();
		idle();
	}

	/** The intent of the activity the app started last. */
	protected Intent started()
	{
		// Robolectric removes the intent it returns here from its queue, so a second call gives
		// the next started activity, or null once none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The first value the query gives in the device's database, as text. */
	protected String local(String sql)
	{
		return Str.valueOf(controler().getDatabase().extract(sql));
	}

	/** Clicks the drawer menu's item of the text, then waits until what it started is done. */
	protected void menu(int text)
	{
		// text is a string resource, resolved through the activity so the drawer item is matched
		// in the app's current language.
		click(view(R.id.lay_main_e3_drawer_lv_menu), activity.getString(text));
		idle();
	}

	/** Runs what the main looper holds until the app's own threads have ended and nothing is left. */
	protected void idle()
	{
		// An app thread is any ExtThread alive anywhere in the JVM. Both conditions are checked in
		// one pass because an ending thread may post to the looper, and looper work may start new
		// threads.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ExtThread && t.isAlive())
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Idles the main looper until the condition holds, for at most 30 seconds. */
	protected boolean waitFor(BooleanSupplier condition)
	{
		// The deadline is wall time. The loop idles at least once, checks after each idle, and
		// returns false on timeout instead of failing; idle ignores that result, while waitForMode
		// asserts afterwards.
		long end = System.currentTimeMillis() + 30000;
		do
		{
			shadowOf(Looper.getMainLooper()).idle();
			if(condition.getAsBoolean()) return true;
			try
			{
				// The 20 ms pause lets the app's threads run and post before the next idle.
				Thread.sleep(20);
			}
			catch(InterruptedException e)
			{
				// The interrupt flag is restored rather than swallowed, and the loop goes on until
				// the condition holds or the deadline passes.
				Thread.currentThread().interrupt();
			}
		}
		while(System.currentTimeMillis() < end);
		return false;
	}

	/**
	 * When the wait timed out, the assertion reports both the expected mode and the one reached.
	 */
	protected void waitForMode(UIMode expected)
	{
		waitFor(() -> mode() == expected);
		assertEquals(expected, mode());
	}

	/**
	 * Logs in through the login screen's own views with the sync server of the settings: types the
	 * user, password, server and port, presses the button and waits until the screen is left or
	 * offers its button again.
	 */
	protected void login(String user, String password)
	{
		// Server and port are copied from the current settings, so the addresses written in
		// @Before, or a test's own later changes, are what the login uses.
		waitForMode(UIMode.LOGIN);
		((FormItem<?>) view(R.id.uim_a_login_te_login)).setText(user);
		((FormItem<?>) view(R.id.uim_a_login_te_password)).setText(password);
		((FormItem<?>) view(R.id.uim_a_login_te_server)).setText(controler().getSettings().get("Database.http.Host"));
		((FormItem<?>) view(R.id.uim_a_login_te_port)).setText(controler().getSettings().get("Database.http.Port"));
		assertTrue(view(R.id.uim_a_login_btn_login).performClick());
		// The button showing again also ends the wait, so a failed login returns with the screen
		// still at LOGIN; callers check the mode themselves.
		waitFor(() -> mode() != UIMode.LOGIN || view(R.id.uim_a_login_btn_login).getVisibility() == View.VISIBLE);
		idle();
	}

	/** The demo user logged in: its data downloaded, the dashboard shown. */
	protected void loginToDashboard()
	{
		login(USER, PASSWORD);
		waitForMode(AcxUIMode.DASHBOARD);
	}

	/**
	 * The demo user logged in opens the order's clipboard from its row on the dashboard, or on the
	 * list that the dashboard's entries of the route open.
	 */
	protected void openOrder(long id, String... route)
	{
		loginToDashboard();
		// Each route entry is tapped in the app's window in the given order; an empty route looks
		// for the row on the dashboard itself.
		for(String step : route) tap(step);
		// The row is recognised by the order's head line as NWorkbench reads it from the device's
		// data, and the wait lasts until the content shows it.
		String row = NWorkbench.getOrder(id).getHeadLine();
		waitFor(() -> showing(content(), row) != null);
		tap(row);
		waitForMode(AcxUIMode.CLIPBOARD);
	}
}
