/*
 * Drives the clipboard's closing steps of an order through taps and typed text, then checks the
 * local tables, the server tables reached through sync, and the order's work state in NWorkbench.
 * The helpers used throughout are inherited from ClipboardTest. The order of steps matters: report
 * texts, cancelling and added parts are offered only after startWork, and finishing goes through
 * the report settings before the report document opens. ShadowRecordingWebView records every
 * WebView that is given data, so the finish test can afterwards pick out the one PdfConverter uses
 * and compare its page with the written HTML file.
 */
package jsg.mobile.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.print.PdfConverter;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.ui.graphics.DrawView;
import jsg.mobile.core.ui.views.SignatureField;
import jsg.mobile.core.ui.views.form.FormItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.WorkState;

/**
 * The end of an order's clipboard (jobs 69 to 73): tracking, report texts, finishing with report
 * and signatures, cancelling; and the work states that open these steps.
 */
@Config(shadows = OrderEndJobsTest.ShadowRecordingWebView.class)
public class OrderEndJobsTest extends ClipboardTest
{
	/** Keeps each WebView that is given a page, so a test can find the one that renders the report's PDF. */
	@Implements(WebView.class)
	public static class ShadowRecordingWebView extends ShadowWebView
	{
		/**
		 * Static, so it outlives each WebView instance; the finish test streams through it to find
		 * the one whose client belongs to PdfConverter.
		 */
		static final List<WebView> Loaded = new ArrayList<>();

		/**
		 * Robolectric injects the Android WebView this shadow stands for; the real view is stored
		 * rather than the shadow, so the test can pass it to shadowOf later.
		 */
		@RealObject
		WebView real;

		@Implementation
		@Override
		protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
		{
			// The super call keeps ShadowWebView's own record of the last loaded data, which the
			// finish test reads back through getLastLoadDataWithBaseURL.
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
			Loaded.add(real);
		}
	}

	/** The user draws a line into the signature field. */
	private void sign(SignatureField field)
	{
		// The touch events go to the DrawView inside the field, not to the field itself.
		DrawView pad = first(field, DrawView.class);
		// One stroke with a shared down time of 0: down at (10,10), a move to (60,30) at 10 ms,
		// and up at (90,20) at 20 ms.
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 30, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 20, 0));
		// Runs the queued main-looper work, so the drawn line reaches the field before the test
		// goes on.
		idle();
	}

	/**
	 * Order 24005 at work and complete: on the server its material got its quality and the order
	 * its picture; then the report settings are filled and the report document opened.
	 */
	private void reportDocument() throws Exception
	{
		// These rows are written on the server side before the order is opened, so they arrive
		// with it; the method's comment names them as what makes order 24005 complete, which the
		// finish entry waits for.
		sync.execute("insert into ERM_Rueckware (ID, MANDANT, AUFTRAG, POSID, MENGE, ST_STATUS, MLUSER) values (4101, 'WR', '24005', 1507, 1, 'ALT', 'ml_1001')");
		// The picture is copied from row 8501 with an insert-select, so the test needs no image
		// bytes of its own.
		sync.execute("insert into ERM_Bilder (ID, MANDANT, AUFTRAG, BEMERKUNG, SAVEDATE, MODIFIED, MLUSER, IMAGE, PRODID)"
				+ " select 8502, MANDANT, '24005', 'Außengerät', SAVEDATE, MODIFIED, MLUSER, IMAGE, 0 from ERM_Bilder where ID = 8501");
		openOrder(1105, "2 Aufträge ab morgen");
		startWork();
		// The entry's title is read from the resources, so the tap follows the string as it is
		// translated.
		tap(content(), activity.getString(R.string.litm_clipboard_finish_order__title));
		assertEquals(AcxUIMode.CLIPBOARD_REPORT_SETTINGS, mode());

		// no contact person: the step stays
		tap(R.id.uim_d_clipboard_report_settings_c_btn_next);
		assertEquals(AcxUIMode.CLIPBOARD_REPORT_SETTINGS, mode());
		// The empty contact field reports itself incomplete, which is why the next button left the
		// mode unchanged.
		assertFalse(this.<FormItem<?>>view(R.id.uim_d_clipboard_report_settings_c_te_contact).isComplete());

		type(view(R.id.uim_d_clipboard_report_settings_c_te_contact), "Lea Wagner");
		type(view(R.id.uim_d_clipboard_report_settings_c_te_duration), "45");
		tap(R.id.uim_d_clipboard_report_settings_c_btn_next);
		// The switch to the document mode is waited for here, not asserted at once as after the
		// other taps.
		waitForMode(AcxUIMode.CLIPBOARD_REPORT_DOCUMENT);
	}

	@Test
	public void trackingPlansTheVisitAndAddsAndDeletesAContact()
	{
		openOrder(1102);
		tap(content(), "Verfolgung");
		assertEquals(AcxUIMode.CLIPBOARD_TRACKING_LIST, mode());
		type(view(R.id.uim_d_clipboard_wr_tracking_te_scheduleinfo), "Hund im Garten");
		// The schedule info reaches DG_AUFTRAG as it is typed, with no separate save step.
		assertEquals("Hund im Garten", local("select PLANUNGSINFO from DG_AUFTRAG where ID = 1102"));

		tap(R.id.uim_d_clipboard_wr_tracking_fab_add);
		tap(dialog(), "Termin verschoben");
		assertEquals(AcxUIMode.CLIPBOARD_TRACKING_EDIT, mode());
		assertTrue(view(R.id.uim_d_clipboard_wr_tracking_edit_te_appointment).isShown());
		type(view(R.id.uim_d_clipboard_wr_tracking_edit_te_caller), "Frau Berger");
		type(view(R.id.uim_d_clipboard_wr_tracking_edit_te_appointment), "2030-03-04");
		type(view(R.id.uim_d_clipboard_wr_tracking_edit_te_appointment_start), "13:00");
		type(view(R.id.uim_d_clipboard_wr_tracking_edit_te_appointment_end), "15:00");
		type(view(R.id.uim_d_clipboard_wr_tracking_edit_te_note), "Kundin ruft zurück");
		tap(R.id.uim_d_clipboard_wr_tracking_edit_fab_add);
		assertEquals(AcxUIMode.CLIPBOARD_TRACKING_LIST, mode());
		// Only the first 16 characters of each date-time are compared, i.e. "yyyy-MM-dd HH:mm", so
		// the seconds don't matter; TZ is the result code stored for the chosen kind.
		assertEquals("TZ|Frau Berger|2030-03-04 13:00|2030-03-04 15:00", local("select ERGEBNIS || '|' || ANSPRECHPARTNER || '|' || left(cast(ZIELDATUMVON as varchar), 16)"
				+ " || '|' || left(cast(ZIELDATUMBIS as varchar), 16) from ERM_Tracking where BEMERKUNG = 'Kundin ruft zurück'"));

		// After the press and the confirmation, the row count drops to 0 and the entry leaves the
		// list, while the other tracking entry stays.
		press("Kundin ruft zurück");
		confirm();
		assertEquals("0", local("select count(*) from ERM_Tracking where BEMERKUNG = 'Kundin ruft zurück'"));
		assertFalse(text(content()).contains("Kundin ruft zurück"));
		assertTrue(text(content()).contains("Termin telefonisch bestätigt"));
	}

	@Test
	public void trackingHandedToATechnicianKeepsItsUserId()
	{
		openOrder(1102);
		tap(content(), "Verfolgung");
		tap(R.id.uim_d_clipboard_wr_tracking_fab_add);
		tap(dialog(), "An Techniker übergeben");
		type(view(R.id.uim_d_clipboard_wr_tracking_edit_te_user), "1002");
		tap(R.id.uim_d_clipboard_wr_tracking_edit_fab_add);
		// For this kind the typed user id lands in BEMERKUNG of the row with result ZT.
		assertEquals("1002", local("select BEMERKUNG from ERM_Tracking where AUFTRAG = '24002' and ERGEBNIS = 'ZT'"));
	}

	@Test
	public void reportTextIsAddedAndDeleted()
	{
		openOrder(1102);
		startWork();
		tap(content(), "Berichtstexte");
		tap(R.id.uim_d_clipboard_reporttexts_list_fab_add);
		// only the texts not yet on the order are offered
		assertFalse(text(content()).contains("Anlage geprüft, Fehler behoben"));
		// Tapping an offered text adds it to the order and returns to the list at once.
		tap(content(), "Ersatzteil bestellt, Folgetermin nötig");
		assertEquals(AcxUIMode.CLIPBOARD_REPORT_TEXTS_LIST, mode());
		assertEquals("1", local("select count(*) from DG_BERICHTSTEXTE where NUMMER = '24002' and MATCHCODE = 'ERSATZTEIL'"));

		press("Ersatzteil bestellt, Folgetermin nötig");
		confirm();
		assertEquals("0", local("select count(*) from DG_BERICHTSTEXTE where NUMMER = '24002' and MATCHCODE = 'ERSATZTEIL'"));
		// The text that was on the order from the start is still listed after the deletion.
		assertTrue(text(content()).contains("Anlage geprüft, Fehler behoben"));
	}

	@Test
	public void finishedOrderStoresSignaturesReportAndLogBookAndIsSynchronized() throws Exception
	{
		reportDocument();
		// the report settings hand the contact person to the document
		List<SignatureField> signatures = all(content(), SignatureField.class);
		// The first field carries the user's name; the second carries the contact typed into the
		// report settings.
		assertEquals("Max Mustermann", signatures.get(0).getNameLine());
		assertEquals("Lea Wagner", signatures.get(1).getNameLine());
		for(SignatureField field : signatures) sign(field);
		tap(content(), activity.getString(R.string.uiv_wr_report_document_signatures__lbl_end_order));
		confirm();
		waitForMode(AcxUIMode.DAILYREPORT);

		assertEquals(WorkState.FINISHED, NWorkbench.getOrder(1105).getWorkState());
		assertEquals("Kunde Lea Wagner, User Max Mustermann",
				local("select listagg(TYP || ' ' || NAME, ', ') within group (order by TYP) from ERM_Unterschrift where AUFTRAG = '24005' and IMAGE is not null"));
		// The 45 typed as duration lands in ARBEITSZEIT of the day-report row of type Abschluss.
		assertEquals("45", local("select ARBEITSZEIT from ERM_Tagesbericht where AUFTRAG = '24005' and TYP = 'Abschluss'"));
		assertEquals("1", local("select count(*) from ERM_Tagesbericht where TYP = 'Rückfahrt'"));

		// the report's HTML is written, and handed to the converter's WebView; Robolectric's
		// WebView neither renders nor prints it, so the PDF and its document record stay out
		File html = new File(RTFiles.Directories.DOCUMENTS.getDir(controler()), "WR/WR_WRB_24005/WRWRB24005x.html");
		String report = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
		// its head keeps the class that repeats it on every printed page
		assertTrue(report.contains("<SPAN class=\"head\">"));
		// A view with no client is skipped before getClass is called; the converter's view is the
		// one whose client class is nested in PdfConverter.
		WebView converter = ShadowRecordingWebView.Loaded.stream()
				.filter(view -> shadowOf(view).getWebViewClient() != null && shadowOf(view).getWebViewClient().getClass().getEnclosingClass() == PdfConverter.class)
				.findFirst().orElse(null);
		assertNotNull(converter);
		// The page handed to the converter equals the file's content, so the file and the PDF's
		// source are the same HTML.
		assertEquals(report, shadowOf(converter).getLastLoadDataWithBaseURL().data);

		menu(R.string.drw__btn_synchronize);
		// Synchronizing sends both signature rows to the server and sets the server's ZUSTAND
		// text.
		assertEquals("2", sync.get("select count(*) from ERM_Unterschrift where AUFTRAG = '24005'"));
		assertEquals("Mobil: Fertig", serverValue(1105, "ZUSTAND"));
	}

	@Test
	public void cancelledOrderNeedsAReasonAndIsStopped()
	{
		openOrder(1102);
		startWork();
		tap(content(), "Auftrag stornieren");
		assertEquals(AcxUIMode.CLIPBOARD_CANCELORDER, mode());
		tap(R.id.uim_d_clipboard_wr_cancelorder_btn_cancel);
		// Without a note, tapping cancel opens no confirmation dialog and the order stays at work.
		assertNull(ShadowDialog.getLatestDialog());

		type(view(R.id.uim_d_clipboard_wr_cancelorder_te_note), "Kunde nicht angetroffen");
		tap(R.id.uim_d_clipboard_wr_cancelorder_btn_cancel);
		confirm();
		waitForMode(AcxUIMode.DAILYREPORT);
		assertEquals(WorkState.STOPPED, NWorkbench.getOrder(1102).getWorkState());
		// The time spent at work is under one hour, 60 × 60 × 1000 = 3,600,000 ms.
		assertTrue(NWorkbench.getOrder(1102).getCurrentDuration() < 60 * 60 * 1000);
		// Cancelling writes a tracking row with result XX and the typed note, as well as a
		// day-report row of the same type.
		assertEquals("XX|Kunde nicht angetroffen", local("select ERGEBNIS || '|' || BEMERKUNG from ERM_Tracking where AUFTRAG = '24002' and TYP = 'Auftragsabbruch'"));
		assertEquals("1", local("select count(*) from ERM_Tagesbericht where AUFTRAG = '24002' and TYP = 'Auftragsabbruch'"));
		assertEquals("1", local("select count(*) from ERM_Tagesbericht where TYP = 'Rückfahrt'"));
	}

	@Test
	public void onlyWorkOnTheOrderOpensAddingPartsFinishingAndCancelling() throws Exception
	{
		openOrder(1102);
		// an appointment only: parts can't be added, the order not be cancelled
		assertFalse(text(content()).contains("Auftrag stornieren"));
		tap(content(), "Produkte");
		// Both add buttons are GONE, not merely disabled.
		assertEquals(View.GONE, view(R.id.uim_d_clipboard_product_list_fab_add_prd).getVisibility());
		assertEquals(View.GONE, view(R.id.uim_d_clipboard_product_list_fab_add_cmp).getVisibility());
		back();
		tap(content(), "Berichtstexte");
		assertEquals(View.GONE, view(R.id.uim_d_clipboard_reporttexts_list_fab_add).getVisibility());
		back();

		// at work: they can; finishing waits for the order to be complete
		startWork();
		assertTrue(text(content()).contains("Auftrag stornieren"));
		// The finish entry is still missing, because order 24002 is not complete.
		assertFalse(text(content()).contains(activity.getString(R.string.litm_clipboard_finish_order__title)));
		tap(content(), "Produkte");
		assertEquals(View.VISIBLE, view(R.id.uim_d_clipboard_product_list_fab_add_prd).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.uim_d_clipboard_product_list_fab_add_cmp).getVisibility());
	}
}
