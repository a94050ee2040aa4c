/*
 * Works the order clipboard's jobs through its own views, using ClipboardTest's helpers together
 * with AppTest's openOrder, tap, icon and waitForMode. Each test opens an order from the
 * dashboard, usually 1102, and acts on one clipboard screen. It then checks the resulting mode,
 * the started intents, or the rows in the device's or the server's database. State changes are
 * read back with state, which queries ZUSTAND in DG_AUFTRAG.
 */
package jsg.mobile.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.app.modules.listitem.ListItem_Clipboard_StateOfOrder_Extended;
import jsg.mobile.app.modules.listitem.ListItem_Clipboard_Target;
import jsg.mobile.core.ui.views.SignatureField;
import jsg.mobile.core.ui.views.edit.EditState;
import jsg.mobile.core.ui.views.form.FormItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.WorkState;

/**
 * The order clipboard's jobs: open it, change the order's state, preview, contact, addresses,
 * environment, documents, info entries and checklists.
 */
public class ClipboardJobsTest extends ClipboardTest
{
	@Test
	public void orderCardOpensTheClipboardWithTheOrdersItems()
	{
		openOrder(1102);
		// REF_ORDER_ID holds a Long, so the expected value is written as 1102L.
		assertEquals(1102L, property(AcxProperties.REF_ORDER_ID));
		String shown = text(root());
		assertTrue(shown, shown.contains("Termin vereinbart"));
		assertTrue(shown, shown.contains("Neckarstraße"));
	}

	@Test
	public void stateIconDrivesStopsStartsPausesAndResumes() throws Exception
	{
		openOrder(1102);
		// The state item is looked up again before every click rather than kept. Icon 4 steps the
		// state forward and icon 3 stops the drive. From the opened order the sequence is: 4 gives
		// DRIVE_TO, 3 gives DRIVE_STOP, 4 gives DRIVE_TO again, 4 gives ACTIVE, 4 gives PAUSED,
		// and a final 4 gives ACTIVE.
		icon(first(root(), ListItem_Clipboard_StateOfOrder_Extended.class), 4);
		assertEquals(WorkState.DRIVE_TO.toString(), state(1102));
		icon(first(root(), ListItem_Clipboard_StateOfOrder_Extended.class), 3);
		assertEquals(WorkState.DRIVE_STOP.toString(), state(1102));
		icon(first(root(), ListItem_Clipboard_StateOfOrder_Extended.class), 4);
		assertEquals(WorkState.DRIVE_TO.toString(), state(1102));
		icon(first(root(), ListItem_Clipboard_StateOfOrder_Extended.class), 4);
		assertEquals(WorkState.ACTIVE.toString(), state(1102));
		icon(first(root(), ListItem_Clipboard_StateOfOrder_Extended.class), 4);
		assertEquals(WorkState.PAUSED.toString(), state(1102));
		// While the order is paused its current duration must not grow, which the test checks
		// across a 20 ms sleep.
		long worked = NWorkbench.getOrder(1102).getCurrentDuration();
		Thread.sleep(20);
		assertEquals(worked, NWorkbench.getOrder(1102).getCurrentDuration());
		icon(first(root(), ListItem_Clipboard_StateOfOrder_Extended.class), 4);
		assertEquals(WorkState.ACTIVE.toString(), state(1102));
		assertTrue(text(first(root(), ListItem_Clipboard_StateOfOrder_Extended.class)).contains(WorkState.ACTIVE.toString()));
	}

	@Test
	public void previewShowsTheOrdersDocument()
	{
		openOrder(1102);
		tap(activity.getString(R.string.litm_clipboard_orderpreview__title));
		waitForMode(AcxUIMode.CLIPBOARD_ORDERPREVIEW);
		// The preview's HTML is the data last loaded into the WebView, read through its
		// Robolectric shadow.
		String html = shadowOf(first(root(), WebView.class)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Auftrag: WR-WRB / 24002 / B-7782"));
	}

	@Test
	public void finishedOrderShowsItsReportWithoutSignatureFields()
	{
		// Order 1103 is opened from the timetable card. For this order the same preview entry
		// leads to the report document rather than the order preview, and the parent of its
		// signature field is GONE.
		openOrder(1103, activity.getString(R.string.crd_timetable__title));
		tap(activity.getString(R.string.litm_clipboard_orderpreview__title));
		waitForMode(AcxUIMode.CLIPBOARD_REPORT_DOCUMENT);
		String html = shadowOf(first(root(), WebView.class)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Auftrag: WR-HVB / 24003 / B-7783") && html.contains("Empfang Bürohaus"));
		assertEquals(View.GONE, ((View) first(root(), SignatureField.class).getParent()).getVisibility());
	}

	@Test
	public void targetIconsNavigateWriteAndCall()
	{
		openOrder(1102);
		ListItem_Clipboard_Target target = first(root(), ListItem_Clipboard_Target.class);
		// Icon 2 starts a map search for the target address and icon 3 starts a mail. Icon 4 opens
		// a dialog whose "mobil" entry starts a call intent with that number.
		icon(target, 2);
		assertEquals("https://www.google.com/maps/search/?api=1&query=70190 Stuttgart,Neckarstraße 40", started().getData().toString());
		icon(target, 3);
		assertTrue(started().getData().toString().startsWith("mailto:a.berger@example.org"));
		icon(target, 4);
		click(dialog(), "mobil");
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0170 1234567", call.getData().toString());
	}

	@Test
	public void targetAddressIsEditedFromTheAddressList()
	{
		openOrder(1102);
		tap("Adressen");
		waitForMode(AcxUIMode.CLIPBOARD_ADDRESS_LIST);
		tap("Frau Anna Berger");
		waitForMode(AcxUIMode.CLIPBOARD_ADDRESS_EDIT);
		EditText street = view(R.id.uim_d_clipboard_address_edit_te_street);
		assertEquals("Neckarstraße 40", street.getText().toString());
		street.requestFocus();
		street.setText("Neckarstraße 42");
		// The new street must be in DG_ADRESSE once focus has moved from the street field to the
		// zip field.
		view(R.id.uim_d_clipboard_address_edit_te_zip).requestFocus();
		assertEquals("Neckarstraße 42", local("select STRASSE from DG_ADRESSE where ID = 1202"));
	}

	@Test
	public void environmentDetailsAreEdited()
	{
		openOrder(1102);
		tap("Mehrfamilienhaus, Heizraum im Keller");
		waitForMode(AcxUIMode.CLIPBOARD_ENVIROMENTDETAILS);
		type(field("Etage"), "EG");
		assertEquals("EG", local("select ETAGE from DG_UMGEBUNG where ID = 2001"));
	}

	@Test
	public void documentsOpenAndAreAskedFor() throws Exception
	{
		openOrder(1102);
		tap("Dokumente");
		waitForMode(AcxUIMode.CLIPBOARD_DOCUMENTS);
		// the offer came with the order: it opens in the device's viewer
		tap("AN-24002");
		// The started intent wraps the viewer intent in EXTRA_INTENT, so the test unpacks that
		// extra to check the action and the file.
		Intent view = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getData().toString().endsWith("AN-24002_9001.PDF"));
		// the drawing is asked for at the backend, comes with that sync and opens
		tap("Auftragsrelevant");
		assertEquals("J", sync.get("select LADEN from ERM_Dokumente where NUMMER = '9002'"));
		tap("Auftragsrelevant");
		Intent drawing = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(drawing.getData().toString().endsWith("Auftragsrelevant_9002.PDF"));
	}

	@Test
	public void infoEntryIsReadAndANewOneWritten() throws Exception
	{
		openOrder(1102);
		tap("Infoportal");
		waitForMode(AcxUIMode.CLIPBOARD_INFOPORTALENTRY_LIST);
		tap("Kundin bittet um Anruf 30 Minuten vor Ankunft.");
		waitForMode(AcxUIMode.CLIPBOARD_INFOPORTALENTRY_EDIT);
		// Clicking the entry's state view marks it read, so GELESEN becomes J for entry 5001.
		assertTrue(first(root(), EditState.class).performClick());
		assertEquals("J", local("select GELESEN from ERM_Info where ID = 5001"));

		controler().setUIModeBackStep();
		waitForMode(AcxUIMode.CLIPBOARD_INFOPORTALENTRY_LIST);
		assertTrue(view(R.id.uim_d_clipboard_infoportalentries_list_fab_add).performClick());
		waitForMode(AcxUIMode.CLIPBOARD_INFOPORTALENTRY_EDIT);
		// without a text nothing is sent
		assertTrue(view(R.id.uim_d_clipboard_infoportalentries_edit_fab_send).performClick());
		assertEquals(AcxUIMode.CLIPBOARD_INFOPORTALENTRY_EDIT, mode());
		((FormItem<?>) view(R.id.uim_d_clipboard_infoportalentries_edit_te_type)).setText("Info vom Techniker");
		((FormItem<?>) view(R.id.uim_d_clipboard_infoportalentries_edit_te_message)).setText("Ersatzpumpe mitbringen");
		assertTrue(view(R.id.uim_d_clipboard_infoportalentries_edit_fab_send).performClick());
		waitForMode(AcxUIMode.CLIPBOARD_INFOPORTALENTRY_LIST);
		assertTrue(text(root()).contains("Ersatzpumpe mitbringen"));
		// A new entry written on the device is stored with INFOTYP T.
		assertEquals("T", local("select INFOTYP from ERM_Info where INFO = 'Ersatzpumpe mitbringen'"));
	}

	@Test
	public void checklistIsFilledOnceTheOrderIsStarted()
	{
		openOrder(1102);
		tap("Checklisten");
		waitForMode(AcxUIMode.CLIPBOARD_CHECKLIST_LIST);
		tap("Sicherheitscheck");
		waitForMode(AcxUIMode.CLIPBOARD_CHECKLIST_EDIT);
		// an order not yet started offers to start it
		assertFalse(field("Bemerkung").getInputView().uic_getView().isEnabled());
		tap(activity.getString(R.string.pu_orderpermissions__info_state_direct_startable));
		assertEquals(WorkState.ACTIVE.toString(), state(1102));
		type(field("Bemerkung"), "Abgasleitung frei");
		assertEquals("Abgasleitung frei", local("select VALUE from ERM_ChecklisteItem where ID = 6004"));
	}
}
