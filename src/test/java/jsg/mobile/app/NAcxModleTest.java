package jsg.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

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

	static PropertyMap<AcxProperties, Object> of(Object... pairs)
	{
		return Property.createMap(pairs);
	}

	static void assertFound(Entity created, Entity found, int count)
	{
		assertNotNull(created.getDomain(), found);
		assertEquals(created.getDomain(), created.getId(), found.getId());
		assertEquals(created.getDomain(), 1, count);
	}

	@Test
	public void eachKindIsCreatedFoundAndCounted()
	{
		TestApp.sql("insert into ERM_Artikel(ID, MANDANT, TYP, ARTIKELNUMMER, MATCHCODE) values(1, 'WR', 'M', 'A-1', 'Dichtung'), (2, 'WR', 'L', 'L-1', 'Montage')");
		TestApp.afterSync();
		// pictures and signatures: Ultralite_v17_DatabaseTest
		// as the order administration makes a new order
		Order order = Workbench.createEmptyOrder().store();
		assertFound(order, NWorkbench.getOrder(order.getId()), Workbench.countOrders(Filter.IN_CREATION));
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

		MaterialQuality quality = NWorkbench.createMaterialQuality(of(AcxProperties.MATERIAL, material)).store();
		assertFound(quality, NWorkbench.getMaterialQuality(quality.getId()), NWorkbench.countMaterialQualities(of(AcxProperties.MATERIAL, material), null));

		Report report = Workbench.getAddableReports(order).get(0).store();
		assertFound(report, NWorkbench.getReport(report.getId()), NWorkbench.countReports(ofOrder, null));

		OrderEvent event = NWorkbench.createOrderEvent(ofOrder).store();
		assertFound(event, NWorkbench.getOrderEvent(event.getId()), NWorkbench.countOrderEvents(ofOrder, null));

		LogBookEntry entry = NWorkbench.createLogBookEntry(of(AcxProperties.ORDER, order, AcxProperties.LOGBOOKENTRYTYPE, LogBookEntryType.START_OF_WORK)).store();
		assertFound(entry, NWorkbench.getLogBookEntry(entry.getId()), NWorkbench.countLogBookEntries(ofOrder, null));

		// today's log book
		LogBook logBook = NWorkbench.getLogBook(NWorkbench.createLogBook(of()).getId());
		assertEquals(entry.getId(), logBook.getLogBookEntries().get(0).getId());
		assertEquals(1, NWorkbench.countLogBooks(of(), null));
	}

	@Test
	public void syncedKindsAreFoundAndCounted()
	{
		TestApp.entity("AUFTRAG", 1, "INDICATOR", "WR", "NUMMER", "4711");
		TestApp.entity("CHECKLISTEN", 2, "INDICATOR", "WR", "NUMMER", "4711", "TITLE", "Abnahme");
		TestApp.entity("UMGEBUNG", 3, "INDICATOR", "WR", "NUMMER", "4711", "KURZTEXT", "Hinterhaus");
		TestApp.sql("insert into ERM_Dokumente(AUFTRAG, NUMMER, MANDANT, DOKUMENTTYP, LADEN) values('4711', '4', 'WR', 'PDF', 'J')");
		TestApp.sql("insert into ERM_Info(ID, NUMMER, MANDANT, INFO, GELESEN) values(5, '4711', 'WR', 'Hund im Hof', 'N')");
		TestApp.afterSync();
		Order order = NWorkbench.getOrder(1);
		PropertyMap<AcxProperties, Object> ofOrder = of(AcxProperties.ORDER, order);

		assertEquals("Abnahme", NWorkbench.getCheckList(2).getSave("TITLE"));
		assertEquals(1, NWorkbench.countCheckLists(ofOrder, null));
		assertNotNull(NWorkbench.getEnviromentDetails(3));
		assertEquals(1, NWorkbench.countEnviromentDetails(ofOrder, null));
		assertEquals("PDF", NWorkbench.getDocument(4).getSave("DOKUMENTTYP"));
		assertEquals(1, NWorkbench.countDocuments(ofOrder, null));
		assertEquals("Hund im Hof", NWorkbench.getInfoPortalEntry(5).getInfoText());
		assertEquals(1, NWorkbench.countInfoPortalEntries(ofOrder, null));
	}

	/** Open orders, as the sync delivers them, by appointment (days from today) and state. */
	static void order(long id, Integer inDays, String state)
	{
		TestApp.entity("AUFTRAG", id, "INDICATOR", "WR", "NUMMER", String.valueOf(4700 + id), "ZUSTAND", state,
				"TERMINVON", inDays == null ? "" : LocalDate.now().plusDays(inDays) + " 08:00:00");
	}

	@Test
	public void dashboardFiltersFindTheirOrders()
	{
		order(1, -2, "Mobil: Offen");
		order(2, 0, "Termin vereinbart");
		order(3, 0, "Mobil: Fertig");
		order(4, 1, "Mobil: Offen");
		order(5, 5, "Mobil: Pausiert");
		order(6, null, "Mobil: Offen");
		order(7, null, "Mobil: Wiederaufnahme");
		TestApp.sql("insert into ERM_Tracking(ID, MANDANT, AUFTRAG, TYP) values(1, 'WR', '4701', 'Termin vereinbart')");
		TestApp.entity("MATERIAL", 10, "INDICATOR", "WR", "NUMMER", "4704", "STANDARDMATERIAL", "N");
		TestApp.sql("insert into ERM_Info(ID, NUMMER, MANDANT, INFO, GELESEN) values(1, '4705', 'WR', 'Hund im Hof', 'N')");
		TestApp.afterSync();

		assertEquals(List.of("4701"), numbers(Filter.OVERDUE));
		assertEquals(List.of("4702", "4703"), numbers(Filter.FOR_TODAY));
		assertEquals(List.of("4702"), numbers(Filter.IN_TOUR));
		assertEquals(List.of("4704"), numbers(Filter.FOR_TOMORROW));
		assertEquals(List.of("4704", "4705"), numbers(Filter.FROM_TOMORROW));
		assertEquals(List.of("4706", "4707"), numbers(Filter.UNSCHEDULED));
		assertEquals(List.of("4703"), numbers(Filter.FINISHED));
		assertEquals(List.of("4707"), numbers(Filter.RESUMPTION));
		assertEquals(List.of("4704"), numbers(Filter.OPEN_DELIVERIES));
		assertEquals(List.of("4705"), numbers(Filter.OPEN_INFOPORTALENTRIES));
		assertEquals(5, Workbench.countOrders(Filter.NOT_CONTACTED_YET));
		assertEquals(5, Workbench.countOrders(Filter.NO_SPECIAL_MATERIALS));
	}

	static List<String> numbers(Filter filter)
	{
		List<String> numbers = new ArrayList<>();
		for (Order order : NWorkbench.getOrders(of(AcxProperties.FILTER, filter), null)) numbers.add(order.getOrderID());
		return numbers;
	}

	@Test
	public void orderSearchIgnoresCaseAndPages()
	{
		for (long id = 1; id <= 13; id++)
		{
			order(id, null, "Mobil: Offen");
			TestApp.entity("ADRESSE", 100 + id, "INDICATOR", "WR", "NUMMER", String.valueOf(4700 + id), "ADRESSTYP", "Objekt",
					"NAME1", id == 13 ? "Schmidt" : "Müller");
		}
		TestApp.afterSync();

		// as the order search screen asks for its pages
		List<Order> first = NWorkbench.getOrders(of(AcxProperties.FILTER, Filter.ALL, AcxProperties.PAGING_OFFSET, 0), "müller");
		List<Order> second = NWorkbench.getOrders(of(AcxProperties.FILTER, Filter.ALL, AcxProperties.PAGING_OFFSET, 10), "MÜLLER");
		assertEquals(NWorkbench.DefaultPageLimit + 1, first.size());
		assertEquals(2, second.size());
		assertEquals("4712", second.get(1).getOrderID());
	}
}
