/*
 * Card base for views placed inside a UI_Integrated_Loader. init stores the module and creates a
 * new key-value map. prepare hands prepare_Card to the module's doInBackground and then calls
 * modifyView, which runs modify_Card through Ext.onMainThread. Exceptions thrown in either step go
 * to ExceptionHandler.handle instead of propagating. hasDivider is false.
 */
package jsg.mobile.core.ui.adaptation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.views.Card;
import jsg.mobile.core.ui.views.edit.EditSubmit;

public abstract class UI_Integrated_Card extends Card implements UI_Integratable
	{

	protected UIModule uim_Context;
	protected UI_Integrated_Loader uil_Main;
	protected HashMap hmp_Data;

	public UI_Integrated_Card(Context context)
		{

		super(context);
		}

	public UI_Integrated_Card(Context context, AttributeSet attributeSet)
		{

		super(context, attributeSet);
		}

	public UI_Integrated_Card(Context context, AttributeSet attributeSet, int i)
		{

		super(context, attributeSet, i);
		}

	@Override
	public UI_Integratable init(UIModule uim_Sender)
		{

		uim_Context = uim_Sender;
		// A new map is created on every init, so calling init again drops earlier values; getValue
		// and setValue throw NullPointerException before init.
		hmp_Data = new HashMap();
		return this;
		}

	@Override
	public UI_Integratable setUILoader(UI_Integrated_Loader uil_Sender)
		{

		uil_Main = uil_Sender;
		return this;
		}

	public EditSubmit createSearchField(EditSubmit.OnSubmitAction osa_To_Do)
		{

		EditSubmit es_Search = new EditSubmit(this.getContext());
		// The hint is a fixed literal, not a value read through getString.
		es_Search.setHint("Suche...");
		es_Search.setOnSubmitAction(osa_To_Do);
		return es_Search;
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

		// Returns null both for a missing key and for a key mapped to null. The cast to V is
		// unchecked, so a wrong type fails with ClassCastException where the caller assigns the
		// result.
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

	@Override
	public void prepare()
		{

		uim_Context.doInBackground(() ->
			{
				try
					{
					// If prepare_Card throws, modifyView is skipped and modify_Card never runs for
					// this call.
					prepare_Card();
					modifyView();
					}
				catch (Exception ex)
					{
					ExceptionHandler.handle(ex);
					}

			});
		}

	@Override
	public void modifyView()
		{

		Ext.onMainThread(Action ->
			{
				try
					{
					modify_Card();
					}
				catch (Exception ex)
					{
					ExceptionHandler.handle(ex);
					}

			});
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

	protected void onClick_Card(View vw) {}

	protected abstract void prepare_Card();
	protected abstract void modify_Card();

	}
