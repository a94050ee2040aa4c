/*
 * Checks the screens that list a user's orders: the searched and paged order list, today's
 * timetable, the month calendar with its events, the unread info-portal entries and the map with
 * one marker per order. Each test logs in to the dashboard, opens its screen from the menu or a
 * card, and reads what is shown. That is the screen's text, the pager's title, the calendar's
 * events or the page loaded into the map's WebView. The pager title, read by pager, names the
 * first and last row shown, such as 1 - 10.
 */
package jsg.mobile.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import jsg.mobile.AppTest;
import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.ui.views.calendar.CalendarEvent;
import jsg.mobile.core.ui.views.calendar.CalendarMonth;
import jsg.mobile.core.ui.views.calendar.CalendarMonthCell;
import jsg.mobile.core.ui.views.maps.GoogleMapsView;
import jsg.mobile.modle.coordination.NWorkbench;

/**
 * The order list with search and paging, the timetable, the month calendar, the info-portal
 * overview and the map (jobs 31 to 34, 39 and 41 of the inventory).
 */
public class OrderScreensJobsTest extends AppTest
{
	private String pager()
	{
		return ((TextView) view(R.id.vw_pager_tv_title)).getText().toString();
	}

	@Test
	public void orderSearchFiltersAndPages() throws Exception
	{
		// the backend gives the user three more unscheduled orders (copies of 24006 and its address): eleven in all
		for(int n = 1; n <= 3; n++)
		{
			// Round n copies order entity 1106 and its address 1207 with IDs raised by 90 + n, so
			// n = 1 gives 1197 and 1298, and gives the copy the number 2409 followed by n; the
			// access row then grants entity 1196 + n to user 1001.
			sync.execute("insert into ERM_Entity (ID, FK_DG, MANDANT, MODIFIED) select ID + 90 + ?, FK_DG, MANDANT, MODIFIED from ERM_Entity where ID in (1106, 1207)", n);
			sync.execute("insert into ERM_Attribute (FK_E, FK_AT, VALUE) select a.FK_E + 90 + ?, a.FK_AT, case when t.NAME = 'NUMMER' then '2409' || ? else a.VALUE end"
					+ " from ERM_Attribute a join ERM_Attributetype t on t.ID = a.FK_AT where a.FK_E in (1106, 1207)", n, n);
			sync.execute("insert into ERM_UserAccess (FK_U, FK_E, MODIFIED) values (1001, ?, localtimestamp)", 1196 + n);
		}
		loginToDashboard();
		menu(R.string.drw__btn_order_administration);
		tap(activity.getString(R.string.crd_orders_search__title));
		assertEquals(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, mode());
		// Eleven orders fill a first page of ten and a second page with one.
		assertEquals("1 - 10", pager());
		tap(R.id.vw_pager_ibtn_next);
		assertEquals("11 - 11", pager());
		// unscheduled orders first, the latest last
		assertTrue(text(content()).contains("/ 24005 "));

		// a new search starts on the first page
		search("stuttgart");
		// Searching stuttgart finds four orders, and all of them fit on one page.
		assertEquals("1 - 4", pager());
		String shown = text(content());
		for(String order : new String[] {"24001", "24002", "24003", "24007"})
			assertTrue(order, shown.contains("/ " + order + " "));
		search("Nirgendwo");
		// With no match, the pager title reads No Results instead of a range.
		assertEquals("No Results", pager());
	}

	@Test
	public void timetableListsTodaysOrders()
	{
		loginToDashboard();
		menu(R.string.drw__btn_timetable);
		assertEquals(AcxUIMode.TIMETABLE, mode());
		String shown = text(content());
		assertTrue(shown.contains("/ 24002 ") && shown.contains("/ 24003 "));
		// Only today's orders 24002 and 24003 are listed; the search then narrows the list to the
		// one that matches Vaihingen.
		assertFalse(shown.contains("/ 24004 "));
		search("Vaihingen");
		shown = text(content());
		assertTrue(shown.contains("/ 24003 "));
		assertFalse(shown.contains("/ 24002 "));
	}

	@Test
	public void calendarMarksTheDaysOrdersAndListsThemOnATap()
	{
		loginToDashboard();
		menu(R.string.drw__btn_calendar_month);
		assertEquals(AcxUIMode.CALENDAR_MONTH, mode());
		CalendarMonthCell today = null;
		for(CalendarMonthCell cell : ((CalendarMonth) view(R.id.uim_c_calendar_month_cal_main)).getCalndarCells())
			if(Dcx.getSQLDate(cell.getDate()).equals(Dcx.getCurrentSQLDate())) today = cell;
		List<String> events = new ArrayList<>();
		for(Object event : today.getEvents())
			events.add(((CalendarEvent<?>) event).getValue() + " " + ((CalendarEvent<?>) event).getColor());
		// the finished order is green
		assertTrue(events.toString(), events.size() == 2 && events.get(0).startsWith("WR 24002 ") && events.get(1).equals("WR 24003 GREEN"));

		assertTrue(today.performClick());
		idle();
		assertEquals(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, mode());
		// Tapping a day opens the order list filtered FOR_DATE, and its pager shows that day's two
		// orders.
		assertEquals(NWorkbench.Filter.FOR_DATE, property(AcxProperties.FILTER));
		assertEquals("1 - 2", pager());
		String shown = text(content());
		assertTrue(shown.contains("/ 24002 ") && shown.contains("/ 24003 "));
	}

	@Test
	public void infoPortalOverviewShowsTheUnreadEntriesOfTheOrders()
	{
		loginToDashboard();
		tap(activity.getString(R.string.crd_new_infoportalentries__title));
		assertEquals(AcxUIMode.INFOPORTALENTRIES, mode());
		String shown = text(content());
		// In the shown text the entry ends with a line break, so the match covers the whole entry.
		assertTrue(shown.contains("/ 24002 ") && shown.contains("Kundin bittet um Anruf 30 Minuten vor Ankunft.\n"));
		// the other user's order is not the user's business
		assertFalse(shown.contains("Öltank"));

		tap("Kundin bittet um Anruf 30 Minuten vor Ankunft.");
		assertEquals(AcxUIMode.CLIPBOARD_INFOPORTALENTRY_EDIT, mode());
	}

	@Test
	public void mapShowsAMarkerForEachOrderAndTheOrderOfATappedOne()
	{
		loginToDashboard();
		tap(activity.getString(R.string.crd_gmaps__title));
		assertEquals(AcxUIMode.GMAPS, mode());
		GoogleMapsView map = view(R.id.uim_c_gmaps_map_main);
		String page = shadowOf((WebView) map).getLastLoadDataWithBaseURL().data;
		// The split gives one piece more than there are occurrences, and subtracting two leaves
		// eight, so one occurrence of initNewMarker( on the page is not counted as a marker.
		assertEquals(8, page.split("initNewMarker\\(").length - 2);
		// the orders by date, the unscheduled first: 24002 is the fifth
		assertTrue(page.contains("initNewMarker(4,48.7885, 9.195, "));

		// what the page's script calls when the marker is tapped
		map.onMarkerClick("4");
		// onMarkerClick takes the marker index as text, the same 4 the page passes to
		// initNewMarker for order 24002, and idle lets the popup be built.
		idle();
		View popup = view(R.id.uim_c_gmaps_lay_popup);
		assertEquals(View.VISIBLE, popup.getVisibility());
		// The popup shows the order of the tapped marker.
		assertTrue(text(popup).contains("/ 24002 "));
	}
}
