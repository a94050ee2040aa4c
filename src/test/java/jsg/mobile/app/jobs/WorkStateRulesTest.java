/*
 * Checks the order permission rules on the model itself, plus two cases through the UI: the
 * read-only customer address and an order locked on the server. Permissions are read after setting
 * the ZUSTAND field, and refusals are read through getAccessNotification. setWorkState shows that
 * only one order at a time is running or driving.
 */
package jsg.mobile.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.app.modules.listitem.ListItem_Clipboard_StateOfOrder_Extended;
import jsg.mobile.core.ui.views.Label;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.WorkState;
import jsg.mobile.modle.entities.Order;

/**
 * The rules the clipboard's jobs rest on: what each work state allows, what an order refused
 * tells, one running order at a time, orders locked by another user.
 */
public class WorkStateRulesTest extends ClipboardTest
{
	@Test
	public void eachWorkStateAllowsItsEdits()
	{
		loginToDashboard();
		Order order = NWorkbench.getOrder(1102);
		// The order of this array fixes the digit positions in the strings below. ACTIVE's
		// "01111110" grants everything but ALLOW_EDIT_ADRESSES and ALLOW_EDIT_WORKINGHOURS, while
		// DRIVE_STOP, FINISHED and BLOCKED grant none.
		int[] permissions = {Order.ALLOW_EDIT_ADRESSES, Order.ALLOW_EDIT_TARGETDATA, Order.ALLOW_EDIT_MATERIAL, Order.ALLOW_ADD_MATERIAL,
				Order.ALLOW_EDIT_CHECKLISTS, Order.AllOW_EDIT_ENVIROMENTDETAILS, Order.ALLOW_ADD_INFOPORTAL, Order.ALLOW_EDIT_WORKINGHOURS};
		// per state: which of the permissions above it grants
		Object[][] expected = {
				{WorkState.OPEN, "01000110"}, {WorkState.TIMED, "01000110"}, {WorkState.PAUSED, "01000110"}, {WorkState.DRIVE_TO, "01000110"},
				{WorkState.ACTIVE, "01111110"}, {WorkState.DRIVE_STOP, "00000000"}, {WorkState.FINISHED, "00000000"},
				{WorkState.BLOCKED, "00000000"}, {WorkState.RESUMPTION, "01000110"}};
		for(Object[] row : expected)
		{
			// Only ZUSTAND changes, so each row tests the state alone; the state's name is the
			// assertion message and names the row that failed.
			order.setField("ZUSTAND", row[0].toString());
			StringBuilder granted = new StringBuilder();
			for(int permission : permissions) granted.append(order.hasPermission(permission) ? '1' : '0');
			assertEquals(row[0].toString(), row[1], granted.toString());
		}
	}

	@Test
	public void refusedEditTellsWhyOrOffersToStartTheOrder()
	{
		loginToDashboard();
		Order order = NWorkbench.getOrder(1102);
		// A granted permission gives null. A refused one gives a text when the state forbids it
		// outright, but in TIMED a Label whose click starts the order and sets 1102 to ACTIVE.
		assertNull(order.getAccessNotification(Order.ALLOW_EDIT_TARGETDATA));
		order.setField("ZUSTAND", WorkState.FINISHED.toString());
		assertEquals(activity.getString(R.string.pu_orderpermissions__info_state_closed), order.getAccessNotification(Order.ALLOW_EDIT_MATERIAL));
		order.setField("ZUSTAND", WorkState.ACTIVE.toString());
		assertEquals(activity.getString(R.string.pu_orderpermissions__info_state_open), order.getAccessNotification(Order.ALLOW_EDIT_ADRESSES));
		order.setField("ZUSTAND", WorkState.TIMED.toString());
		Label offer = (Label) order.getAccessNotification(Order.ALLOW_EDIT_MATERIAL);
		assertTrue(offer.performClick());
		idle();
		assertEquals(WorkState.ACTIVE.toString(), state(1102));
	}

	@Test
	public void customerAddressStaysReadOnlyWhileTheTargetIsEdited()
	{
		openOrder(1102);
		tap("Adressen");
		tap("Firma Hausverwaltung Berger");
		waitForMode(AcxUIMode.CLIPBOARD_ADDRESS_EDIT);
		assertFalse(view(R.id.uim_d_clipboard_address_edit_te_street).isEnabled());
		// The street field is disabled while the popup layer is visible.
		assertEquals(View.VISIBLE, view(R.id.lay_main_e2_content_fr_popup).getVisibility());
	}

	@Test
	public void startingAnOrderPausesTheOneRunning()
	{
		loginToDashboard();
		NWorkbench.getOrder(1101).setWorkState(WorkState.ACTIVE);
		NWorkbench.getOrder(1107).setWorkState(WorkState.DRIVE_TO);
		// DRIVE_TO counts as running: setting it on 1107 pauses the active 1101, and activating
		// 1102 then pauses 1107.
		assertEquals(WorkState.PAUSED.toString(), state(1101));
		NWorkbench.getOrder(1102).setWorkState(WorkState.ACTIVE);
		assertEquals(WorkState.PAUSED.toString(), state(1107));
		assertEquals(WorkState.ACTIVE.toString(), state(1102));
	}

	@Test
	public void orderLockedByAnotherUserKeepsItsState() throws Exception
	{
		// GESPERRT is set on the server before the order is opened, and the tap on the state icon
		// then leaves the state at TIMED.
		serverValue(1102, "GESPERRT", "1002");
		openOrder(1102);
		icon(first(root(), ListItem_Clipboard_StateOfOrder_Extended.class), 4);
		assertEquals(WorkState.TIMED.toString(), state(1102));
	}
}
