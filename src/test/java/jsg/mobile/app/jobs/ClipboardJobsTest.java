package jsg.mobile.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;

import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.app.modules.listitem.ListItem_Clipboard_StateOfOrder_Extended;
import jsg.mobile.app.modules.listitem.ListItem_Clipboard_Target;
import jsg.mobile.core.ui.views.SignatureField;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.WorkState;

/**
 * The order clipboard's jobs: open it, change the order's state, preview, contact, addresses,
 * environment, documents, info entries and checklists.
 */
public class ClipboardJobsTest extends ClipboardTest
{
	private String state()
	{
		return local("select ZUSTAND from DG_AUFTRAG where ID = 1102");
	}

	@Test
	public void orderCardOpensTheClipboardWithTheOrdersItems()
	{
		openOrder();
		String shown = text(root());
		assertTrue(shown, shown.contains("Termin vereinbart"));
		assertTrue(shown, shown.contains("Neckarstraße"));
	}

	@Test
	public void stateIconDrivesStopsStartsPausesAndResumes() throws Exception
	{
		openOrder();
		icon(item(ListItem_Clipboard_StateOfOrder_Extended.class), 4);
		assertEquals(WorkState.DRIVE_TO.toString(), state());
		icon(item(ListItem_Clipboard_StateOfOrder_Extended.class), 3);
		assertEquals(WorkState.DRIVE_STOP.toString(), state());
		icon(item(ListItem_Clipboard_StateOfOrder_Extended.class), 4);
		assertEquals(WorkState.DRIVE_TO.toString(), state());
		icon(item(ListItem_Clipboard_StateOfOrder_Extended.class), 4);
		assertEquals(WorkState.ACTIVE.toString(), state());
		icon(item(ListItem_Clipboard_StateOfOrder_Extended.class), 4);
		assertEquals(WorkState.PAUSED.toString(), state());
		icon(item(ListItem_Clipboard_StateOfOrder_Extended.class), 4);
		assertEquals(WorkState.ACTIVE.toString(), state());
		assertTrue(text(item(ListItem_Clipboard_StateOfOrder_Extended.class)).contains(WorkState.ACTIVE.toString()));
	}

	@Test
	public void previewShowsTheOrdersDocument()
	{
		openOrder();
		tap(activity.getString(R.string.litm_clipboard_orderpreview__title));
		waitForMode(AcxUIMode.CLIPBOARD_ORDERPREVIEW);
		String html = shadowOf(item(WebView.class)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Auftrag: WR-WRB / 24002 / B-7782"));
	}

	@Test
	public void finishedOrderShowsItsReportWithoutSignatureFields()
	{
		loginToDashboard();
		menu(R.string.drw__btn_timetable);
		tap(NWorkbench.getOrder(1103).getHeadLine());
		waitForMode(AcxUIMode.CLIPBOARD);
		tap(activity.getString(R.string.litm_clipboard_orderpreview__title));
		waitForMode(AcxUIMode.CLIPBOARD_REPORT_DOCUMENT);
		String html = shadowOf(item(WebView.class)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Auftrag: WR-HVB / 24003 / B-7783") && html.contains("Empfang Bürohaus"));
		assertEquals(View.GONE, ((View) item(SignatureField.class).getParent()).getVisibility());
	}

	@Test
	public void targetIconsNavigateWriteAndCall()
	{
		openOrder();
		ListItem_Clipboard_Target target = item(ListItem_Clipboard_Target.class);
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
		openOrder();
		tap("Adressen");
		waitForMode(AcxUIMode.CLIPBOARD_ADDRESS_LIST);
		tap("Frau Anna Berger");
		waitForMode(AcxUIMode.CLIPBOARD_ADDRESS_EDIT);
		EditText street = view(R.id.uim_d_clipboard_address_edit_te_street);
		assertEquals("Neckarstraße 40", street.getText().toString());
		street.requestFocus();
		street.setText("Neckarstraße 42");
		view(R.id.uim_d_clipboard_address_edit_te_zip).requestFocus();
		assertEquals("Neckarstraße 42", local("select STRASSE from DG_ADRESSE where ID = 1202"));
	}
}
