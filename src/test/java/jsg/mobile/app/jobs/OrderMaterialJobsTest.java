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
import jsg.mobile.core.ui.views.edit.EditSearch;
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
		tap(activity.getString(R.string.pu_orderpermissions__info_state_direct_startable));
	}

	private void openStartedMaterials()
	{
		openStarted(activity.getString(R.string.litm_clipboard_materials__title), AcxUIMode.CLIPBOARD_MATERIAL_LIST);
	}

	/** Types the text into the search screen's field and waits for its results. */
	private void search(String text)
	{
		item(EditSearch.class).setText(text);
		idle();
	}

	@Test
	public void materialAmountIsChangedAndPartsGivenAQuality()
	{
		openOrder();
		openStartedMaterials();
		tap("Schrauben-Set");
		waitForMode(AcxUIMode.CLIPBOARD_MATERIAL_EDIT);
		EditText amount = (EditText) ((InfoItem) view(R.id.uim_d_clipboard_material_edit_itm_material)).getAddonLayout().getChildAt(0);
		amount.requestFocus();
		amount.setText("8");
		assertTrue(view(R.id.uim_d_clipboard_material_edit_fab_add).performClick());
		idle();
		assertEquals("8", local("select MENGE from DG_MATERIAL where ID = 1503"));
		click(dialog(), "Zurück ins Lager");
		idle();
		assertEquals("LAGER", local("select ST_STATUS from ERM_Rueckware where POSID = 1503"));
	}

	@Test
	public void amountBelowThePartsUsedAsksAndDropsTheirQualities()
	{
		openOrder();
		openStartedMaterials();
		tap("Brennerdichtung");
		waitForMode(AcxUIMode.CLIPBOARD_MATERIAL_EDIT);
		EditText amount = (EditText) ((InfoItem) view(R.id.uim_d_clipboard_material_edit_itm_material)).getAddonLayout().getChildAt(0);
		amount.setText("0");
		amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals("2", local("select MENGE from DG_MATERIAL where ID = 1501"));
		click(dialog(), activity.getString(R.string.e_material__dlg_warning_number_of_parts_ok));
		idle();
		assertEquals("0", local("select MENGE from DG_MATERIAL where ID = 1501"));
		assertEquals("0", local("select count(*) from ERM_Rueckware where POSID = 1501"));
	}

	@Test
	public void lastMaterialIsDeletedAndTheOrderNeedsNone()
	{
		loginToDashboard();
		tap("1 Auftrag nicht terminiert");
		waitForMode(AcxUIMode.ORDER_ADMINISTRATION_DETAILS);
		tap(NWorkbench.getOrder(1106).getHeadLine());
		waitForMode(AcxUIMode.CLIPBOARD);
		openStartedMaterials();
		longClick("Kartusche 35 mm");
		click(dialog(), activity.getString(R.string.e_picture__dlg_delete_ok));
		idle();
		assertEquals("0", local("select count(*) from DG_MATERIAL where ID = 1509"));
		assertTrue(item(EditBool.class).performClick());
		idle();
		assertEquals(AcxUIMode.CLIPBOARD, mode());
		assertEquals("NM", local("select FAKTURENENTSCHEID from DG_AUFTRAG where ID = 1106"));
	}

	@Test
	public void materialIsFoundInTheCatalogueAndAdded()
	{
		openOrder();
		openStartedMaterials();
		assertTrue(view(R.id.uim_d_clipboard_material_list_fab_add).performClick());
		waitForMode(AcxUIMode.CLIPBOARD_MATERIAL_ADDITION);
		search("Zünd");
		tap("Zündelektrode");
		assertEquals("1", local("select count(*) from DG_MATERIAL where NUMMER = '24002' and ARTIKELNUMMER = 'M-120'"));
	}

	@Test
	public void deliveryOfAMaterialIsEnteredForTheOrder()
	{
		openOrder();
		icon(itemShowing(activity.getString(R.string.litm_clipboard_materials__title)), 1);
		waitForMode(AcxUIMode.CLIPBOARD_MATERIAL_DELIVERIES);
		assertTrue(item(itemShowing("Schrauben-Set"), EditBool.class).performClick());
		assertEquals(Dcx.getCurrentSQLDate(), local("select LIEFERDATUM from DG_MATERIAL where ID = 1503"));
	}

	@Test
	public void serviceIsMarkedDoneAndNotDoneAndAnotherDeleted()
	{
		openOrder();
		openStarted(activity.getString(R.string.litm_clipboard_services__title), AcxUIMode.CLIPBOARD_SERVICE_LIST);
		EditState state = item(itemShowing("Wartung Gasbrenner"), EditState.class);
		assertTrue(state.performClick());
		idle();
		assertEquals("ALT", local("select ST_STATUS from ERM_Rueckware where POSID = 1601"));
		assertTrue(state.performClick());
		idle();
		assertEquals("nicht erledigt", local("select group_concat(ST_STATUS) from ERM_Rueckware where POSID = 1601"));

		longClick("Anfahrtspauschale");
		click(dialog(), activity.getString(R.string.e_picture__dlg_delete_ok));
		idle();
		assertEquals("0", local("select count(*) from DG_LEISTUNGEN where ID = 1602"));
	}

	@Test
	public void serviceIsFoundInTheCatalogueAndAdded()
	{
		openOrder();
		openStarted(activity.getString(R.string.litm_clipboard_services__title), AcxUIMode.CLIPBOARD_SERVICE_LIST);
		assertTrue(view(R.id.uim_d_clipboard_service_list_fab_add).performClick());
		waitForMode(AcxUIMode.CLIPBOARD_SERVICE_ADDITION);
		search("Arbeitsstunde");
		tap("Arbeitsstunde Monteur");
		assertEquals("1", local("select count(*) from DG_LEISTUNGEN where NUMMER = '24002' and ARTIKELNUMMER = 'L-50'"));
	}

	@Test
	public void activityIsAddedEditedAndDeleted()
	{
		openOrder();
		openStarted("Auftragstätigkeiten", AcxUIMode.CLIPBOARD_ORDERACTIVITIES_LIST);
		assertTrue(view(R.id.uim_d_clipboard_orderactivities_list_fab_add).performClick());
		click(dialog(), "Zweiter Mann");
		idle();
		String added = "select count(*) from DG_BERICHTE where NUMMER = '24002' and MATCHCODE = 'Zweiter Mann'";
		assertEquals("1", local(added));

		tap("Zweiter Mann");
		waitForMode(AcxUIMode.CLIPBOARD_ORDERACTIVITIES_REPORT_EDIT);
		type("Mitarbeiter", "Tom Maier");
		assertEquals("Tom Maier", local("select BEZEICHNUNG from DG_BERICHTE where MATCHCODE = 'Zweiter Mann'"));

		controler().setUIModeBackStep();
		waitForMode(AcxUIMode.CLIPBOARD_ORDERACTIVITIES_LIST);
		longClick("Zweiter Mann");
		click(dialog(), activity.getString(R.string.e_report__dlg_delete_ok));
		idle();
		assertEquals("0", local(added));
	}
}
