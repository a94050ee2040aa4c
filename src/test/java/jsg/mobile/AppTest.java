package jsg.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sap.ultralitejni17.implementation.H2DbMgr;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedChoreographer;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.Synchronization;
import jsg.mobile.core.system.helper.ExtThread;
import jsg.mobile.core.ui.UIMode;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.views.form.FormItem;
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

		@Implementation
		protected static Choreographer getInstance()
		{
			return Looper.myLooper() == null ? Choreographer.getMainThreadInstance() : reflector(ChoreographerReflector.class).getInstance();
		}
	}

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
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
		launch(intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
	}

	/** Starts the app with the intent (of its activity) as a new process would. */
	protected void launch(Intent intent) throws Exception
	{
		App.setInstantiated(false);
		Synchronization.SyncLock = false;
		Synchronization.LastSyncError = null;
		Synchronization.LasrSyncError_View = null;
		if(activity != null) activity.finish();

		activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		idle();
	}

	protected Controler controler()
	{
		return App.getControler();
	}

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
		return (U) controler().getActiveUIModule();
	}

	@SuppressWarnings("unchecked")
	protected <V extends View> V view(int id)
	{
		return (V) activity.findViewById(id);
	}

	/** The texts that the view and its visible children show, one a line. */
	protected static String text(View view)
	{
		StringBuilder shown = new StringBuilder();
		if(view.getVisibility() != View.VISIBLE) return "";
		if(view instanceof TextView) shown.append(((TextView) view).getText()).append('\n');
		if(view instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				shown.append(text(((ViewGroup) view).getChildAt(i)));
		return shown.toString();
	}

	/** Clicks the view under root that shows the text, or the first of its parents that takes clicks. */
	protected static void click(View root, String shown)
	{
		View view = find(root, shown);
		assertTrue("nothing shows " + shown, view != null);
		while(!view.hasOnClickListeners() && view != root) view = (View) view.getParent();
		assertTrue(view.performClick());
	}

	private static View find(View view, String shown)
	{
		if(view instanceof TextView && ((TextView) view).getText().toString().equals(shown)) return view;
		if(view instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				View found = find(((ViewGroup) view).getChildAt(i), shown);
				if(found != null) return found;
			}
		return null;
	}

	/** Clicks the drawer menu's item of the text, then waits until what it started is done. */
	protected void menu(int text)
	{
		click(view(R.id.lay_main_e3_drawer_lv_menu), activity.getString(text));
		idle();
	}

	/** Runs what the main looper holds until the app's own threads have ended and nothing is left. */
	protected void idle()
	{
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ExtThread && t.isAlive())
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Idles the main looper until the condition holds, for at most 30 seconds. */
	protected boolean waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 30000;
		do
		{
			shadowOf(Looper.getMainLooper()).idle();
			if(condition.getAsBoolean()) return true;
			try
			{
				Thread.sleep(20);
			}
			catch(InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		while(System.currentTimeMillis() < end);
		return false;
	}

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
		waitForMode(UIMode.LOGIN);
		((FormItem<?>) view(R.id.uim_a_login_te_login)).setText(user);
		((FormItem<?>) view(R.id.uim_a_login_te_password)).setText(password);
		((FormItem<?>) view(R.id.uim_a_login_te_server)).setText(controler().getSettings().get("Database.http.Host"));
		((FormItem<?>) view(R.id.uim_a_login_te_port)).setText(controler().getSettings().get("Database.http.Port"));
		assertTrue(view(R.id.uim_a_login_btn_login).performClick());
		waitFor(() -> mode() != UIMode.LOGIN || view(R.id.uim_a_login_btn_login).getVisibility() == View.VISIBLE);
		idle();
	}

	/** The demo user logged in: its data downloaded, the dashboard shown. */
	protected void loginToDashboard()
	{
		login(USER, PASSWORD);
		waitForMode(AcxUIMode.DASHBOARD);
	}
}
