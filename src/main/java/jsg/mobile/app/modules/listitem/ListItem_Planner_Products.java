/*
 * Planner list item with a fixed large icon and one localized products title, whose fourth small
 * icon is taken from a stored value.
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;

public class ListItem_Planner_Products extends UI_Integrated_Item
{
	// constructors
	public ListItem_Planner_Products(Context context)
	{
		super(context);
	}

	public ListItem_Planner_Products(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ListItem_Planner_Products(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	////////////////////////////////////////////////////////////////////////////////////
	// lifecycle
	@Override
	protected void prepare_Item()
	{}
	
	@Override
	protected void modify_Item()
	{
		setIcon(R.drawable.ex_control_panel_large);
		setTitles(13312, getString(R.string.litm_planner_products__title));
		// The fourth icon slot takes whatever is stored under "drw"; the first three slots stay
		// empty.
		setIcons(null, null, null, getValue("drw"));
	}
}
