/*
 * Checks that the workbench queries find and count each entity kind on a database that TestApp
 * sets up, with the tests logged in and groups defined before each one. Each test seeds rows,
 * either through raw SQL or through TestApp.entity, and then calls TestApp.afterSync before it
 * queries anything. The first test builds one order and hangs every other kind from it through
 * Workbench and NWorkbench factories and store(), so each count is narrowed by a property map that
 * names the parent. The second test reads kinds that exist only as seeded rows and are tied to
 * their order by the shared INDICATOR and NUMMER values.
 */
package jsg.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jsg.mobile.TestApp;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.PropertyMap;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.NWorkbench.Filter;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Address;
import jsg.mobile.modle.entities.LogBook;
import jsg.mobile.modle.entities.LogBookEntry;
import jsg.mobile.modle.entities.Material;
import jsg.mobile.modle.entities.MaterialQuality;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.OrderEvent;
import jsg.mobile.modle.entities.Product;
import jsg.mobile.modle.entities.Report;
import jsg.mobile.modle.entities.Service;
import jsg.mobile.modle.entities.types.AddressType;
import jsg.mobile.modle.entities.types.LogBookEntryType;

/**
 * The entity queries of the workbenches on a database made from the schema script, with rows as
 * the sync delivers them.
 */
@RunWith(RobolectricTestRunner.class)
public class NAcxModleTest
{
	@Before
	public void login()
	{
		TestApp.login();
		TestApp.defineGroups();
	}

	/**
	 * Takes alternating key and value arguments and returns Property.createMap's map for them.
	 * With no arguments it gives an empty map, which the log-book calls below use where no parent
	 * narrows the query.
	 */
	static PropertyMap<AcxProperties, Object> of(Object... pairs)
	{
		return Property.createMap(pairs);
	}

	/**
	 * The entity's domain is the message of every assertion, so a failure names the kind. The
	 * count must be exactly 1, so every filter must see only the one entity that was created.
	 */
	static void assertFound(Entity created, Entity found, int count)
	{
		assertNotNull(created.getDomain(), found);
		assertEquals(created.getDomain(), created.getId(), found.getId());
		assertEquals(created.getDomain(), 1, count);
	}

	@Test
	public void eachKindIsCreatedFoundAndCounted()
	{
		// The addable material and service lookups below each take element 0 of their list, so
		// they need these article rows. An empty list would throw IndexOutOfBoundsException there.
		TestApp.sql("insert into ERM_Artikel(ID, MANDANT, TYP, ARTIKELNUMMER, MATCHCODE) values(1, 'WR', 'M', 'A-1', 'Dichtung'), (2, 'WR', 'L', 'L-1', 'Montage')");
		// Runs after the seeding and before the first query, so the queries see the rows as if the
		// sync had delivered them.
		TestApp.afterSync();
		// pictures and signatures: Ultralite_v17_DatabaseTest
		// as the order administration makes a new order
		Order order = Workbench.createEmptyOrder().store();
		// The count of orders still in creation must be 1, so no other order may be in creation
		// when this test starts.
		assertFound(order, NWorkbench.getOrder(order.getId()), Workbench.countOrders(Filter.IN_CREATION));
		// The order is read again and given INDICATOR and NUMMER. The ofOrder map below holds this
		// instance, and every child count from here on filters by it.
		order = NWorkbench.getOrder(order.getId()).setField("INDICATOR", "WR").setField("NUMMER", "4711");
		PropertyMap<AcxProperties, Object> ofOrder = of(AcxProperties.ORDER, order);

		Address address = Workbench.createEmptyAddress(order, AddressType.CUSTOMER).store();
		assertFound(address, NWorkbench.getAddress(address.getId()), NWorkbench.countAddresses(ofOrder, null));

		Product product = Workbench.createEmptyProduct(order).store();
		assertFound(product, NWorkbench.getProduct(product.getId()), NWorkbench.countProducts(ofOrder, null));

		Material material = Workbench.getAddableMaterials(order).get(0).store();
		assertFound(material, NWorkbench.getMaterial(material.getId()), NWorkbench.countMaterials(ofOrder, null));

		Service service = Workbench.getAddableServices(order).get(0).store();
		assertFound(service, NWorkbench.getService(service.getId()), NWorkbench.countServices(ofOrder, null));

		// A quality hangs from the material, not from the order, so both its creation and its
		// count take a map keyed by MATERIAL.
		MaterialQuality quality = NWorkbench.createMaterialQuality(of(AcxProperties.MATERIAL, material)).store();
		assertFound(quality, NWorkbench.getMaterialQuality(quality.getId()), NWorkbench.countMaterialQualities(of(AcxProperties.MATERIAL, material), null));

		Report report = Workbench.getAddableReports(order).get(0).store();
		assertFound(report, NWorkbench.getReport(report.getId()), NWorkbench.countReports(ofOrder, null));

		OrderEvent event = NWorkbench.createOrderEvent(ofOrder).store();
		assertFound(event, NWorkbench.getOrderEvent(event.getId()), NWorkbench.countOrderEvents(ofOrder, null));

		// A log-book entry needs both its order and an entry type in the map.
		LogBookEntry entry = NWorkbench.createLogBookEntry(of(AcxProperties.ORDER, order, AcxProperties.LOGBOOKENTRYTYPE, LogBookEntryType.START_OF_WORK)).store();
		assertFound(entry, NWorkbench.getLogBookEntry(entry.getId()), NWorkbench.countLogBookEntries(ofOrder, null));

		// today's log book
		LogBook logBook = NWorkbench.getLogBook(NWorkbench.createLogBook(of()).getId());
		// The entry created above must come back as the first entry of the log book. Only one log
		// book may exist when the map is empty.
		assertEquals(entry.getId(), logBook.getLogBookEntries().get(0).getId());
		assertEquals(1, NWorkbench.countLogBooks(of(), null));
	}

	@Test
	public void syncedKindsAreFoundAndCounted()
	{
		// Every seeded row carries INDICATOR WR and NUMMER 4711, and that is how each count
		// filtered by order 1 finds it. TestApp.entity takes the id first and then field and value
		// pairs.
		TestApp.entity("AUFTRAG", 1, "INDICATOR", "WR", "NUMMER", "4711");
		TestApp.entity("CHECKLISTEN", 2, "INDICATOR", "WR", "NUMMER", "4711", "TITLE", "Abnahme");
		TestApp.entity("UMGEBUNG", 3, "INDICATOR", "WR", "NUMMER", "4711", "KURZTEXT", "Hinterhaus");
		// The document row names its order in the AUFTRAG column, while the info row below does so
		// in NUMMER. Both also carry MANDANT WR.
		TestApp.sql("insert into ERM_Dokumente(AUFTRAG, NUMMER, MANDANT, DOKUMENTTYP, LADEN) values('4711', '4', 'WR', 'PDF', 'J')");
		TestApp.sql("insert into ERM_Info(ID, NUMMER, MANDANT, INFO, GELESEN) values(5, '4711', 'WR', 'Hund im Hof', 'N')");
		TestApp.afterSync();
		Order order = NWorkbench.getOrder(1);
		PropertyMap<AcxProperties, Object> ofOrder = of(AcxProperties.ORDER, order);

		// getSave reads a stored field by its column name.
		assertEquals("Abnahme", NWorkbench.getCheckList(2).getSave("TITLE"));
		assertEquals(1, NWorkbench.countCheckLists(ofOrder, null));
		assertNotNull(NWorkbench.getEnviromentDetails(3));
		assertEquals(1, NWorkbench.countEnviromentDetails(ofOrder, null));
		assertEquals("PDF", NWorkbench.getDocument(4).getSave("DOKUMENTTYP"));
		assertEquals(1, NWorkbench.countDocuments(ofOrder, null));
		assertEquals("Hund im Hof", NWorkbench.getInfoPortalEntry(5).getInfoText());
		assertEquals(1, NWorkbench.countInfoPortalEntries(ofOrder, null));
	}
}
