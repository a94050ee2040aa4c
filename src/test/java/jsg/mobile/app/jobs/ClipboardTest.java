package jsg.mobile.app.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import jsg.mobile.AppTest;
import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.form.FormItem;

/**
 * Base of the order clipboard's job tests: the demo user opens an order from the dashboard and
 * works with the clipboard's items.
 */
public abstract class ClipboardTest extends AppTest
{
	/** The order of the demo data with every kind of child, as the timetable card lists it. */
	protected static final String ORDER = "WR-WRB / 24002 (Kat:S/Prio:1) / B-7782 / Anna Berger";

	/** Logs in and opens the order of today's tour from the dashboard's timetable card. */
	protected void openOrder()
	{
		loginToDashboard();
		click(root(), ORDER);
		idle();
		waitForMode(AcxUIMode.CLIPBOARD);
	}

	/** The first value the query gives in the device's database. */
	protected String local(String sql)
	{
		return Str.valueOf(controler().getDatabase().extract(sql));
	}

	protected View root()
	{
		return activity.getWindow().getDecorView();
	}

	/** The first view of the type on the screen. */
	protected <V extends View> V item(Class<V> type)
	{
		return item(root(), type);
	}

	/** The first view of the type under root. */
	protected static <V extends View> V item(View root, Class<V> type)
	{
		V found = find(root, type);
		assertNotNull("no " + type.getSimpleName() + " shown", found);
		return found;
	}

	@SuppressWarnings("unchecked")
	private static <V extends View> V find(View view, Class<V> type)
	{
		if(type.isInstance(view)) return (V) view;
		if(view instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				V found = find(((ViewGroup) view).getChildAt(i), type);
				if(found != null) return found;
			}
		return null;
	}

	/** The list item that shows the text. */
	protected InfoItem itemShowing(String shown)
	{
		View view = showing(root(), shown);
		assertNotNull("nothing shows " + shown, view);
		while(!(view instanceof InfoItem)) view = (View) view.getParent();
		return (InfoItem) view;
	}

	/** Presses long on the view showing the text, or the first of its parents that takes it. */
	protected void longClick(String shown)
	{
		View view = showing(root(), shown);
		assertNotNull("nothing shows " + shown, view);
		while(!view.isLongClickable()) view = (View) view.getParent();
		assertTrue(view.performLongClick());
		idle();
	}

	private static View showing(View view, String shown)
	{
		if(view instanceof TextView && ((TextView) view).getText().toString().equals(shown)) return view;
		if(view instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				View found = showing(((ViewGroup) view).getChildAt(i), shown);
				if(found != null) return found;
			}
		return null;
	}

	/** Clicks the item's n-th icon (1 to 4) and waits until what it started is done. */
	protected void icon(View item, int n)
	{
		int[] ids = {R.id.vw_display_item_img_btn_1, R.id.vw_display_item_img_btn_2, R.id.vw_display_item_img_btn_3, R.id.vw_display_item_img_btn_4};
		assertTrue(item.findViewById(ids[n - 1]).performClick());
		idle();
	}

	/** The form item of the title on the screen. */
	protected FormItem<?> field(String title)
	{
		FormItem<?> field = form(root(), title);
		assertNotNull("no field " + title, field);
		return field;
	}

	/** The user types the text into the field of the title and leaves it. */
	protected void type(String title, String text)
	{
		FormItem<?> field = field(title);
		field.setText(text);
		field.validateValue();
		idle();
	}

	private static FormItem<?> form(View view, String title)
	{
		if(view instanceof FormItem && title.equals(((FormItem<?>) view).getTitleTextView().getText().toString())) return (FormItem<?>) view;
		if(view instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				FormItem<?> found = form(((ViewGroup) view).getChildAt(i), title);
				if(found != null) return found;
			}
		return null;
	}

	/** What the last dialog shows. */
	protected View dialog()
	{
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The intent of the activity the app started last. */
	protected Intent started()
	{
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Clicks the view showing the text and waits until what it started is done. */
	protected void tap(String shown)
	{
		click(root(), shown);
		idle();
	}
}
