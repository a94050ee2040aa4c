package jsg.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jsg.mobile.core.App;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.ui.UIMode;
import jsg.mobile.core.ui.UIStage;

/**
 * The start as the launcher gives it: the route to the first screen and closing the app.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	/** The screens (modules) the app has shown since the last launch, in order. */
	static final List<String> shown = new ArrayList<>();

	/** Starts the manifest's launcher activity and waits until the app shows the given mode. */
	static Activity launch(UIMode expected) throws Exception
	{
		shown.clear();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
		((FragmentActivity) controller.get()).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks()
		{
			@Override
			public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle state)
			{
				shown.add(f.getClass().getSimpleName());
			}
		}, false);
		Activity activity = controller.setup().get();
		waitFor(expected);
		return activity;
	}

	static void waitFor(UIMode expected) throws InterruptedException
	{
		for (int i = 0; i < 100 && !is(expected); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		UIStage stage = App.getControler().getCurrentUIStage();
		assertEquals(expected, stage == null ? null : stage.getMode());
	}

	static boolean is(UIMode mode)
	{
		UIStage stage = App.getControler().getCurrentUIStage();
		return stage != null && stage.is(mode);
	}

	@Test
	public void freshInstallStartsAtLogin() throws Exception
	{
		launch(UIMode.LOGIN);
		assertEquals(List.of("UIModule_a_Login"), shown);
	}

	@Test
	public void storedUserStartsAtUpdate() throws Exception
	{
		launch(UIMode.LOGIN);
		// stored as the login stores a user that signed in once
		User.create(App.getControler(), User.UserAttribute.ID, "tech", User.UserAttribute.LOGIN, App.getFlavorUserPrefix() + "tech", User.UserAttribute.PASSWORD, "pw").save();
		App.getControler().getSettings().set("User", App.getFlavorUserPrefix() + "tech");

		// the update screen loads the stored user's data, then opens the dashboard
		launch(UIMode.ENTRYPOINT);
		assertEquals(List.of("UIModule_a_UpdateSystem", "UIModule_b_Dashboard"), shown);
		assertEquals("tech", App.getControler().getUser().get(User.UserAttribute.ID));
	}

	@Test
	public void backOnLoginClosesAfterConfirmation() throws Exception
	{
		Activity activity = launch(UIMode.LOGIN);
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
