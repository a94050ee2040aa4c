/*
 * Checks the dashboard's cards after the demo user's login: the counts and lines they show, the
 * screens and filters their taps open, and when they stay hidden. Some tests change the server
 * first with sync.execute or serverValue so that login brings the changed data down. Others change
 * the device through NWorkbench and use the home menu to rebuild the dashboard. Opened screens are
 * checked through mode() and the properties the card set, such as FILTER, TARGETDATE or
 * CURRENT_DIR.
 */
package jsg.mobile.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jsg.mobile.AppTest;
import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.app.modules.cards.Card_ActiveOrder;
import jsg.mobile.app.modules.cards.Card_CrashReport;
import jsg.mobile.app.modules.cards.Card_MaterialDeliveries;
import jsg.mobile.app.modules.cards.Card_MissingUserData;
import jsg.mobile.app.modules.cards.Card_NewInfoPortalEntries;
import jsg.mobile.app.modules.cards.Card_NotContactedOrders;
import jsg.mobile.app.modules.cards.Card_Tests;
import jsg.mobile.app.modules.cards.Card_Uninstall;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.WorkState;

/**
 * The dashboard and its cards (jobs 7 to 20 of the inventory), from the demo user's login.
 */
public class DashboardJobsTest extends AppTest
{
	@Test
	public void dashboardShowsTheCardsWithTheUsersCounts()
	{
		loginToDashboard();
		String shown = text(content());
		// order administration's five buckets, the order in tour, the unread entry, the open deliveries
		for(String line : new String[] {"2 Aufträge überfällig", "2 Aufträge für heute", "1 Auftrag für morgen", "2 Aufträge ab morgen", "1 Auftrag nicht terminiert",
				"1 Auftrag noch nicht kontaktiert", "Ein neuer Eintrag", "WR-WRB / 24002 (Kat:S/Prio:1) / B-7782 / Anna Berger", "Nicht bearbeitete Lieferungen",
				"Fahrtenbuch von heute", "Monatsansicht", "Packliste für heute", "Materialrückgabe", "Dokumente durchsuchen", "Alle Aufträge auf der Karte"})
			assertTrue(line, shown.contains(line + "\n"));
		// the finished order of today is not in tour; no order is running, no data is missing, no crash, no old app
		assertFalse(shown.contains("24003"));
		// A card with nothing to show renders no text at all, and its simple name is used as the
		// assertion message.
		for(Class<? extends View> hidden : new Class[] {Card_ActiveOrder.class, Card_MissingUserData.class, Card_CrashReport.class, Card_Uninstall.class, Card_Tests.class})
			assertEquals(hidden.getSimpleName(), "", text(first(content(), hidden)));
	}

	@Test
	public void activeOrderCardOpensTheOrderAndPausesIt()
	{
		loginToDashboard();
		// The state is set on the device directly, and the home menu rebuilds the dashboard so the
		// active-order card picks it up.
		NWorkbench.getOrder(1102).setWorkState(WorkState.ACTIVE);
		menu(R.string.drw__btn_home);
		Card_ActiveOrder card = first(content(), Card_ActiveOrder.class);
		assertTrue(text(card).contains(activity.getString(R.string.crd_activeorder__pretitle) + "\nWR-WRB / 24002"));

		tap("WR-WRB / 24002 (Kat:S/Prio:1) / B-7782 / Anna Berger");
		assertEquals(AcxUIMode.CLIPBOARD, mode());
		assertEquals(1102L, property(AcxProperties.REF_ORDER_ID));
		back();

		// Pause is button 4 of the card. After the click and idle, the order must be PAUSED and
		// the card empty again.
		View pause = first(content(), Card_ActiveOrder.class).findViewById(R.id.vw_display_item_img_btn_4);
		assertEquals(View.VISIBLE, pause.getVisibility());
		assertTrue(pause.performClick());
		idle();
		assertEquals(WorkState.PAUSED, NWorkbench.getOrder(1102).getWorkState());
		assertEquals("", text(first(content(), Card_ActiveOrder.class)));
	}

	@Test
	public void activeOrderCardShowsTheUsersOwnOrderOnly() throws Exception
	{
		// another technician works on 24001
		serverValue(1101, "ZUSTAND", WorkState.ACTIVE.toString());
		serverValue(1101, "GESPERRT", "1002");
		loginToDashboard();
		assertEquals("", text(first(content(), Card_ActiveOrder.class)));

		// the order the user drives to
		NWorkbench.getOrder(1102).setWorkState(WorkState.DRIVE_TO);
		menu(R.string.drw__btn_home);
		assertTrue(text(first(content(), Card_ActiveOrder.class)).contains("WR-WRB / 24002"));
	}

	@Test
	public void orderAdministrationCardOpensABucketOrTheOverview()
	{
		loginToDashboard();
		tap("2 Aufträge überfällig");
		assertEquals(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, mode());
		assertEquals(NWorkbench.Filter.OVERDUE, property(AcxProperties.FILTER));
		String shown = text(content());
		// "1 - 2" followed by a line break is the range line of the two overdue orders listed.
		assertTrue(shown.contains("/ 24001 ") && shown.contains("/ 24007 ") && shown.contains("1 - 2\n"));
		back();

		tap(activity.getString(R.string.crd_order_administration__title));
		assertEquals(AcxUIMode.ORDER_ADMINISTRATION, mode());
	}

	@Test
	public void orderCardsCountTheirOrdersAndOpenThem()
	{
		loginToDashboard();
		tap(activity.getString(R.string.crd_order_administration__title));
		String shown = text(content());
		for(String line : new String[] {"1 Auftrag zur Wiederaufnahme", "4 Aufträge ohne Sondermaterial", "2 Aufträge abgeschlossen"})
			assertTrue(line, shown.contains(line + "\n"));

		tap(activity.getString(R.string.crd_orders_finished__title));
		assertEquals(NWorkbench.Filter.FINISHED, property(AcxProperties.FILTER));
		shown = text(content());
		assertTrue(shown.contains("/ 24003 ") && shown.contains("/ 24008 ") && shown.contains("1 - 2\n"));
		back();

		tap(activity.getString(R.string.crd_orders_search__title));
		assertEquals(NWorkbench.Filter.ALL, property(AcxProperties.FILTER));
		// The order search opens with the ALL filter, and its range covers all 8 orders.
		assertTrue(text(content()).contains("1 - 8\n"));
	}

	@Test
	public void timetableCardOpensTheTimetable()
	{
		loginToDashboard();
		tap(activity.getString(R.string.crd_timetable__title));
		assertEquals(AcxUIMode.TIMETABLE, mode());
	}

	@Test
	public void materialCardsOpenDeliveriesAndTodaysPacking()
	{
		loginToDashboard();
		tap(activity.getString(R.string.crd_material_deliveries__title));
		assertEquals(AcxUIMode.MATERIAL_DELIVERIES, mode());
		back();
		tap(activity.getString(R.string.crd_material_retour__title));
		assertEquals(AcxUIMode.MATERIAL_DELIVERIES, mode());
		back();
		// The time is taken before the tap, so the packing screen's TARGETDATE must be that moment
		// or later.
		long now = System.currentTimeMillis();
		tap(activity.getString(R.string.crd_material_packing__title));
		assertEquals(AcxUIMode.MATERIAL_PACKING, mode());
		assertTrue((Long) property(AcxProperties.TARGETDATE) >= now);
	}

	@Test
	public void documentsMapsAndCalendarCardsOpenTheirScreens()
	{
		loginToDashboard();
		tap(activity.getString(R.string.crd_documents__title));
		assertEquals(AcxUIMode.DOCUMENTS, mode());
		assertEquals(RTFiles.Directories.DOCUMENTS.getDir(controler()), property(AcxProperties.CURRENT_DIR));
		back();
		tap(activity.getString(R.string.crd_gmaps__title));
		assertEquals(AcxUIMode.GMAPS, mode());
		assertEquals(NWorkbench.Filter.ALL, property(AcxProperties.FILTER));
		back();
		tap(activity.getString(R.string.crd_calendarmonth__title));
		assertEquals(AcxUIMode.CALENDAR_MONTH, mode());
	}

	@Test
	public void cardsWithNothingToDoStayHidden() throws Exception
	{
		// everything delivered, every order contacted, every entry read
		sync.execute("update ERM_Attribute set VALUE = ? where FK_AT = (select ID from ERM_Attributetype where NAME = 'LIEFERDATUM')", Dcx.getCurrentSQLDate());
		sync.execute("insert into ERM_Tracking (ID, MANDANT, AUFTRAG, TYP, ERGEBNIS, MLUSER) values (3008, 'WR', '24001', 'Nicht erreicht', 'NE', 'ml_1001')");
		sync.execute("update ERM_Info set GELESEN = 'J'");
		loginToDashboard();
		for(Class<? extends View> hidden : new Class[] {Card_MaterialDeliveries.class, Card_NotContactedOrders.class, Card_NewInfoPortalEntries.class})
			assertEquals(hidden.getSimpleName(), View.GONE, first(content(), hidden).getVisibility());
	}

	@Test
	public void missingUserDataCardLeadsToTheSettings() throws Exception
	{
		// An empty TOURSTART setting counts as missing user data, and the card's tap leads to the
		// settings.
		sync.execute("update ERM_UserSettings set VALUE = '' where FK_U = 1001 and SETTING = 'TOURSTART'");
		loginToDashboard();
		tap(activity.getString(R.string.crd_missinguserdata__title));
		assertEquals(AcxUIMode.SETTINGS, mode());
	}

	@Test
	public void crashReportCardUploadsTheReportsAndShowsTheLast() throws Exception
	{
		File logs = RTFiles.Directories.LOGS.getDir(controler());
		logs.mkdirs();
		File crash = RTFiles.Files.ERROR.getFile(controler()), log = new File(logs, "log_1.txt");
		// Both files are written before login. Login must delete them and put two rows into
		// ERM_Crash, and the card's dialog then shows the log's text.
		Files.write(crash.toPath(), "Absturz beim Speichern".getBytes(StandardCharsets.UTF_8));
		Files.write(log.toPath(), "Fehler im Protokoll".getBytes(StandardCharsets.UTF_8));
		loginToDashboard();

		assertFalse(crash.exists() || log.exists());
		assertEquals("2", local("select count(*) from ERM_Crash"));
		tap(activity.getString(R.string.crd_crashreport__title));
		assertTrue(text(dialog()).contains("Fehler im Protokoll"));
		menu(R.string.drw__btn_synchronize);
		// After the sync the server must hold both reports for this user, each stored with a
		// trailing line break.
		assertEquals("2", sync.get("select count(*) from ERM_Crash where MLUSER = ? and REPORT in (?, ?)", "ml_" + USER, "Absturz beim Speichern\n", "Fehler im Protokoll\n"));
	}

	@Test
	public void uninstallCardAsksToRemoveTheOldApp()
	{
		PackageInfo old = new PackageInfo();
		// A package of this name is installed before login, and the card's tap must start a delete
		// intent for it.
		old.packageName = "jsg.mobile.wrht";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
		loginToDashboard();
		tap(activity.getString(R.string.crd_uninstall_title));
		Intent intent = started();
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		assertEquals("package:jsg.mobile.wrht", intent.getDataString());
	}
}
