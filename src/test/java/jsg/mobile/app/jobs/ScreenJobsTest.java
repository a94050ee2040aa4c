package jsg.mobile.app.jobs;

import android.view.View;
import android.view.ViewGroup;

import jsg.mobile.AppTest;
import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;

/**
 * Base of the tests of the dashboard, settings and main screens: the screen shown, taps on it, the
 * back key and the properties the screen was opened with.
 */
public abstract class ScreenJobsTest extends AppTest
{
	/** The content of the screen shown. */
	protected View screen()
	{
		return view(R.id.lay_main_e2_content_fr_host);
	}

	/** Taps what shows the text on the screen and waits until what it started is done. */
	protected void tap(String shown)
	{
		click(screen(), shown);
		idle();
	}

	protected void back()
	{
		activity.onBackPressed();
		idle();
	}

	/** The first view of the type under root. */
	protected static <V extends View> V find(View root, Class<V> type)
	{
		if(type.isInstance(root)) return type.cast(root);
		if(root instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				V found = find(((ViewGroup) root).getChildAt(i), type);
				if(found != null) return found;
			}
		return null;
	}

	/** A property that the screen shown was opened with. */
	protected Object property(AcxProperties key)
	{
		return module().getProperty(key);
	}
}
