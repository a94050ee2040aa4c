/*
 * Contract for an entity that supplies its own UI: a display string, editor view lists, a VarView
 * and an InfoItem.
 */
package jsg.mobile.core.ui.adaptation;

import android.view.View;

import java.util.List;

import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.VarView;

public interface UI_Integrated_Entity
	{

	public String getDisplayValue();
	public List<View> getEditorViews();
	public List<View> getEditorViewsAddition();
	public VarView<Entity> getVarView();
	public InfoItem getInfoItem();

	}
