package jsg.mobile.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import jsg.mobile.AppTest;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.system.Str;

public class SyncTest extends AppTest
{
	@Test
	public void firstLogin() throws Exception
	{
		login(USER, PASSWORD);
		waitForMode(AcxUIMode.DASHBOARD);
		assertEquals("Mustermann", controler().getUser().get(User.UserAttribute.LASTNAME));
		assertEquals(8, Str.toInt(controler().getDatabase().extract("select count(*) from DG_AUFTRAG")));
	}
}
