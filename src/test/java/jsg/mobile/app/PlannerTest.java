/*
 * Creates orders through the planner, starting from the dashboard's create-order card. The tests
 * check both what the planner shows and the device's tables. newOrder and newAddress are the user
 * steps the tests repeat. Each one asserts the mode it must end in, so a failure stops at the step
 * that went wrong.
 */
package jsg.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;

import jsg.mobile.AppTest;
import jsg.mobile.R;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;

/**
 * Creating an order from the dashboard's create-order card and planning it.
 */
public class PlannerTest extends AppTest
{
	@Before
	public void openOrderCreation()
	{
		// Dashboard, then the order administration card, then the create-order card: every test
		// begins on the order-addition screen.
		loginToDashboard();
		tap(content(), activity.getString(R.string.crd_order_administration__title));
		tap(content(), activity.getString(R.string.crd_createorder__title));
		assertEquals(AcxUIMode.ORDER_ADMINISTRATION_ADDITION, mode());
	}

	private void newOrder()
	{
		// Pressing the add button and choosing the new-order entry in the dialog must land in the
		// planner.
		view(R.id.uim_c_orderadministration_addition_fab_add).performClick();
		tap(dialog(), activity.getString(R.string.uim_c_orderadministration_addtition__dlg_createorder_new_order));
		assertEquals(AcxUIMode.PLANNER, mode());
	}

	private void newAddress(String name)
	{
		// Opens the customer entry, chooses a new address and types the name into the first name
		// field. The field gets focus before its text is set, and back then leaves the edit screen
		// for the planner.
		click(content(), activity.getString(R.string.litm_planner_customer__title));
		tap(dialog(), activity.getString(R.string.litm_planner_customer__dlg_add_address_new));
		assertEquals(AcxUIMode.PLANNER_ADDRESS_EDIT, mode());
		EditText field = view(R.id.uim_d_planner_address_edit_te_name_1);
		field.requestFocus();
		field.setText(name);
		back();
	}

	@Test
	public void newOrderIsPlannedWithItsTargetAddressWhichCanBeRemoved()
	{
		newOrder();
		newAddress("Musterhaus");
		// Exactly one order may be in creation after the first new order and its address.
		assertEquals(1, Workbench.countOrders(NWorkbench.Filter.IN_CREATION));

		// the planner shows the new address and opens it again for editing
		assertEquals(AcxUIMode.PLANNER, mode());
		assertTrue(text(content()).contains("Musterhaus"));
		tap(content(), "Musterhaus");
		assertEquals(AcxUIMode.PLANNER_ADDRESS_EDIT, mode());
		assertEquals("Musterhaus", ((EditText) view(R.id.uim_d_planner_address_edit_te_name_1)).getText().toString());

		back();
		// A press on the address followed by a confirm removes it. It must then be gone from the
		// planner and from DG_ADRESSE.
		press("Musterhaus");
		confirm();
		assertFalse(text(content()).contains("Musterhaus"));
		assertEquals("0", local("select count(*) from DG_ADRESSE where NAME1 = 'Musterhaus'"));
	}

	@Test
	public void eachNewOrderHasKeysOfItsOwnThatItsAddressesTake()
	{
		newOrder();
		newAddress("Musterhaus");
		// Back leaves the planner for the addition screen, so the second newOrder makes a separate
		// order rather than reopening the first.
		back();
		newOrder();
		assertFalse(text(content()).contains("Musterhaus"));
		// Orders in creation have a NUMMER starting with '-'. The query joins the count of
		// distinct numbers, the row count and the highest INDICATOR. For example, "2|2|WR" means
		// two rows with two different numbers, both for WR.
		assertEquals("2|2|WR", local("select count(distinct NUMMER) || '|' || count(*) || '|' || max(INDICATOR) from DG_AUFTRAG where NUMMER like '-%'"));
		// The address must join to exactly one order on both NUMMER and INDICATOR, so it took the
		// keys of the order it was made in.
		assertEquals("1", local("select count(*) from DG_ADRESSE a join DG_AUFTRAG o on o.NUMMER = a.NUMMER and o.INDICATOR = a.INDICATOR where a.NAME1 = 'Musterhaus'"));
	}

	@Test
	public void orderInCreationReopensInThePlanner()
	{
		// The order is stored directly rather than through the UI. Back and a new tap on the card
		// rebuild the addition list, which must then hold this one order.
		Workbench.createEmptyOrder().store();
		back();
		tap(content(), activity.getString(R.string.crd_createorder__title));

		LinearView list = view(R.id.uim_c_orderadministration_addition_lv_data);
		assertEquals(1, list.getAdapter().getCount());
		((InfoItem) list.getAdapter().getItem(0)).getTitleView().performClick();
		// idle lets the click's queued work run before the mode is read.
		idle();
		assertEquals(AcxUIMode.PLANNER, mode());
	}
}
