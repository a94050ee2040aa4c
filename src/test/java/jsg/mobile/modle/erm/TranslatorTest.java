/*
 * Every test starts from syncedOrder: a logged-in database, the defined data groups, and one
 * AUFTRAG entity with ID 1 written as the server would, then processed by afterSync. afterSync
 * must flatten the entity's ERM_Attribute rows into one DG_AUFTRAG row. One test changes and adds
 * ERM rows as a later sync would, and expects DG_AUFTRAG to follow them, with a new PRIO column.
 * The other writes an address through NWorkbench and expects both its DG_ADRESSE row and its
 * ERM_Entity and ERM_Attribute rows.
 */
package jsg.mobile.modle.erm;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jsg.mobile.TestApp;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Address;
import jsg.mobile.modle.entities.types.AddressType;

/**
 * Data groups: their ERM rows as synchronized and their flat DG_ tables as queried.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslatorTest
{
	Database database;

	@Before
	public void syncedOrder()
	{
		database = TestApp.login().getDatabase();
		TestApp.defineGroups();
		TestApp.entity("AUFTRAG", 1, "INDICATOR", "WR", "NUMMER", "4711", "ZUSTAND", "Mobil: Offen");
		TestApp.afterSync();
	}

	@Test
	public void syncedEntityBecomesADgRowAndFollowsTheNextSync()
	{
		assertEquals("Mobil: Offen", database.extract("select ZUSTAND from DG_AUFTRAG where ID = 1"));

		// the server changed a value and added an attribute
		TestApp.sql("update ERM_Attribute set VALUE = 'Termin vereinbart' where FK_E = 1 and FK_AT = ?", (long) Translator.getAttributetypeIdentity("AUFTRAG", "ZUSTAND"));
		// Attributetype 199 in data group 1 is new to the device, so afterSync must add a PRIO
		// column to DG_AUFTRAG, not just update values.
		TestApp.sql("insert into ERM_Attributetype(ID, FK_DG, NAME) values(199, 1, 'PRIO')");
		TestApp.sql("insert into ERM_Attribute(FK_E, FK_AT, VALUE) values(1, 199, '1')");
		TestApp.afterSync();
		assertEquals("Termin vereinbart", database.extract("select ZUSTAND from DG_AUFTRAG where ID = 1"));
		assertEquals("1", database.extract("select PRIO from DG_AUFTRAG where ID = 1"));
	}

	@Test
	public void newEntityIsWrittenToDgAndErmRows()
	{
		Address address = NWorkbench.createAddress(Property.createMap(AcxProperties.ORDER, NWorkbench.getOrder(1), AcxProperties.ADDRESSTYPE, AddressType.CUSTOMER)).store();
		// as the planner edits it: read back with all its columns
		NWorkbench.getAddress(address.getId()).setField("NAME1", "Schmidt");

		int name1 = Translator.getAttributetypeIdentity("ADRESSE", "NAME1");
		assertEquals("Schmidt", database.extract("select NAME1 from DG_ADRESSE where ID = ", address.getId()));
		assertEquals("Schmidt", database.extract("select VALUE from ERM_Attribute where FK_E = ", address.getId(), " and FK_AT = ", name1));
		// MANDANT WR and NUMMER 4711 come from order 1 as syncedOrder made it: its INDICATOR and
		// its NUMMER, taken over by the new address.
		assertEquals("WR", database.extract("select MANDANT from ERM_Entity where ID = ", address.getId()));
		assertEquals("4711", database.extract("select NUMMER from DG_ADRESSE where ID = ", address.getId()));
	}
}
