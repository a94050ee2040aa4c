/*
 * LinearLayout base for integratable views whose content the subclass builds. init stores the
 * module, a new data map and the view returned by init_ContentView. prepare hands prepare_Views
 * and then modifyView to the module's doInBackground, and modifyView posts modify_Views through
 * UI.post. hasDivider is false.
 */
package jsg.mobile.core.ui.adaptation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;

public abstract class UI_Integrated_View extends LinearLayout implements UI_Integratable
	{

	protected UIModule uim_Context;
	protected UI_Integrated_Loader uil_Main;
	protected HashMap hmp_Data;
	protected View vw_Content;

	public UI_Integrated_View(Context context)
		{

		super(context);
		}

	public UI_Integrated_View(Context context, AttributeSet attrs)
		{

		super(context, attrs);
		}

	public UI_Integrated_View(Context context, AttributeSet attrs, int defStyleAttr)
		{

		super(context, attrs, defStyleAttr);
		}

	@Override
	public UI_Integratable init(UIModule uim_Sender)
		{

		uim_Context = uim_Sender;
		hmp_Data = new HashMap();
		// The returned view is only kept in vw_Content. castView depends on it and throws
		// NullPointerException before init or when init_ContentView returns null.
		vw_Content = init_ContentView();
		return this;
		}

	@Override
	public UI_Integratable setUILoader(UI_Integrated_Loader uil_Sender)
		{

		uil_Main = uil_Sender;
		return this;
		}

	@Override
	public boolean hasUILoader()
		{

		return (uil_Main != null);
		}

	@Override
	public UI_Integrated_Loader getUILoader()
		{

		return uil_Main;
		}

	@Override
	public HashMap getData()
		{

		return hmp_Data;
		}

	@Override
	public <V> V getValue(Object key)
		{

		if (hmp_Data.containsKey(key)) return (V) hmp_Data.get(key);
		return null;
		}

	@Override
	public void setValue(Object key, Object value)
		{

		hmp_Data.put(key, value);
		}

	public String getString(int res)
		{

		return App.getResString(res);
		}

	public String[] getStrings(int... res)
		{

		return App.getResStrings(res);
		}

	@Override
	public UIModule getUIModule()
		{

		return uim_Context;
		}

	@Override
	public Controler getControler()
		{

		return uim_Context.getControler();
		}

	public View getContent()
		{

		return vw_Content;
		}

	public <V extends View> V castView(int rsc)
		{

		// Searches only inside the content view and gives null for a missing id. The result type
		// is inferred from the assignment, so a wrong type fails there with ClassCastException.
		return getContent().findViewById(rsc);
		}

	@Override
	public void prepare()
		{

		// There is no try block here, so an exception from prepare_Views skips modifyView and is
		// left to doInBackground.
		uim_Context.doInBackground(() ->
			{
				prepare_Views();
				modifyView();
			});
		}

	@Override
	public void modifyView()
		{

		UI.post(this::modify_Views);
		}

	@Override
	public boolean hasDivider()
		{

		return false;
		}

	@Override
	public void interrupt()
		{

		}

	protected abstract View init_ContentView();

	protected abstract void prepare_Views();
	protected abstract void modify_Views();

	}
