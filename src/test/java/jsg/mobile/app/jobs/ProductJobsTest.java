/*
 * Walks through the products and components of an order's clipboard, checking that each tap and
 * typed value is written at once to the local tables. products() and component() open an order at
 * work first, because otherwise the add buttons are hidden. Additions from the catalogue go
 * through the inherited addFromCatalogue. Barcode scanning is driven by handing detections
 * straight to the scanner dialog, and drop-down entries are chosen through pick.
 */
package jsg.mobile.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.ui.adapter.FilterableViewAdapter;
import jsg.mobile.core.ui.graphics.BarcodeScannerDialog;
import jsg.mobile.core.ui.views.edit.EditDropDown;
import jsg.mobile.core.ui.views.form.FormItem;
import jsg.mobile.core.ui.views.form.FormItemMultiAutoComplete;

/**
 * The products and components of an order (jobs 58 to 65): adding them, their forms, checklists,
 * materials and services.
 */
public class ProductJobsTest extends ClipboardTest
{
	/** The window on the left of order 24004, as its lists show it. */
	private static final String WINDOW = "Wohnzimmer(Fenster links) | FE-7731";

	/** Opens the products of today's order at work. */
	private void products()
	{
		// startWork comes before the list opens, so the add buttons are visible.
		openOrder(1102);
		startWork();
		tap(content(), "Produkte");
	}

	/** Opens the window on the left of tomorrow's order at work. */
	private void component()
	{
		openOrder(1104, "1 Auftrag für morgen");
		startWork();
		tap(content(), "Produkte");
		tap(content(), WINDOW);
		// The component screen is waited for after the tap, not asserted at once.
		waitForMode(AcxUIMode.CLIPBOARD_COMPONENT);
	}

	/** The user opens the drop-down list and picks its entry of the position. */
	private void pick(EditDropDown list, int position)
	{
		// performClick returns true only when a listener handled the click, and here that click
		// opens the list.
		assertTrue(list.performClick());
		idle();
		// The entry at the given position is selected and then completed, as if the user had
		// chosen it; the following idle runs whatever the choice triggers.
		list.setListSelection(position);
		list.performCompletion();
		idle();
	}

	@Test
	public void productAndComponentAreAddedWithTheirReason()
	{
		products();
		tap(R.id.uim_d_clipboard_product_list_fab_add_prd);
		// without a reason nothing is added
		tap(R.id.uim_d_clipboard_wr_product_addition_fab_add);
		// The dialog shows the hint that a reason is needed.
		assertTrue(text(dialog()).contains(activity.getString(R.string.uim_d_clipboard_wr_product_addition__lbl_reason_info)));
		assertEquals("0", local("select count(*) from DG_PRODUKTE where NUMMER = '24002' and LFN = '3'"));

		type(view(R.id.uim_d_clipboard_wr_product_addition_te_reason), "Zweite Pumpe im Keller");
		tap(R.id.uim_d_clipboard_wr_product_addition_fab_add);
		assertEquals(AcxUIMode.CLIPBOARD_PRODUCT_LIST, mode());
		// The reason is stored in ERM_Info with info type Neues Produkt and running number 3.
		assertEquals("Zweite Pumpe im Keller", local("select INFO from ERM_Info where NUMMER = '24002' and INFOTYP = 'Neues Produkt' and LFN = 3"));
		// The new product gets a negative PRODID, here -3, next to running number 3.
		assertEquals("-3", local("select PRODID from DG_PRODUKTE where NUMMER = '24002' and LFN = '3'"));

		tap(R.id.uim_d_clipboard_product_list_fab_add_cmp);
		type(view(R.id.uim_d_clipboard_wr_component_addition_te_reason), "Mischventil");
		tap(R.id.uim_d_clipboard_wr_component_addition_fab_add);
		assertTrue(text(content()).contains("Mischventil"));
		// The added component gets OBJEKTID -4, and ELEMENTREKLAMIERT is set to J.
		assertEquals("-4|J", local("select OBJEKTID || '|' || ELEMENTREKLAMIERT from DG_OBJEKTE where NUMMER = '24002' and TYPENSCHILD = 'Mischventil'"));
	}

	@Test
	public void productFormShowsTheClientsFieldsOffersTheirTextsAndOpensTheManual()
	{
		openOrder(1101, "2 Aufträge überfällig");
		startWork();
		tap(content(), "Produkte");
		tap(content(), "GB-172");
		waitForMode(AcxUIMode.CLIPBOARD_PRODUCT);
		// Tapping the product's head on its own screen opens the edit form.
		tap(content(), "GB-172");
		waitForMode(AcxUIMode.CLIPBOARD_PRODUCT_EDIT);

		// the client's rules show serial number (required), room, follow-up order and error code only
		FormItem<?> serial = view(R.id.uim_d_clipboard_wr_product_edit_me_productid);
		assertTrue(serial.isShown());
		assertTrue(view(R.id.uim_d_clipboard_wr_product_edit_me_room).isShown());
		assertTrue(!view(R.id.uim_d_clipboard_wr_product_edit_me_result).isShown());
		// Emptying the serial number leaves the required field incomplete.
		serial.setText("");
		assertTrue(!serial.isComplete());
		type(view(R.id.uim_d_clipboard_wr_product_edit_me_productid), "SN-4471-B");
		// The typed serial number is stored at once, with no save step.
		assertEquals("SN-4471-B", local("select SERIENNUMMER from DG_PRODUKTE where ID = 1301"));

		// the room offers the client's texts
		FormItemMultiAutoComplete room = view(R.id.uim_d_clipboard_wr_product_edit_me_room);
		// The room's adapter is set later, so the test polls until it is there.
		waitFor(() -> room.getInputView().getAdapter() != null);
		// getAll lists every offered text in order, not only the ones matching the current input.
		assertEquals("[KELLER, HEIZRAUM, KÜCHE, BAD]", ((FilterableViewAdapter<?>) room.getInputView().getAdapter()).getAll().toString());

		// a follow-up order asks for its reason
		type(view(R.id.uim_d_clipboard_wr_product_edit_sw_followingorder), "J");
		// Typing J into the follow-up switch shows the field for its reason.
		assertTrue(view(R.id.uim_d_clipboard_wr_product_edit_me_followingorderinfo).isShown());
		type(view(R.id.uim_d_clipboard_wr_product_edit_me_followingorderinfo), "Abgasrohr erneuern");
		assertEquals("J|Abgasrohr erneuern", local("select FOLGEAUFTRAG || '|' || FOLGEAUFTRAGINFO from DG_PRODUKTE where ID = 1301"));

		// the globe opens the product's manual
		assertTrue(view(R.id.uim_d_clipboard_wr_product_edit_itm_head).findViewById(R.id.vw_display_item_img_btn_4).performClick());
		// started() returns the intent the activity launched; its data is the manual's address.
		Intent web = started();
		assertEquals("https://example.org/handbuecher/gb-172.pdf", web.getDataString());
	}

	@Test
	public void productChecklistIsFilledIn()
	{
		products();
		tap(content(), "GB-192");
		tap(content(), "Checklisten");
		tap(content(), "Inbetriebnahme Brenner");
		assertEquals(AcxUIMode.CLIPBOARD_PRODUCT_CHECKLIST_EDIT, mode());
		// The field is found by its label, and the typed value lands in checklist item 6005.
		type(field("CO2-Gehalt in %"), "9");
		assertEquals("9", local("select VALUE from ERM_ChecklisteItem where ID = 6005"));
	}

	@Test
	public void productServiceIsAddedFromTheCatalogue()
	{
		products();
		tap(content(), "GB-192");
		tap(content(), "Leistungen");
		tap(R.id.uim_d_clipboard_product_material_list_fab_add);
		assertEquals(AcxUIMode.CLIPBOARD_PRODUCT_SERVICE_SEARCH, mode());
		// one letter does not search yet
		search("A");
		assertFalse(text(content()).contains("Arbeitsstunde Monteur"));

		addFromCatalogue("Arbeit", "Arbeitsstunde Monteur");
		// The added service row carries PRODID 1.
		assertEquals("1", local("select PRODID from DG_LEISTUNGEN where NUMMER = '24002' and ARTIKELNUMMER = 'L-50'"));
		back();
		assertTrue(text(content()).contains("Arbeitsstunde Monteur"));
		// The new service is listed alongside the one already on the product.
		assertTrue(text(content()).contains("Wartung Gasbrenner"));
	}

	@Test
	public void productMaterialIsAddedFromTheCatalogue()
	{
		products();
		tap(content(), "GB-192");
		tap(content(), "Material");
		assertEquals(AcxUIMode.CLIPBOARD_PRODUCT_MATERIAL_LIST, mode());
		tap(R.id.uim_d_clipboard_product_material_list_fab_add);
		assertEquals(AcxUIMode.CLIPBOARD_PRODUCT_MATERIAL_SEARCH, mode());
		addFromCatalogue("Zünd", "Zündelektrode");
		assertEquals("1", local("select PRODID from DG_MATERIAL where NUMMER = '24002' and ARTIKELNUMMER = 'M-120'"));
		back();
		assertTrue(text(content()).contains("Zündelektrode"));
		assertTrue(text(content()).contains("Brennerdichtung"));
	}

	@Test
	public void componentFormScansTheSerialNumberAndARefusedClaimCancelsItsPositions() throws Exception
	{
		component();
		tap(content(), WINDOW);
		waitForMode(AcxUIMode.CLIPBOARD_COMPONENT_EDIT);

		// the scanner's camera can't run here: the detector's result is handed to the dialog
		FormItem<?> serial = view(R.id.uim_d_clipboard_wr_component_edit_me_serial_id);
		// Clicking the first child of the serial field's input host opens the scanner dialog.
		assertTrue(((ViewGroup) serial.getInputHostView()).getChildAt(0).performClick());
		BarcodeScannerDialog scanner = (BarcodeScannerDialog) ShadowDialog.getLatestDialog();
		assertTrue(scanner.isShowing());
		Barcode code = new Barcode();
		code.displayValue = "https://service.example.org/element?number=FE-9911";
		SparseArray<Barcode> codes = new SparseArray<>();
		codes.put(0, code);
		// The detections are built from the SparseArray with empty frame metadata and the
		// operational flag set, and they reach the dialog as if the camera had seen them.
		scanner.receiveDetections(new Detector.Detections<>(codes, new Frame.Metadata(), true));
		idle();
		assertTrue(!scanner.isShowing());
		// The element number is taken from the code's number parameter and stored without its
		// hyphen: FE-9911 becomes FE9911.
		assertEquals("FE9911", local("select SERIENNUMMER from DG_OBJEKTE where ID = 1401"));
		// a plain product code carries no element number: the serial number stays
		assertTrue(((ViewGroup) serial.getInputHostView()).getChildAt(0).performClick());
		scanner = (BarcodeScannerDialog) ShadowDialog.getLatestDialog();
		// The same Barcode object is still in codes, so changing its displayValue changes what the
		// second detection carries.
		code.displayValue = "4006381333931";
		scanner.receiveDetections(new Detector.Detections<>(codes, new Frame.Metadata(), true));
		idle();
		assertEquals("FE9911", local("select SERIENNUMMER from DG_OBJEKTE where ID = 1401"));

		// the window turns out not to be faulty
		EditDropDown claim = first(view(R.id.uim_d_clipboard_wr_component_edit_me_element_claimed_info), EditDropDown.class);
		// Entry 1 of the claim list says the window is not faulty.
		pick(claim, 1);
		assertEquals(AcxUIMode.CLIPBOARD_COMPONENT, mode());
		// The refused claim stores N and its text in FEHLERCODE3.
		assertEquals("N|Fenster nicht defekt", local("select ELEMENTREKLAMIERT || '|' || FEHLERCODE3 from DG_OBJEKTE where ID = 1401"));
		// The component's material 1505 loses its PRODID.
		assertEquals("", local("select coalesce(PRODID, '') from DG_MATERIAL where ID = 1505"));
		// The returned-goods position is set to "nicht erledigt" with quantity 2.
		assertEquals("nicht erledigt|2", local("select ST_STATUS || '|' || MENGE from ERM_Rueckware where POSID = 1603"));
	}

	@Test
	public void componentChecklistIsFilledIn()
	{
		component();
		tap(content(), "Checklisten");
		tap(content(), "Montagecheck Fenster");
		assertEquals(AcxUIMode.CLIPBOARD_COMPONENT_CHECKLIST_EDIT, mode());
		EditDropDown closes = first(content(), EditDropDown.class);
		pick(closes, 1);
		// Entry 1 of the first drop-down stores J in checklist item 6007.
		assertEquals("J", local("select VALUE from ERM_ChecklisteItem where ID = 6007"));
	}

	@Test
	public void componentMaterialAndServiceAreAddedFromTheCatalogue()
	{
		component();
		tap(content(), "Leistungen");
		assertEquals(AcxUIMode.CLIPBOARD_COMPONENT_SERVICE_LIST, mode());
		assertTrue(text(content()).contains("Fenster justieren"));
		tap(R.id.uim_d_clipboard_product_material_list_fab_add);
		assertEquals(AcxUIMode.CLIPBOARD_COMPONENT_SERVICE_SEARCH, mode());
		addFromCatalogue("Arbeit", "Arbeitsstunde Monteur");
		// The first back leaves the search and the second leaves the service list, so Material can
		// be tapped on the component screen.
		back();
		back();

		tap(content(), "Material");
		assertEquals(AcxUIMode.CLIPBOARD_COMPONENT_MATERIAL_LIST, mode());
		assertTrue(text(content()).contains("Fensterbeschlag"));
		tap(R.id.uim_d_clipboard_product_material_list_fab_add);
		assertEquals(AcxUIMode.CLIPBOARD_COMPONENT_MATERIAL_SEARCH, mode());
		addFromCatalogue("Fil", "Gasfilter");
		// Both max values come from a join filtered to order 24004's added rows, so if either row
		// were missing the join would yield no rows and "1|1" could not come back.
		assertEquals("1|1", local("select max(s.PRODID) || '|' || max(m.PRODID) from DG_LEISTUNGEN s, DG_MATERIAL m"
				+ " where s.NUMMER = '24004' and s.ARTIKELNUMMER = 'L-50' and m.NUMMER = '24004' and m.ARTIKELNUMMER = 'M-110'"));
	}
}
