package jsg.mobile.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.edit.EditBool;
import jsg.mobile.modle.coordination.NWorkbench;

/**
 * The order clipboard's material, service and activity jobs.
 */
public class OrderMaterialJobsTest extends ClipboardTest
{
	/** Opens the order's materials and starts the order there, as the screen offers. */
	private void openStartedMaterials()
	{
		tap(activity.getString(R.string.litm_clipboard_materials__title));
		waitForMode(AcxUIMode.CLIPBOARD_MATERIAL_LIST);
		tap(activity.getString(R.string.pu_orderpermissions__info_state_direct_startable));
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
}
