/*
 * Checks the app's start from the launcher against the sync server: a fresh install goes to login,
 * a relaunch after login goes to the dashboard, and back on the first screen asks before closing
 * the app.
 */
package jsg.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.ui.UIMode;

/**
 * The start as the launcher gives it: the route to the first screen, and closing the app.
 */
public class StartTest extends AppTest
{
	@Test
	public void freshInstallStartsAtLoginAStoredUserThroughTheUpdate() throws Exception
	{
		assertEquals(UIMode.LOGIN, mode());
		loginToDashboard();

		// A second launch on the same files reopens the app; the stored user takes it to the
		// dashboard without logging in again.
		launch();
		// only the update screen marks the app as loaded
		assertTrue(App.isInstantiated());
		assertEquals(AcxUIMode.DASHBOARD, mode());
		assertEquals(App.getFlavorUserPrefix() + USER, controler().getUser().getLogin());
	}

	@Test
	public void backWithNothingLeftClosesTheAppOnceConfirmed()
	{
		back();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Showing the dialog alone must not finish the activity; only its close button does.
		assertFalse(activity.isFinishing());

		tap(dialog(), activity.getString(R.string.drw_dlg_close__btn_close));
		assertTrue(activity.isFinishing());
	}
}
