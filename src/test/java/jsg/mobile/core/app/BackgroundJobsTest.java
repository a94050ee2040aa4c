/*
 * Drives the app's background work in Robolectric: the default uncaught-exception handler after a
 * crash, the ClockWork timed sync, and what a manual sync does on the server before it downloads.
 * The crash test swaps in a security manager so that the handler's System.exit becomes an
 * exception it can catch. It then launches the relaunch intent itself from the alarm the handler
 * set. The timed-sync test builds ClockWork from the service intent the app queued and calls the
 * sync task's update by hand. stopClockWork clears ClockWork's static self and Tasks after every
 * test, so no test sees the service or tasks of the one before.
 */
package jsg.mobile.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import java.nio.file.Files;
import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jsg.mobile.AppTest;
import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.modle.coordination.NWorkbench;

/**
 * The app's work in the background: crash recovery, the timed sync and what runs around each sync.
 */
public class BackgroundJobsTest extends AppTest
{
	/**
	 * Key of the timed sync in ClockWork.Tasks; fireTask takes the same key.
	 */
	private static final String TIMED_SYNC = "Sync::TimedAction";

	@After
	public void stopClockWork()
	{
		ClockWork.self = null;
		ClockWork.Tasks = null;
	}

	@Test
	public void crashRelaunchesOnTheScreenOfTheCrashAndLeavesItsReport() throws Exception
	{
		openOrder(1102, activity.getString(R.string.crd_timetable__title));
		// the handler ends the process: here that is an exception to catch
		SecurityManager none = System.getSecurityManager();
		// checkPermission is overridden to allow everything, so that only exits are refused. The
		// default one would apply the access policy to every call, including putting the old
		// manager back in finally.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission permission)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try
		{
			// Calls the installed handler directly on this thread. As the assertions below show,
			// it writes the error report, schedules the relaunch and exits with status 2, which
			// checkExit turns into the SecurityException caught below.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("Absturz im Test"));
			fail("the process goes on");
		}
		catch(SecurityException exit)
		{
			assertEquals("exit 2", exit.getMessage());
		}
		finally
		{
			System.setSecurityManager(none);
		}
		String report = new String(Files.readAllBytes(RTFiles.Files.ERROR.getFile(controler()).toPath()));
		assertTrue(report, report.contains("Absturz im Test"));

		// the relaunch the handler set up
		Intent relaunch = shadowOf(shadowOf(activity.getBaseContext().getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
		launch(relaunch);
		waitForMode(AcxUIMode.CLIPBOARD);
		// The relaunch must land on the screen of the crash: order 1102 in clipboard mode with its
		// content. Back must then lead to the timetable that openOrder started from.
		assertEquals(1102L, property(AcxProperties.REF_ORDER_ID));
		assertTrue(text(content()).contains("Heizung fällt aus, Fehler F28"));
		back();
		assertEquals(AcxUIMode.TIMETABLE, mode());
	}

	/** Starts the clock-work service the app asked for; its ticks are run here, one by one. */
	private ClockWork.TimedTask timedSync()
	{
		// Robolectric records the service start instead of running it, so the test builds
		// ClockWork from that intent and first checks that it names ClockWork.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ClockWork.class.getName(), started.getComponent().getClassName());
		// get() gives the service created by the start command. It is interrupted at once so that,
		// as the javadoc says, its ticks come only from the test's update calls.
		Robolectric.buildService(ClockWork.class, started).create().startCommand(0, 1).get().interrupt();
		loginToDashboard();
		// the user has left the app
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		return ClockWork.Tasks.get(TIMED_SYNC);
	}

	@Test
	public void timedSyncWaitsForItsTimeARecentSyncAndTheActiveOrderThenDownloads() throws Exception
	{
		// Each block below breaks one condition and expects Database.Last_Sync to stay unchanged;
		// only the final update, with every condition met, syncs.
		ClockWork.TimedTask task = timedSync();
		// Changes the server's access row for entity 1109, so the download at the end has a change
		// to bring.
		sync.execute("update ERM_UserAccess set FK_U = 1001 where FK_E = 1109");
		laterOn();
		String before = controler().getSettings().get("Database.Last_Sync");
		// five minutes have not passed
		task.update();
		assertEquals(before, controler().getSettings().get("Database.Last_Sync"));

		// an order is being worked on
		NWorkbench.getOrder(1102).setField("ZUSTAND", "Mobil: Bearbeitung");
		// Makes the task due again. Without this, update would still be waiting for its five
		// minutes, and the active-order case would never be reached.
		ClockWork.fireTask(TIMED_SYNC);
		task.update();
		assertEquals(before, controler().getSettings().get("Database.Last_Sync"));

		// the last sync is recent
		NWorkbench.getOrder(1102).setField("ZUSTAND", "Termin vereinbart");
		// Ten minutes ago is 10 * 60 * 1000 = 600000 ms before now. The value is also kept in
		// before, so the assertion can see it was left alone.
		settings("Database.Last_Sync", before = String.valueOf(System.currentTimeMillis() - 10 * 60 * 1000));
		ClockWork.fireTask(TIMED_SYNC);
		task.update();
		assertEquals(before, controler().getSettings().get("Database.Last_Sync"));

		laterOn();
		ClockWork.fireTask(TIMED_SYNC);
		task.update();
		// Lets the sync started by update finish before Last_Sync and the 9 DG_AUFTRAG rows are
		// read.
		idle();
		assertNotEquals(before, controler().getSettings().get("Database.Last_Sync"));
		assertEquals("9", local("select count(*) from DG_AUFTRAG"));
	}

	@Test
	public void syncRegistersTheDeviceAndCalculatesTheOpenJourneysFirst() throws Exception
	{
		// the day's first journey, from the tour start to order 24003, is not calculated yet
		sync.execute("update ERM_Tagesbericht set ENTFERNUNG = 0, FAHRTZEIT = 0 where ID = 8001");
		loginToDashboard();
		menu(R.string.drw__btn_synchronize);
		menu(R.string.drw__btn_synchronize);

		assertEquals("1", sync.get("select count(*) from ERM_Tablet"));
		// The sync must have registered this device on the server as exactly one ERM_Tablet row.
		// Its TABLETID is the device signature, and its USERID begins with "ml_", the user and a
		// bar.
		assertEquals(controler().getDevice().getDeviceSignature(), sync.get("select TABLETID from ERM_Tablet"));
		assertTrue(sync.get("select USERID from ERM_Tablet"), sync.get("select USERID from ERM_Tablet").startsWith("ml_" + USER + "|"));
		// Journey 8001 was zeroed above, so nonzero distance and time prove the sync calculated
		// it.
		assertNotEquals("0", sync.get("select ENTFERNUNG from ERM_Tagesbericht where ID = 8001"));
		assertNotEquals("0", sync.get("select FAHRTZEIT from ERM_Tagesbericht where ID = 8001"));
	}
}
