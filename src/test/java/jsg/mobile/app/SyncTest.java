/*
 * Logs in, starts up and synchronizes against the test sync server, called sync. That server can
 * be stopped, read with get and changed with execute, while local reads the device's database.
 * Several tests change the server or the device, then call laterOn and launch to start the app
 * again, and wait for the dashboard. Each test then compares rows on both sides to see what went
 * up and what came down.
 */
package jsg.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import java.io.File;

import org.junit.Test;

import jsg.mobile.AppTest;
import jsg.mobile.R;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.ui.UIMode;
import jsg.mobile.core.ui.views.edit.EditPassword;
import jsg.mobile.core.ui.views.form.FormItem;
import jsg.mobile.modle.coordination.NWorkbench;

/**
 * Login, the start-up download and synchronizing with the sync server, as a user does them.
 */
public class SyncTest extends AppTest
{
	@Test
	public void firstLoginDownloadsTheUsersDataAndOpensTheDashboard()
	{
		login(USER, PASSWORD);
		waitForMode(AcxUIMode.DASHBOARD);
		// The stored User setting is the user name with the prefix "ml_".
		assertEquals("ml_" + USER, controler().getSettings().get("User"));
		assertEquals("Mustermann", controler().getUser().get(User.UserAttribute.LASTNAME));
		// the user's eight orders, not the other user's
		assertEquals("8", local("select count(*) from DG_AUFTRAG"));
	}

	@Test
	public void wrongPasswordShowsTheAuthenticationError()
	{
		login(USER, "falsch");
		assertEquals(UIMode.LOGIN, mode());
		assertTrue(text(view(R.id.uim_a_login_fr_error)).contains(activity.getString(R.string.core_str_sync_error_authentication_title)));
		assertEquals("?", controler().getSettings().get("User"));
		EditPassword password = first(view(R.id.uim_a_login_te_password), EditPassword.class);
		// After the failed login the password field must still mask its text.
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void knownUserLogsInWithTheServerStoppedAndKeepsItsData() throws Exception
	{
		loginToDashboard();
		menu(R.string.drw__btn_logout);
		tap(dialog(), activity.getString(R.string.drw_dlg_logout__btn_logout));
		// The server is stopped only after the logout, so the second login has to succeed from the
		// data already on the device. The later launch checks that the session and user data also
		// survive a restart.
		sync.stop();
		login(USER, PASSWORD);
		waitForMode(AcxUIMode.DASHBOARD);
		assertEquals("Mustermann", controler().getUser().get(User.UserAttribute.LASTNAME));

		launch();
		waitForMode(AcxUIMode.DASHBOARD);
		assertEquals("Mustermann", controler().getUser().get(User.UserAttribute.LASTNAME));
	}

	@Test
	public void mistypedPortFailsTheLoginAndTheCorrectedOneLogsIn()
	{
		String port = controler().getSettings().get("Database.http.Port");
		// Appending "a" makes the port non-numeric. The login must fail and keep its button
		// visible, and restoring the port must then let the login through.
		controler().getSettings().set("Database.http.Port", port + "a");
		login(USER, PASSWORD);
		assertEquals(UIMode.LOGIN, mode());
		assertEquals(View.VISIBLE, view(R.id.uim_a_login_btn_login).getVisibility());

		controler().getSettings().set("Database.http.Port", port);
		loginToDashboard();
	}

	@Test
	public void stoppedServerShowsTheConnectionErrorWithHostAndPort() throws Exception
	{
		sync.stop();
		login(USER, PASSWORD);
		assertEquals(UIMode.LOGIN, mode());
		assertTrue(text(view(R.id.uim_a_login_fr_error)).contains(activity.getString(R.string.core_str_sync_error_communications_info,
				"127.0.0.1", String.valueOf(sync.getPort()))));
	}

	@Test
	public void startUpDownloadsWhatChangedOnTheServer() throws Exception
	{
		loginToDashboard();
		// while the app is closed, the backend gives the user the other user's order
		sync.execute("update ERM_UserAccess set FK_U = 1001 where FK_E = 1109");
		laterOn();

		launch();
		waitForMode(AcxUIMode.DASHBOARD);
		assertEquals("9", local("select count(*) from DG_AUFTRAG"));
	}

	@Test
	public void startUpOfAnotherAppVersionDownloadsTheDatabaseAnewAndKeepsTheOldOne() throws Exception
	{
		loginToDashboard();
		// the database of an earlier version, with a change not yet synchronized
		controler().getDatabase().execute(new Query("delete from DB_VERSION"));
		NWorkbench.getOrder(1102).setField("PLANUNGSINFO", "Hund im Garten");
		laterOn();

		launch();
		waitForMode(AcxUIMode.DASHBOARD);
		// After start-up DB_VERSION holds a row for version 18 and the order count is back to 8.
		// One non-empty backup file of the old database must exist.
		assertEquals("1", local("select count(*) from DB_VERSION where VERSION = 18"));
		assertEquals("8", local("select count(*) from DG_AUFTRAG"));
		// the change went up before the database was set aside, and came down into the new one
		assertEquals("Hund im Garten", local("select PLANUNGSINFO from DG_AUFTRAG where ID = 1102"));
		File[] backups = RTFiles.Directories.BACKUPS.getDir(controler()).listFiles();
		assertEquals(1, backups.length);
		assertTrue(backups[0].length() > 0);
	}

	@Test
	public void synchronizeNowSendsTheChangesMadeOnTheDevice() throws Exception
	{
		loginToDashboard();
		NWorkbench.getOrder(1102).setField("PLANUNGSINFO", "Hund im Garten");
		// Destroying report 1701 on the device must remove its entity row and its attributes on
		// the server, and the sync must not bring it back down.
		NWorkbench.getReport(1701).destroy();

		menu(R.string.drw__btn_synchronize);
		assertEquals("Hund im Garten", serverValue(1102, "PLANUNGSINFO"));
		// the deleted report is gone on the server with all its rows, and does not come back
		assertEquals("0", sync.get("select count(*) from ERM_Entity where ID = 1701"));
		assertEquals("0", sync.get("select count(*) from ERM_Attribute where FK_E = 1701"));
		assertEquals("0", local("select count(*) from DG_BERICHTE where ID = 1701"));
	}

	@Test
	public void settingsShowTheSyncConnectionTheLastSyncAndItsError()
	{
		loginToDashboard();
		menu(R.string.drw__btn_settings);
		waitForMode(AcxUIMode.SETTINGS);
		assertEquals("127.0.0.1", ((FormItem<?>) view(R.id.uim_b_settings_te_database_server)).getText());
		assertEquals(String.valueOf(sync.getPort()), ((FormItem<?>) view(R.id.uim_b_settings_te_database_port)).getText());
		// Database.Last_Sync holds milliseconds as a string. The settings header must show it in
		// the German timestamp format.
		String lastSync = Dcx.getGermanTimestamp(Long.parseLong(controler().getSettings().get("Database.Last_Sync")));
		assertTrue(text(view(R.id.uim_b_settings_itm_head_database)).contains(lastSync));

		// a port where no server listens: the next sync fails, and the settings show why
		FormItem<?> port = view(R.id.uim_b_settings_te_database_port);
		// No server listens on port 1, so the synchronize that follows fails. Reopening the
		// settings must show the communications error with host and port 1.
		type(port, "1");
		menu(R.string.drw__btn_synchronize);
		menu(R.string.drw__btn_settings);
		waitForMode(AcxUIMode.SETTINGS);
		View error = view(R.id.uim_b_settings_fr_database_error);
		assertTrue(text(error).contains(activity.getString(R.string.core_str_sync_error_communications_info, "127.0.0.1", "1")));
	}

	@Test
	public void ownUserDataGoesUpAndComesDown() throws Exception
	{
		loginToDashboard();
		menu(R.string.drw__btn_settings);
		waitForMode(AcxUIMode.SETTINGS);
		((FormItem<?>) view(R.id.uim_b_settings_te_user_lastname)).setText("Musterfrau");
		// performClick returns true only when a listener handled the click. After this button the
		// next sync must carry the new last name into ERM_UserSettings.
		assertTrue(view(R.id.uim_b_settings_itm_head_user).findViewById(R.id.vw_display_item_img_btn_3).performClick());
		menu(R.string.drw__btn_synchronize);
		assertEquals("Musterfrau", sync.get("select VALUE from ERM_UserSettings where FK_U = 1001 and SETTING = 'LASTNAME'"));

		sync.execute("update ERM_UserSettings set VALUE = 'Moritz' where FK_U = 1001 and SETTING = 'FIRSTNAME'");
		menu(R.string.drw__btn_synchronize);
		waitForMode(AcxUIMode.SETTINGS);
		// The FIRSTNAME value was changed on the server and has been synchronized. After button 4
		// of the user header, the first-name field must show that server value.
		assertTrue(view(R.id.uim_b_settings_itm_head_user).findViewById(R.id.vw_display_item_img_btn_4).performClick());
		assertEquals("Moritz", ((FormItem<?>) view(R.id.uim_b_settings_te_user_firstname)).getText());
	}
}
