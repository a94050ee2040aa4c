package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.core.ui.UIModule;

/**
 * Declares a module whose content view is null, whose view binding does nothing and whose default
 * toolbar title is also null.
 */
public class UIModule_d_Planner_OrderDetails extends UIModule
{
	@Override
	protected View init_Content(LayoutInflater inflater)
	{
		return null;
	}

	@Override
	protected void init_Views(View view)
	{
		
	}

	@Override
	public String getDefaultToolbarTitle()
	{
		return null;
	}
}
