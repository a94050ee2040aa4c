/*
 * InfoItem base with the same flow as the card base. init stores the module and creates a new data
 * map, and prepare hands build to the module's doInBackground. build runs prepare_Item and then
 * modifyView, which posts modify_Item through UI.post. getString forwards format arguments to
 * App.getResString, and hasDivider is true.
 */
package jsg.mobile.core.ui.adaptation;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;

import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.views.InfoItem;

public abstract class UI_Integrated_Item extends InfoItem implements UI_Integratable
	{

	protected UIModule uim_Context;
	protected UI_Integrated_Loader uil_Main;
	protected HashMap hmp_Data;

	public UI_Integrated_Item(Context context)
		{

		super(context);
		}

	public UI_Integrated_Item(Context context, AttributeSet attributeSet)
		{

		super(context, attributeSet);
		}

	public UI_Integrated_Item(Context context, AttributeSet attributeSet, int i)
		{

		super(context, attributeSet, i);
		}

	@Override
	protected void c_Constructor(AttributeSet attributeSet)
		{

		super.c_Constructor(attributeSet);
		}

	@Override
	public UI_Integratable init(UIModule uim_Sender)
		{

		uim_Context = uim_Sender;
		hmp_Data = new HashMap();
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

		// Returns null for an absent key or a null value; the unchecked cast fails at the caller's
		// assignment if V does not match.
		if (hmp_Data.containsKey(key)) return (V) hmp_Data.get(key);
		return null;
		}

	@Override
	public void setValue(Object key, Object value)
		{

		hmp_Data.put(key, value);
		}

	public String getString(int res, Object... objects)
		{

		return App.getResString(res, objects);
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

	@Override
	public void prepare()
		{

		uim_Context.doInBackground(this::build);
		}

	/**
	 * Public, so a caller can also run prepare_Item and the modifyView post directly on its own
	 * thread. If prepare_Item throws, modifyView is skipped and the exception goes to
	 * ExceptionHandler.handle.
	 */
	public void build()
		{

		try
			{
			prepare_Item();
			modifyView();
			}
		catch (Exception ex)
			{
			ExceptionHandler.handle(ex);
			}
		}

	@Override
	public void modifyView()
		{

		// Unlike in the card base, modify_Item is posted without a try block, so its exceptions
		// are not routed to ExceptionHandler here.
		UI.post(this::modify_Item);
		}

	@Override
	public boolean hasDivider()
		{

		return true;
		}

	@Override
	public void interrupt()
		{

		}

	protected abstract void prepare_Item();
	protected abstract void modify_Item();

	}
