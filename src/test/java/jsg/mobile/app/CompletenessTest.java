/*
 * Checks NWorkbench's completeness rules on one order built without a sync. Each test starts
 * logged in, with the groups defined and order 1 of mandant WR and NUMMER 4711 in place. It adds
 * the parts it needs and then calls order(), which runs the post-sync step so the parts are read.
 * Quality records and field changes made after order() count without another post-sync step.
 */
package jsg.mobile.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jsg.mobile.TestApp;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.WR_Order;

/**
 * The rules that decide when an order, and each part of it, is complete.
 */
@RunWith(RobolectricTestRunner.class)
public class CompletenessTest
{
	@Before
	public void syncedOrder()
	{
		TestApp.login();
		TestApp.defineGroups();
		TestApp.entity("AUFTRAG", 1, "INDICATOR", "WR", "NUMMER", "4711");
	}

	/**
	 * Must run after a test's entity inserts, because afterSync handles the rows present when it
	 * is called.
	 */
	static Order order()
	{
		TestApp.afterSync();
		return NWorkbench.getOrder(1);
	}

	static void quality(long id, long position, int parts)
	{
		// POSID is the ID of the material or service entity the record belongs to, and MENGE is
		// the number of parts it covers; every record belongs to order 4711.
		TestApp.sql("insert into ERM_Rueckware(ID, MANDANT, AUFTRAG, POSID, MENGE, ST_STATUS) values(?, 'WR', '4711', ?, ?, 'ALT')", id, position, parts);
	}

	@Test
	public void materialsAndServicesNeedAQualityForEachPart()
	{
		TestApp.entity("MATERIAL", 2, "INDICATOR", "WR", "NUMMER", "4711", "MENGE", "2");
		TestApp.entity("LEISTUNGEN", 3, "INDICATOR", "WR", "NUMMER", "4711", "MENGE", "1");
		// Material 2 needs 2 parts and service 3 needs 1. One part recorded for the material and
		// none for the service leaves both incomplete; records 11 and 12 bring them to 2 of 2 and
		// 1 of 1.
		quality(10, 2, 1);
		order();
		assertFalse(NWorkbench.isComplete(NWorkbench.getMaterial(2)));
		assertFalse(NWorkbench.isComplete(NWorkbench.getService(3)));

		quality(11, 2, 1);
		quality(12, 3, 1);
		assertTrue(NWorkbench.isComplete(NWorkbench.getMaterial(2)));
		assertTrue(NWorkbench.isComplete(NWorkbench.getService(3)));
	}

	@Test
	public void orderNeedsMaterialsUnlessMarkedWithoutThem()
	{
		WR_Order order = (WR_Order) order();
		// Three pictures meet the picture rule, so only the missing materials keep the order
		// incomplete.
		for (int i = 0; i < 3; i++) order.addPicture(new byte[]{1}, "");
		assertFalse(NWorkbench.isComplete(order));

		order.setCompleteWithoutMaterials(true);
		// The order is read anew after the flag is set.
		assertTrue(NWorkbench.isComplete(NWorkbench.getOrder(1)));
	}

	@Test
	public void orderNeedsThreePicturesByDefault()
	{
		Order order = order();
		order.addPicture(new byte[]{1}, "");
		order.addPicture(new byte[]{2}, "");
		assertFalse(NWorkbench.isPartiallyComplete(order, AcxProperties.PICTURE));

		order.addPicture(new byte[]{3}, "");
		assertTrue(NWorkbench.isPartiallyComplete(order, AcxProperties.PICTURE));
	}

	@Test
	public void productNeedsItsMaterialsAndAReasonForAFollowUpOrder()
	{
		// Product 2 and material 3 share PRODID 20, and FOLGEAUFTRAG J with an info text makes
		// this the follow-up case.
		TestApp.entity("PRODUKTE", 2, "INDICATOR", "WR", "NUMMER", "4711", "PRODID", "20", "FOLGEAUFTRAG", "J", "FOLGEAUFTRAGINFO", "Ersatzteil");
		TestApp.entity("MATERIAL", 3, "INDICATOR", "WR", "NUMMER", "4711", "PRODID", "20", "MENGE", "1");
		// a component without complaint, materials and services is left out
		TestApp.entity("OBJEKTE", 4, "INDICATOR", "WR", "NUMMER", "4711", "OBJEKTID", "40");
		Order order = order();
		assertFalse(NWorkbench.isPartiallyComplete(order, AcxProperties.PRODUCT, AcxProperties.COMPONENT));

		// One quality record for material 3 covers its quantity of 1 and completes the product;
		// emptying the follow-up info then makes the product incomplete again.
		quality(10, 3, 1);
		assertTrue(NWorkbench.isPartiallyComplete(order, AcxProperties.PRODUCT, AcxProperties.COMPONENT));
		NWorkbench.getProduct(2).setField("FOLGEAUFTRAGINFO", "");
		assertFalse(NWorkbench.isComplete(NWorkbench.getProduct(2)));
	}

	@Test
	public void checkListNeedsItsRequiredEntries()
	{
		TestApp.entity("CHECKLISTEN", 2, "INDICATOR", "WR", "NUMMER", "4711", "TITLE", "Abnahme");
		// Item 20 is REQUIRED J and item 21 is N, so giving only item 20 a value completes the
		// list.
		TestApp.sql("insert into ERM_ChecklisteItem(ID, FK_CL, LFN, TYP, REQUIRED, TITLE) values(20, 2, 1, 'EDIT_TEXT', 'J', 'Zählerstand'), (21, 2, 2, 'EDIT_TEXT', 'N', 'Notiz')");
		Order order = order();
		assertFalse(NWorkbench.isPartiallyComplete(order, AcxProperties.CHECKLIST));

		TestApp.sql("update ERM_ChecklisteItem set VALUE = '4711' where ID = 20");
		assertTrue(NWorkbench.isPartiallyComplete(order, AcxProperties.CHECKLIST));
	}

	@Test
	public void reportNeedsItsEmployee()
	{
		TestApp.entity("BERICHTE", 2, "INDICATOR", "WR", "NUMMER", "4711", "MATCHCODE", "Arbeitsbericht");
		Order order = order();
		assertFalse(NWorkbench.isPartiallyComplete(order, AcxProperties.REPORT));

		NWorkbench.getReport(2).setField("BEZEICHNUNG", "Erika Mustermann");
		assertTrue(NWorkbench.isPartiallyComplete(order, AcxProperties.REPORT));
	}

	@Test
	public void logBookNeedsDrivingTimeAndDistance()
	{
		// Today's entry has driving time 25 and distance 0; setting the distance to 12 is enough
		// to complete today's log book. No order() call is needed for this.
		TestApp.sql("insert into ERM_Tagesbericht(ID, MANDANT, AUFTRAG, DATUM, MLUSER, UNTERSCHRIFT, TYP, FAHRTZEIT, ENTFERNUNG) values(2, 'WR', '4711', current_date, ?, now(), 'Arbeitsbeginn', 25, 0)", TestApp.LOGIN);
		assertFalse(NWorkbench.isComplete(NWorkbench.getLogBook(System.currentTimeMillis())));

		NWorkbench.getLogBookEntry(2).setDistance(12);
		assertTrue(NWorkbench.isComplete(NWorkbench.getLogBook(System.currentTimeMillis())));
	}
}
