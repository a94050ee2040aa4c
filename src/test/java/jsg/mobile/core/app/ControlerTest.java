package jsg.mobile.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jsg.mobile.BuildConfig;
import jsg.mobile.TestApp;
import jsg.mobile.core.basics.User;

/**
 * A new user's database and what the controller keeps across a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlerTest
{
	@Test
	public void newUsersDatabaseIsMadeFromTheScript()
	{
		Controler controler = TestApp.login();

		assertTrue(controler.getDatabase().exists());
		assertTrue(controler.getDatabase().getTables().containsAll(Arrays.asList("ERM_Entity", "ERM_Bilder", "ERM_Tracking", "DB_VERSION")));
		// as the update screen asks for the schema's version
		assertEquals(1, controler.getDatabase().select("select * from DB_VERSION where VERSION = ", BuildConfig.APP_DATABASE_VERSION).size());
	}

	@Test
	public void userAndSettingsSurviveARestart()
	{
		TestApp.login().getSettings().set("TextSize", "14");

		Controler restarted = TestApp.restart();

		assertEquals(TestApp.LOGIN, restarted.getUser().getLogin());
		assertEquals("Erika", restarted.getUser().get(User.UserAttribute.FIRSTNAME));
		assertEquals("14", restarted.getSettings().get("TextSize"));
		assertNull(restarted.getSettings().get("Database.NoSuchKey"));
	}
}
