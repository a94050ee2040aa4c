/*
 * Moves between screens as a logged-in user, starting each test from the dashboard. After every
 * menu, back or dialog step it checks the UI mode that mode() reports.
 */
package jsg.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jsg.mobile.AppTest;
import jsg.mobile.R;
import jsg.mobile.core.ui.UIMode;

/**
 * Moving between the screens of a logged-in user: the drawer menu, the back key, logging out.
 */
public class NavigationTest extends AppTest
{
	@Before
	public void logIn()
	{
		loginToDashboard();
	}

	@Test
	public void drawerEntriesOpenTheirScreens()
	{
		// The entries alternate: a drawer label resource, then the mode that label must open. The
		// home entry comes last, so the loop ends back on the dashboard.
		Object[] entries = {
				R.string.drw__btn_timetable, AcxUIMode.TIMETABLE,
				R.string.drw__btn_order_administration, AcxUIMode.ORDER_ADMINISTRATION,
				R.string.drw__btn_calendar_month, AcxUIMode.CALENDAR_MONTH,
				R.string.drw__btn_dailyreport, AcxUIMode.DAILYREPORT,
				R.string.drw__btn_material_deliveries, AcxUIMode.MATERIAL_DELIVERIES,
				R.string.drw__btn_material_packing, AcxUIMode.MATERIAL_PACKING,
				R.string.drw__btn_documents, AcxUIMode.DOCUMENTS,
				R.string.drw__btn_settings, AcxUIMode.SETTINGS,
				R.string.drw__btn_home, AcxUIMode.DASHBOARD};
		// The loop steps by two over the pairs. It uses the label text as the assertion message,
		// so a failure names the drawer entry.
		for(int i = 0; i < entries.length; i += 2)
		{
			menu((Integer) entries[i]);
			assertEquals(activity.getString((Integer) entries[i]), entries[i + 1], mode());
		}
	}

	@Test
	public void backStepsThroughTheScreensOpenedOnTop()
	{
		menu(R.string.drw__btn_settings);
		menu(R.string.drw__btn_calendar_month);

		// Back pops the screens in reverse order of opening: calendar goes back to settings, and
		// settings goes back to the dashboard.
		back();
		assertEquals(AcxUIMode.SETTINGS, mode());
		back();
		assertEquals(AcxUIMode.DASHBOARD, mode());
		// nothing left: the app asks whether to close
		back();
		// A third back on the dashboard opens a dialog instead of leaving the app, and the mode
		// stays on the dashboard.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(AcxUIMode.DASHBOARD, mode());
	}

	@Test
	public void logoutReturnsToTheLogin()
	{
		menu(R.string.drw__btn_logout);
		tap(dialog(), activity.getString(R.string.drw_dlg_logout__btn_logout));

		assertEquals(UIMode.LOGIN, mode());
		// After the logout has been confirmed, the stored User setting reads "?". A failed login
		// in SyncTest leaves the same value.
		assertEquals("?", controler().getSettings().get("User"));
	}
}
