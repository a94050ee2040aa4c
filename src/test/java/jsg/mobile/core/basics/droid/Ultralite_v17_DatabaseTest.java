/*
 * Checks two things against the logged-in user's database. Byte values must come back unchanged,
 * both through raw selects and through the picture and signature entities. A write to a data group
 * whose DG_ table is missing must make that table, and the order must still be read back.
 */
package jsg.mobile.core.basics.droid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jsg.mobile.TestApp;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.PropertyMap;
import jsg.mobile.core.basics.adt.sql.DataSet;
import jsg.mobile.core.system.Reg;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Picture;
import jsg.mobile.modle.entities.Signature;
import jsg.mobile.modle.entities.WR_Order;

/**
 * The user's database answers the app's own statements.
 */
@RunWith(RobolectricTestRunner.class)
public class Ultralite_v17_DatabaseTest
{
	@Test
	public void storesAndReadsPicturesAndSignatures()
	{
		Database database = TestApp.login().getDatabase();
		Order order = new WR_Order("AUFTRAG", Reg.hmp("INDICATOR", "WR", "NUMMER", "4711"));
		PropertyMap<AcxProperties, Object> ofOrder = Property.createMap(AcxProperties.ORDER, order);
		// Seven bytes that are only compared for equality, so they need not form a real image.
		byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 0, 1, 2, (byte) 0xFF, (byte) 0xD9};

		// the camera's buffer, read back one at a time with "select first"
		for (int i = 0; i < 2; i++)
			NWorkbench.createPicture(Property.createMap(AcxProperties.ORDER, order, AcxProperties.PICTURE, jpeg)).setDomain("DB_IMAGE_BUFFER").store();
		DataSet buffered = database.select("select first ID,IMAGE from DB_IMAGE_BUFFER");
		assertEquals(1, buffered.size());
		assertArrayEquals(jpeg, (byte[]) buffered.get(0).get("IMAGE"));

		assertTrue(order.addPicture(jpeg, "Haustür"));
		// The picture is looked up again by its order, so the remark and the bytes come from the
		// database, not from the object that was added.
		Picture picture = NWorkbench.getPictures(ofOrder, null).get(0);
		assertEquals("Haustür", picture.getSave("BEMERKUNG"));
		assertArrayEquals(jpeg, picture.getImageBytes());

		// inserted with named host variables
		Signature signature = NWorkbench.createSignature(ofOrder).setType("Kunde").setOwnerOfSignature("Müller").setSignature(jpeg);
		signature.store();
		Signature stored = NWorkbench.getSignatures(ofOrder, null).get(0);
		assertEquals("Müller", stored.getOwnerOfSignature());
		assertArrayEquals(jpeg, stored.getSignature());
	}

	@Test
	public void missingTableIsMadeByTheTranslator() throws Exception
	{
		TestApp.login();
		TestApp.defineGroups();
		// the definitions are known, their DG_ tables are not made yet
		Database database = TestApp.restart().getDatabase();

		Order order = NWorkbench.createOrder(new PropertyMap<>()).setField("INDICATOR", "WR").setField("NUMMER", "4712");
		order.store();
		// The missing table is made on a thread named TableNotFound. The test joins each such
		// thread for up to ten seconds, so the table exists before it is checked.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().equals("TableNotFound")) thread.join(10000);

		assertTrue(database.getTables().contains("DG_AUFTRAG"));
		// The number written while DG_AUFTRAG did not exist must still be read back, so the write
		// was not lost while the table was made.
		assertEquals("4712", NWorkbench.getOrder(order.getId()).getOrderID());
	}
}
