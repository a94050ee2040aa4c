/*
 * Planner list item with a fixed large icon and one localized title, whose visibility is driven by
 * the boolean stored under "visible".
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;

public class ListItem_Planner_CreateOrder extends UI_Integrated_Item
{
	// constructors
	public ListItem_Planner_CreateOrder(Context context)
	{
		super(context);
	}

	public ListItem_Planner_CreateOrder(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ListItem_Planner_CreateOrder(Context context, AttributeSet attrs, int defStyle)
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
		setIcon(R.drawable.ex_ok_large);
		setTitles(13312, getString(R.string.litm_planner_create_order__title));
		// Passing null for all four small icon slots leaves the item with no secondary icons next
		// to the title.
		setIcons(null, null, null, null);
		// A missing "visible" value hides the item.
		setVisible(Boolean.TRUE.equals(getValue("visible")));
	}
}
