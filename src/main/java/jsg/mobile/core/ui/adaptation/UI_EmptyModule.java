/*
 * Fallback UIModule whose content is one InfoItem built from a drawable, a fixed number and three
 * strings: the module name, the mode of the controller's next UI stage, and a "not defined" note.
 * init_Views binds nothing.
 */
package jsg.mobile.core.ui.adaptation;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.views.InfoItem;

public class UI_EmptyModule extends UIModule
	{

	@Override
	protected View init_Content(LayoutInflater lif_Inflater)
		{

		return InfoItem.create(R.drawable.ex_sign_warning_huge, 16790544, "EmptyModule", getControler().getNextCurrentUIStage().getMode().toString(), "UIModule not defined");
		}

	@Override
	protected void init_Views(View vw)
		{

		}

	@Override
	public String getDefaultToolbarTitle()
		{

		return "EmptyModule";
		}

	}
