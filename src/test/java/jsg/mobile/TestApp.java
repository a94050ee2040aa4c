/*
 * Builds app state without a sync server. start launches the activity, and login stores a user as
 * a finished login would, then swaps in a fresh controller. defineGroups and entity write
 * data-group definitions and entities through sql, which always uses the current controller's
 * database; afterSync then runs the post-sync step on those rows. The order is login, then
 * defineGroups, then entities, then afterSync.
 */
package jsg.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import jsg.mobile.app.AbacusControler;
import jsg.mobile.core.App;
import jsg.mobile.core.AppContext;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;

/**
 * Test helper: starts the app under Robolectric and logs a user in the way the login screen does
 * once the sync server has answered, and writes rows in the form the sync delivers them.
 */
public final class TestApp
{
	public static final String LOGIN = "ml_tester";

	/** The attributes of each data group that the queries read. */
	static final String[][] GROUPS = {
			{"AUFTRAG", "NUMMER", "INDICATOR", "ZUSTAND", "TERMINVON", "ERLEDIGUNGSDATUM", "GESPERRT", "AGKUERZEL", "BESTELLNUMMER", "FAKTURENENTSCHEID"},
			{"ADRESSE", "NUMMER", "INDICATOR", "ADRESSTYP", "NAME1", "NAME2", "STRASSE", "PLZ", "ORT"},
			{"PRODUKTE", "NUMMER", "INDICATOR", "PRODID", "LFN", "MENGE", "MATCHCODE", "BEZEICHNUNG", "SERIENNUMMER", "KATEORIE", "AGNUMMER", "FOLGEAUFTRAG", "FOLGEAUFTRAGINFO"},
			{"OBJEKTE", "NUMMER", "INDICATOR", "OBJEKTID", "LFN", "ELEMENTREKLAMIERT"},
			{"MATERIAL", "NUMMER", "INDICATOR", "PRODID", "LFN", "MATCHCODE", "BEZEICHNUNG", "ARTIKELNUMMER", "MENGE", "LIEFERDATUM", "STANDARDMATERIAL"},
			{"LEISTUNGEN", "NUMMER", "INDICATOR", "PRODID", "LFN", "MATCHCODE", "MENGE"},
			{"BERICHTE", "NUMMER", "INDICATOR", "MATCHCODE", "BEZEICHNUNG"},
			{"BERICHTSTEXTE", "NUMMER", "INDICATOR", "MATCHCODE", "BEZEICHNUNG"},
			{"CHECKLISTEN", "NUMMER", "INDICATOR", "PRODID", "TITLE"},
			{"UMGEBUNG", "NUMMER", "INDICATOR", "KURZTEXT"}};

	private TestApp()
	{
	}

	/** The app started from its launcher activity: the login screen. */
	public static Controler start()
	{
		// Unlike AppTest.launch, no static state is reset here, and the looper is idled once
		// without waiting for app threads.
		Robolectric.buildActivity(Abacus.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return App.getControler();
	}

	/**
	 * The login screen's steps after a successful first sync: the user's database is made by
	 * reconnectDatabase, the user and the "User" setting are stored; then the app restarts.
	 */
	public static Controler login()
	{
		Controler controler = start();
		User user = User.create(controler, User.UserAttribute.ID, "7", User.UserAttribute.LOGIN, LOGIN,
				User.UserAttribute.PASSWORD, "geheim", User.UserAttribute.FIRSTNAME, "Erika");
		controler.setUser(user.setAsTemp(true)).reconnectDatabase();
		controler.getSettings().set("User", LOGIN);
		user.save();
		return restart();
	}

	/** A new controller, as Abacus.createControler makes it when the app starts. */
	public static Controler restart()
	{
		// AppContext.setControler makes the new controller current, so the helpers below, which go
		// through App.getControler(), use it.
		Controler controler = new AbacusControler(App.getInstance(), true);
		AppContext.setControler(controler);
		return controler;
	}

	/** What the app does after each sync: the rows of the data groups become their DG_ tables. */
	public static void afterSync()
	{
		App.getControler().getPostSyncAction().onSyncComplete(App.getControler().getDatabase());
	}

	public static boolean sql(Object statement, Object... values)
	{
		List<QueryParam<?>> params = new ArrayList<>();
		// Parameters are numbered from 1 in the order of values: sql("… values(?, ?)", 1L,
		// "AUFTRAG") binds 1L to the first placeholder and "AUFTRAG" to the second.
		for (Object value : values) params.add(QueryParam.newGeneric(params.size() + 1, value));
		Query query = new Query(statement).setParameters(params.toArray(new QueryParam<?>[0]));
		// True only when execute reports success and the query has not failed. The shown callers
		// ignore it, so a failed insert shows up only through later assertions.
		return App.getControler().getDatabase().execute(query) && !query.hasFailed();
	}

	/** The definitions of the data groups: group n has ID n, its attribute k the ID 100 n + k. */
	public static void defineGroups()
	{
		for (int g = 0; g < GROUPS.length; g++)
		{
			sql("insert into ERM_Datagroup(ID, NAME) values(?, ?)", g + 1L, GROUPS[g][0]);
			for (int a = 1; a < GROUPS[g].length; a++)
				sql("insert into ERM_Attributetype(ID, FK_DG, NAME) values(?, ?, ?)", 100L * (g + 1) + a, g + 1L, GROUPS[g][a]);
		}
	}

	/**
	 * An entity of a data group with a row for every attribute type of the group, from pairs of
	 * attribute and value; INDICATOR gives MANDANT.
	 */
	public static long entity(String group, long id, Object... attributeValuePairs)
	{
		for (int g = 0; g < GROUPS.length; g++)
		{
			// A group name not in GROUPS inserts nothing, and id is still returned.
			if (!GROUPS[g][0].equals(group)) continue;
			String mandant = null;
			for (int i = 0; i < attributeValuePairs.length; i += 2)
				if ("INDICATOR".equals(attributeValuePairs[i])) mandant = String.valueOf(attributeValuePairs[i + 1]);
			sql("insert into ERM_Entity(ID, FK_DG, MANDANT, MODIFIED) values(?, ?, ?, now())", id, g + 1L, mandant);
			for (int a = 1; a < GROUPS[g].length; a++)
			{
				Object value = null;
				for (int i = 0; i < attributeValuePairs.length; i += 2)
					if (GROUPS[g][a].equals(attributeValuePairs[i])) value = attributeValuePairs[i + 1];
				sql("insert into ERM_Attribute(FK_E, FK_AT, VALUE) values(?, ?, ?)", id, 100L * (g + 1) + a, value == null ? null : String.valueOf(value));
			}
		}
		return id;
	}
}
