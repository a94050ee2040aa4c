/*
 * Exercises the settings screen: the password-guarded reset of the local database with its back-up
 * and re-download, and the text size, version and update channel fields. openSettings() logs in
 * and opens the screen, and resetWith() fills in and confirms the reset's password dialog. The
 * reset ends the process, so the test catches System.exit to keep running. The static font size
 * set here is cleared after each test.
 */
package jsg.mobile.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.security.Permission;

import org.junit.After;
import org.junit.Test;

import jsg.mobile.AppTest;
import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.ui.views.form.FormItem;

/**
 * The settings' back-up and reset of the local database and the app settings (jobs 28 to 30 of
 * the inventory); own user data and the sync connection are SyncTest's.
 */
public class SettingsJobsTest extends AppTest
{
	private void openSettings()
	{
		loginToDashboard();
		menu(R.string.drw__btn_settings);
		waitForMode(AcxUIMode.SETTINGS);
	}

	/** A new process measures its font size anew. */
	@After
	public void forgetTheFontSize()
	{
		// Font_Basic is static and outlives the test instance, so without this a later test in the
		// same JVM would start with the size set here.
		RTTextBits.Font_Basic = null;
	}

	private String orders()
	{
		return local("select count(*) from DG_AUFTRAG");
	}

	/** Opens the lifebelt's password dialog and confirms the password typed in. */
	private void resetWith(String password)
	{
		// The fourth icon of the database header opens the password dialog, whose first EditText
		// takes the password.
		icon(view(R.id.uim_b_settings_itm_head_database), 4);
		first(dialog(), EditText.class).setText(password);
		confirm();
	}

	@Test
	public void databaseIsBackedUpAndDownloadedAnewBehindTheDailyPassword() throws Exception
	{
		openSettings();
		File backups = RTFiles.Directories.BACKUPS.getDir(controler());

		// a wrong password leaves the database as it is
		resetWith(App.getAdminPassword() + "0");
		// The back-up folder may not exist before the first back-up, so a missing folder counts as
		// zero files.
		assertEquals(0, backups.exists() ? backups.list().length : 0);
		assertEquals("8", orders());

		// the app ends itself after the reset: the test keeps its process
		int[] exit = {-1};
		SecurityManager before = System.getSecurityManager();
		// The security manager is swapped so System.exit cannot stop the JVM: checkExit records
		// the status and throws, checkPermission allows every other check, and finally puts the
		// previous manager back whatever resetWith does.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission permission) { }

			@Override
			public void checkExit(int status)
			{
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try
		{
			resetWith(App.getAdminPassword());
		}
		finally
		{
			System.setSecurityManager(before);
		}
		// exit[0] starts at -1, so 0 shows that System.exit was called with status 0.
		assertEquals(0, exit[0]);
		assertTrue(activity.isFinishing());
		// After the reset the last sync setting reads "0", and the back-up folder holds exactly
		// one non-empty file.
		assertEquals("0", controler().getSettings().get("Database.Last_Sync"));
		assertEquals(1, backups.list().length);
		assertTrue(new File(backups, backups.list()[0]).length() > 0);

		// the next start downloads the user's data into the new database
		launch();
		waitForMode(AcxUIMode.DASHBOARD);
		assertEquals("8", orders());
	}

	@Test
	public void textSizeUpdateChannelAndVersion()
	{
		openSettings();
		assertEquals("202509-08-01", ((FormItem<?>) view(R.id.uim_b_settings_te_app_version)).getText());
		// the storage database is not part of this flavour
		assertEquals(View.GONE, view(R.id.uim_b_settings_itm_head_storage).getVisibility());

		FormItem<?> size = view(R.id.uim_b_settings_te_app_textsize);
		type(size, "24");
		assertEquals("24", controler().getSettings().get("TextSize"));
		// The delta of 0 demands exactly the typed size.
		assertEquals(24f, RTTextBits.Font_Basic, 0f);
		// too small a size is taken as 20
		type(size, "8");
		assertEquals("20", controler().getSettings().get("TextSize"));
		assertEquals(20f, RTTextBits.Font_Basic, 0f);

		// the developers' update channel shows the sandbox buttons the next time
		assertEquals(View.GONE, view(R.id.uim_b_settings_btn_sandbox_switch).getVisibility());
		FormItem<?> channel = view(R.id.uim_b_settings_te_app_update);
		type(channel, "#dev");
		// Going home and opening the settings again builds the screen anew, and the sandbox
		// button's visibility is read from that new screen.
		menu(R.string.drw__btn_home);
		menu(R.string.drw__btn_settings);
		waitForMode(AcxUIMode.SETTINGS);
		assertEquals("#dev", ((FormItem<?>) view(R.id.uim_b_settings_te_app_update)).getText());
		assertEquals(View.VISIBLE, view(R.id.uim_b_settings_btn_sandbox_switch).getVisibility());
	}
}
