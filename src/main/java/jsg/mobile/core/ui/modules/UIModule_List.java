/*
 * Base for a list screen whose header area, LinearView and floating button come from the general
 * list layout and are handed to subclasses through getters. The button starts hidden, and the
 * default toolbar title is null.
 */
package jsg.mobile.core.ui.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jsg.mobile.R;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.views.LinearView;

public abstract class UIModule_List extends UIModule {

	private FloatingActionButton fab_Save;
	private LinearLayout lay_Head;
	private LinearView lv_Main;

	@Override
	protected View init_Content(LayoutInflater inflater) {
		return inflater.inflate(R.layout.uim_x_general_list, null);	
	}

	@Override
	protected void init_Views(View view) {
		lay_Head = (LinearLayout) castView(R.id.uim_x_general_list_lay_head);
		lv_Main = (LinearView) castView(R.id.uim_x_general_list_lv_datalist);
		fab_Save = (FloatingActionButton) castView(R.id.uim_x_general_list_fab_add);
		fab_Save.setVisibility(View.GONE);
	}

	@Override
	public String getDefaultToolbarTitle() {
		return null;
	}

	public LinearLayout getHead(){
		return lay_Head;
	}

	public LinearView getLinearView(){
		return lv_Main;
	}

	public FloatingActionButton getButton(){
		return fab_Save;
	}

}
