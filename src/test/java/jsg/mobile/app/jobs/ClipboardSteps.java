package jsg.mobile.app.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import jsg.mobile.AppTest;
import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.app.modules.listitem.ListItem_Clipboard_StateOfOrder_Extended;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.views.form.FormItem;

/**
 * Steps of the tests of an order's clipboard: the demo user opens an order from the dashboard and
 * works its screens through their own views.
 */
public abstract class ClipboardSteps extends AppTest
{
	/** The screen's content below the toolbar. */
	protected View content()
	{
		return view(R.id.lay_main_e2_content_fr_host);
	}

	/** The first visible view under root whose text contains the given one. */
	protected static View containing(View root, String shown)
	{
		if(root.getVisibility() != View.VISIBLE) return null;
		if(root instanceof TextView && ((TextView) root).getText().toString().contains(shown)) return root;
		if(root instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				View found = containing(((ViewGroup) root).getChildAt(i), shown);
				if(found != null) return found;
			}
		return null;
	}

	/** Taps the view that shows the text (or the first of its parents that takes taps) and waits until what it started is done. */
	protected void tap(View root, String shown)
	{
		View view = containing(root, shown);
		assertNotNull("nothing shows " + shown, view);
		while(!view.hasOnClickListeners() && view != root) view = (View) view.getParent();
		assertTrue(view.performClick());
		idle();
	}

	/** Taps the view of the id. */
	protected void tap(int id)
	{
		assertTrue(view(id).performClick());
		idle();
	}

	/** Long-presses the view that shows the text, or the first of its parents that takes long presses. */
	protected void press(String shown)
	{
		View view = containing(content(), shown);
		assertNotNull("nothing shows " + shown, view);
		while(!view.isLongClickable() && view != content()) view = (View) view.getParent();
		assertTrue(view.performLongClick());
		idle();
	}

	/** The user types the text into the form field of the id and leaves it. */
	protected void type(int id, String text)
	{
		this.<FormItem<?>>view(id).setText(text);
		idle();
	}

	/** Logs the demo user in and opens the order's clipboard from its row on the dashboard, or on the list that the dashboard's entries of the route open. */
	protected void openClipboard(String order, String... route)
	{
		loginToDashboard();
		for(String step : route) tap(content(), step);
		waitFor(() -> containing(content(), " / " + order + " ") != null);
		tap(content(), " / " + order + " ");
		waitForMode(AcxUIMode.CLIPBOARD);
	}

	/** Drives to the order and starts the work there with the state row's button. */
	protected void startWork()
	{
		for(int step = 0; step < 2; step++)
		{
			View state = first(content(), ListItem_Clipboard_StateOfOrder_Extended.class);
			assertTrue(state.findViewById(R.id.vw_display_item_img_btn_4).performClick());
			idle();
		}
	}

	/** The first view of the type under root. */
	protected static <V extends View> V first(View root, Class<V> type)
	{
		List<V> found = all(root, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The views of the type under root, in the order they are shown. */
	protected static <V extends View> List<V> all(View root, Class<V> type)
	{
		List<V> found = new ArrayList<>();
		if(type.isInstance(root)) found.add(type.cast(root));
		if(root instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(all(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	/** What the dialog shown last shows. */
	protected View dialog()
	{
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Confirms the dialog shown last with its positive button. */
	protected void confirm()
	{
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue((shown instanceof AlertDialog ? ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE)
				: ((android.app.AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE)).performClick());
		idle();
	}

	/** Goes one screen back as the back key does. */
	protected void back()
	{
		activity.onBackPressed();
		idle();
	}

	/** The first value the query gives in the device's database, as text. */
	protected String local(String sql)
	{
		return Str.valueOf(controler().getDatabase().extract(sql));
	}
}
