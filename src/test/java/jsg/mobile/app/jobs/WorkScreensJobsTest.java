/*
 * Covers the daily report, material deliveries and packing, and the documents browser, each
 * reached from the dashboard after login. The helpers read the screen and work its fields the way
 * a user would. item() finds an entry by its text, type() commits a field through its focus
 * listener, pick() sets a date through the picker dialog, and material() reads a delivery date
 * straight from the database. The documents test also sets up shared storage without all-files
 * access, to check the request for it.
 */
package jsg.mobile.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import jsg.mobile.AppTest;
import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.app.modules.cards.Card_DailyReport;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.ui.views.Card;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.edit.EditBool;
import jsg.mobile.core.ui.views.edit.EditDate;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.stubs.DistanceMatrixServer;

/**
 * The daily report, material deliveries and packing and the documents browser (jobs 35 to 37 and
 * 40 of the inventory).
 */
public class WorkScreensJobsTest extends AppTest
{
	/** The innermost item of the screen that shows the text. */
	private InfoItem item(String shown)
	{
		// Keeps the last InfoItem whose text holds the wanted text followed by a line break, so a
		// longer label that only starts with it does not match; without a match the result is
		// null.
		InfoItem item = null;
		for(InfoItem each : all(content(), InfoItem.class))
			if(text(each).contains(shown + "\n")) item = each;
		return item;
	}

	/** Leaves the field as the user does: what it holds is taken. */
	private static void type(EditText field, String value)
	{
		// setText does not leave the field, so the field's focus listener is called with hasFocus
		// false, as when the user moves on; a field without a focus listener makes this throw a
		// NullPointerException.
		field.setText(value);
		field.getOnFocusChangeListener().onFocusChange(field, false);
	}

	private String material(long id)
	{
		// The date is read through extract, and an unset date comes back as null, which the
		// unticking step checks with assertNull.
		return (String) controler().getDatabase().extract("select LIEFERDATUM from DG_MATERIAL where ID = " + id);
	}

	/** Picks the day in the date field's picker. */
	private void pick(EditDate field, long day)
	{
		// The click opens a DatePickerDialog, fetched as the latest dialog; updateDate gets the
		// parts of Dcx.getDateParts in that order, and the positive button applies them.
		assertTrue(field.performClick());
		int[] parts = Dcx.getDateParts(day);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(parts[0], parts[1], parts[2]);
		assertTrue(picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		idle();
	}

	@Test
	public void dailyReportTakesDistanceAndDrivingTimeFromTheServiceOrAsTyped()
	{
		loginToDashboard();
		// the card warns: the journey back of today's finished order is not calculated yet
		assertEquals(View.VISIBLE, first(content(), Card_DailyReport.class).findViewById(R.id.vw_display_item_img_btn_4).getVisibility());
		tap(activity.getString(R.string.crd_dailyreport__title));
		assertEquals(AcxUIMode.DAILYREPORT, mode());
		List<Card> entries = all(view(R.id.uim_c_dailyreport_lv_data), Card.class);
		assertEquals(2, entries.size());

		// the first trip of the day: from the tour start to the order, as the distance service reckons it
		icon(entries.get(0), 4);
		// The stub's distance from the user's tour start to order 1103's target fixes the expected
		// values. The distance is whole kilometres rounded, so 12 600 m gives 13. The driving time
		// divides the metres by DistanceMatrixServer.SPEED and by 60, also rounded.
		long metres = DistanceMatrixServer.distance(controler().getUser().get(User.UserAttribute.TOURSTART), NWorkbench.getOrder(1103).getTarget().getNavLine());
		assertTrue(metres > 0);
		assertEquals(Math.round(metres / 1000d) + "|" + Math.round(metres / DistanceMatrixServer.SPEED / 60),
				local("select ENTFERNUNG || '|' || FAHRTZEIT from ERM_Tagesbericht where ID = 8001"));

		// the second as typed; the working time of an order's entry is not for editing
		List<EditText> fields = all(entries.get(1), EditText.class);
		// The first two fields are distance and driving time, in the order of the columns checked
		// below; the third is the working time, which is already 90 and cannot take focus.
		type(fields.get(0), "14");
		type(fields.get(1), "21");
		assertFalse(fields.get(2).isFocusable());
		assertEquals("14|21|90", local("select ENTFERNUNG || '|' || FAHRTZEIT || '|' || ARBEITSZEIT from ERM_Tagesbericht where ID = 8002"));

		// the log book is complete: the dashboard warns no more
		back();
		assertEquals(AcxUIMode.DASHBOARD, mode());
		assertEquals(View.GONE, first(content(), Card_DailyReport.class).findViewById(R.id.vw_display_item_img_btn_4).getVisibility());
	}

	@Test
	public void materialDeliveriesAreMarkedDeliveredWithADate()
	{
		loginToDashboard();
		menu(R.string.drw__btn_material_deliveries);
		assertEquals(AcxUIMode.MATERIAL_DELIVERIES, mode());
		String shown = text(content());
		// The spaces around each number keep a longer number that holds it from matching.
		assertTrue(shown.contains("/ 24002 ") && shown.contains("/ 24004 "));

		// The date lies three days back, so it is kept as given, and setting it also ticks the
		// delivered box.
		long before = System.currentTimeMillis() - 3 * Dcx.DAY_IN_MILLIS;
		pick(first(item("Fensterbeschlag"), EditDate.class), before);
		assertEquals(Dcx.getSQLDate(before), material(1505));
		assertTrue(first(item("Fensterbeschlag"), EditBool.class).isChecked());
		// ticking takes the date given last
		assertTrue(first(item("Dichtband 10 m"), EditBool.class).performClick());
		assertEquals(Dcx.getSQLDate(before), material(1506));
		// a day still to come is taken as today
		pick(first(item("Schrauben-Set"), EditDate.class), System.currentTimeMillis() + Dcx.DAY_IN_MILLIS);
		assertEquals(Dcx.getCurrentSQLDate(), material(1503));
		// unticking takes the delivery back
		assertTrue(first(item("Brennerdichtung"), EditBool.class).performClick());
		assertNull(material(1501));
	}

	@Test
	public void materialIsPackedDayByDay()
	{
		loginToDashboard();
		menu(R.string.drw__btn_material_packing);
		assertEquals(AcxUIMode.MATERIAL_PACKING, mode());
		// The pager opens on today's date, and only today's open order is listed.
		assertEquals(Dcx.getCurrentDate(), ((TextView) view(R.id.vw_pagerlinearview_tv_title)).getText().toString());
		// today's open order only
		String shown = text(content());
		assertTrue(shown.contains("/ 24002 "));
		assertFalse(shown.contains("/ 24003 "));

		assertTrue(first(item("Umwälzpumpe UP 25-60 (Ersatz)"), EditBool.class).performClick());
		// Ticking writes the packed mark into QUALITAET and the model's isPacked agrees; ticking
		// again clears it to an empty string.
		assertEquals("X|", local("select QUALITAET from DG_MATERIAL where ID = 1502"));
		assertTrue(NWorkbench.getMaterial(1502).isPacked());
		assertTrue(first(item("Umwälzpumpe UP 25-60 (Ersatz)"), EditBool.class).performClick());
		assertEquals("", local("select QUALITAET from DG_MATERIAL where ID = 1502"));

		tap(R.id.vw_pagerlinearview_ibtn_next);
		long tomorrow = System.currentTimeMillis() + Dcx.DAY_IN_MILLIS;
		// The next-page button moves the pager one day on, to a page that lists order 24004 with
		// its material but no longer order 24002.
		assertEquals(Dcx.getDate(tomorrow), ((TextView) view(R.id.vw_pagerlinearview_tv_title)).getText().toString());
		shown = text(content());
		assertTrue(shown.contains("/ 24004 ") && shown.contains("Fensterbeschlag\n"));
		assertFalse(shown.contains("/ 24002 "));
	}

	@Test
	public void documentsBrowserOpensFoldersPagesAndFiles() throws Exception
	{
		loginToDashboard();
		// The documents directory gets a subfolder and an HTML file, and the screen lists both by
		// name, each followed by a line break.
		File documents = RTFiles.Directories.DOCUMENTS.getDir(controler()), plans = new File(documents, "Pläne");
		plans.mkdirs();
		Files.write(new File(plans, "Grundriss.png").toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		Files.write(new File(documents, "Hinweise.html").toPath(), "<p>Zugang über den Hof</p>".getBytes(StandardCharsets.UTF_8));
		tap(activity.getString(R.string.crd_documents__title));
		String shown = text(content());
		assertTrue(shown.contains("Pläne\n") && shown.contains("Hinweise.html\n"));

		tap("Hinweise.html");
		WebView page = first(dialog(), WebView.class);
		// The HTML file opens in a WebView inside a dialog, loaded with its UTF-8 content as data;
		// the dialog is dismissed so the next taps reach the browser.
		assertEquals("<p>Zugang über den Hof</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
		ShadowDialog.getLatestDialog().dismiss();

		// a device's shared storage, to which the app has not been given access to all files
		Application application = RuntimeEnvironment.getApplication();
		// External storage is registered with Robolectric, and the all-files access operation is
		// set to MODE_ERRORED for this app, so the app finds that access not granted.
		ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
		shadowOf(application.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, application.getApplicationInfo().uid,
				application.getPackageName(), AppOpsManager.MODE_ERRORED);
		while(started() != null);
		tap("Pläne");
		assertEquals(AcxUIMode.DOCUMENTS, mode());
		// Opening a folder stays in the documents mode, keeps the folder in CURRENT_DIR and starts
		// no intent.
		assertEquals(plans, property(AcxProperties.CURRENT_DIR));
		assertTrue(text(content()).contains("Grundriss.png\n"));
		assertNull(started());
		// a file for another app: a tap asks for access to all files, then opens the file (newest first)
		tap("Grundriss.png");
		Intent chooser = started();
		assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, started().getAction());
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertTrue(view.getDataString(), view.getDataString().startsWith("content://jsg.mobile.wrv2.provider/") && view.getDataString().endsWith("/Grundriss.png"));
	}
}
