/*
 * Works through an order clipboard's materials, services and activities. Amounts are changed,
 * parts given a quality, items deleted or found in a catalogue and added, and deliveries and done
 * states marked. Each list is opened through openStarted, which taps the clipboard item, waits for
 * its screen and taps the direct-start entry, so work on the order is running before anything is
 * edited. Results are read back from the local tables DG_MATERIAL, ERM_Material, ERM_Rueckware,
 * DG_LEISTUNGEN and DG_BERICHTE, keyed by position ID.
 */
package jsg.mobile.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.ui.UIMode;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.edit.EditBool;
import jsg.mobile.core.ui.views.edit.EditState;
import jsg.mobile.modle.coordination.NWorkbench;

/**
 * The order clipboard's material, service and activity jobs.
 */
public class OrderMaterialJobsTest extends ClipboardTest
{
	/** Opens the clipboard's item of the title and starts the order there, as the screen offers. */
	private void openStarted(String title, UIMode mode)
	{
		tap(title);
		waitForMode(mode);
		// The start entry is tapped only after the list's mode is reached; until the order is at
		// work, its adding buttons stay hidden.
		tap(activity.getString(R.string.pu_orderpermissions__info_state_direct_startable));
	}

	private void openStartedMaterials()
	{
		openStarted(activity.getString(R.string.litm_clipboard_materials__title), AcxUIMode.CLIPBOARD_MATERIAL_LIST);
	}

	@Test
	public void materialAmountIsChangedAndPartsGivenAQuality()
	{
		openOrder(1102);
		openStartedMaterials();
		tap("Schrauben-Set");
		waitForMode(AcxUIMode.CLIPBOARD_MATERIAL_EDIT);
		// The amount editor has no ID of its own: it is the first child of the material item's
		// add-on layout.
		EditText amount = (EditText) ((InfoItem) view(R.id.uim_d_clipboard_material_edit_itm_material)).getAddonLayout().getChildAt(0);
		amount.requestFocus();
		amount.setText("8");
		tap(R.id.uim_d_clipboard_material_edit_fab_add);
		// Saving writes 8 both to the order's DG_MATERIAL row and to its ERM_Material row with the
		// same ID, then asks for the parts' quality; Zurück ins Lager stores LAGER for position
		// 1503.
		assertEquals("8|8", local("select d.MENGE || '|' || m.MENGE from DG_MATERIAL d join ERM_Material m on m.ID = d.ID where d.ID = 1503"));
		tap(dialog(), "Zurück ins Lager");
		assertEquals("LAGER", local("select ST_STATUS from ERM_Rueckware where POSID = 1503"));
	}

	@Test
	public void amountBelowThePartsUsedAsksAndDropsTheirQualities()
	{
		openOrder(1102);
		openStartedMaterials();
		tap("Brennerdichtung");
		waitForMode(AcxUIMode.CLIPBOARD_MATERIAL_EDIT);
		EditText amount = (EditText) ((InfoItem) view(R.id.uim_d_clipboard_material_edit_itm_material)).getAddonLayout().getChildAt(0);
		amount.setText("0");
		// The done action applies the amount; the stored amount stays 2 until the warning is
		// accepted, and accepting also drops the position's ERM_Rueckware rows.
		amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals("2", local("select MENGE from DG_MATERIAL where ID = 1501"));
		tap(dialog(), activity.getString(R.string.e_material__dlg_warning_number_of_parts_ok));
		assertEquals("0", local("select MENGE from DG_MATERIAL where ID = 1501"));
		assertEquals("0", local("select count(*) from ERM_Rueckware where POSID = 1501"));
	}

	@Test
	public void lastMaterialIsDeletedAndTheOrderNeedsNone()
	{
		loginToDashboard();
		// Order 1106 has no appointment, so it is reached through the dashboard's card for
		// unscheduled orders and the order list instead of openOrder.
		tap("1 Auftrag nicht terminiert");
		waitForMode(AcxUIMode.ORDER_ADMINISTRATION_DETAILS);
		tap(NWorkbench.getOrder(1106).getHeadLine());
		waitForMode(AcxUIMode.CLIPBOARD);
		openStartedMaterials();
		press("Kartusche 35 mm");
		tap(dialog(), activity.getString(R.string.e_picture__dlg_delete_ok));
		assertEquals("0", local("select count(*) from DG_MATERIAL where ID = 1509"));
		// With its last material gone, the screen shows a switch for needing no material; clicking
		// it returns to the clipboard and sets the order's FAKTURENENTSCHEID to NM.
		assertTrue(first(root(), EditBool.class).performClick());
		idle();
		assertEquals(AcxUIMode.CLIPBOARD, mode());
		assertEquals("NM", local("select FAKTURENENTSCHEID from DG_AUFTRAG where ID = 1106"));
	}

	@Test
	public void materialIsFoundInTheCatalogueAndAdded()
	{
		openOrder(1102);
		openStartedMaterials();
		tap(R.id.uim_d_clipboard_material_list_fab_add);
		waitForMode(AcxUIMode.CLIPBOARD_MATERIAL_ADDITION);
		addFromCatalogue("Zünd", "Zündelektrode");
		assertEquals("1", local("select count(*) from DG_MATERIAL where NUMMER = '24002' and ARTIKELNUMMER = 'M-120'"));
	}

	@Test
	public void deliveryOfAMaterialIsEnteredForTheOrder()
	{
		openOrder(1102);
		// The item's icon at index 1 leads to deliveries instead of the material list; ticking a
		// material stores today's SQL date as its LIEFERDATUM.
		icon(itemShowing(activity.getString(R.string.litm_clipboard_materials__title)), 1);
		waitForMode(AcxUIMode.CLIPBOARD_MATERIAL_DELIVERIES);
		assertTrue(first(itemShowing("Schrauben-Set"), EditBool.class).performClick());
		assertEquals(Dcx.getCurrentSQLDate(), local("select LIEFERDATUM from DG_MATERIAL where ID = 1503"));
	}

	@Test
	public void serviceIsMarkedDoneAndNotDoneAndAnotherDeleted()
	{
		openOrder(1102);
		openStarted(activity.getString(R.string.litm_clipboard_services__title), AcxUIMode.CLIPBOARD_SERVICE_LIST);
		EditState state = first(itemShowing("Wartung Gasbrenner"), EditState.class);
		// Each click on the state moves it on: the first click stores ALT for position 1601, and
		// after the second a single row reading nicht erledigt remains, as group_concat over all
		// its rows shows.
		assertTrue(state.performClick());
		idle();
		assertEquals("ALT", local("select ST_STATUS from ERM_Rueckware where POSID = 1601"));
		assertTrue(state.performClick());
		idle();
		assertEquals("nicht erledigt", local("select group_concat(ST_STATUS) from ERM_Rueckware where POSID = 1601"));

		press("Anfahrtspauschale");
		tap(dialog(), activity.getString(R.string.e_picture__dlg_delete_ok));
		assertEquals("0", local("select count(*) from DG_LEISTUNGEN where ID = 1602"));
	}

	@Test
	public void serviceIsFoundInTheCatalogueAndAdded()
	{
		openOrder(1102);
		openStarted(activity.getString(R.string.litm_clipboard_services__title), AcxUIMode.CLIPBOARD_SERVICE_LIST);
		tap(R.id.uim_d_clipboard_service_list_fab_add);
		waitForMode(AcxUIMode.CLIPBOARD_SERVICE_ADDITION);
		addFromCatalogue("Arbeitsstunde", "Arbeitsstunde Monteur");
		assertEquals("1", local("select count(*) from DG_LEISTUNGEN where NUMMER = '24002' and ARTIKELNUMMER = 'L-50'"));
	}

	@Test
	public void activityIsAddedEditedAndDeleted()
	{
		openOrder(1102);
		openStarted("Auftragstätigkeiten", AcxUIMode.CLIPBOARD_ORDERACTIVITIES_LIST);
		tap(R.id.uim_d_clipboard_orderactivities_list_fab_add);
		tap(dialog(), "Zweiter Mann");
		// The same count is queried after adding the activity and again after deleting it.
		String added = "select count(*) from DG_BERICHTE where NUMMER = '24002' and MATCHCODE = 'Zweiter Mann'";
		assertEquals("1", local(added));

		tap("Zweiter Mann");
		waitForMode(AcxUIMode.CLIPBOARD_ORDERACTIVITIES_REPORT_EDIT);
		type(field("Mitarbeiter"), "Tom Maier");
		// The employee typed in is written at once to the activity's BEZEICHNUNG.
		assertEquals("Tom Maier", local("select BEZEICHNUNG from DG_BERICHTE where MATCHCODE = 'Zweiter Mann'"));

		// The back step goes through the controller, and the list screen is waited for before the
		// long press.
		controler().setUIModeBackStep();
		waitForMode(AcxUIMode.CLIPBOARD_ORDERACTIVITIES_LIST);
		press("Zweiter Mann");
		tap(dialog(), activity.getString(R.string.e_report__dlg_delete_ok));
		assertEquals("0", local(added));
	}
}
