/*
 * Planner list item with a fixed large icon and one localized order-preview title; it reads no
 * order data and registers no click handler.
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;

public class ListItem_Planner_OrderPreview extends UI_Integrated_Item
{
	// constructors
	public ListItem_Planner_OrderPreview(Context context)
	{
		super(context);
	}

	public ListItem_Planner_OrderPreview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ListItem_Planner_OrderPreview(Context context, AttributeSet attrs, int defStyle)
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
		// prepare_Item is empty, so every appearance setting is applied here: icon, one title and
		// all four small icon slots cleared.
		setIcon(R.drawable.ex_clipboard_paste_no_format_large);
		setTitles(13312, getString(R.string.litm_planner_orderpreview__title));
		setIcons(null, null, null, null);
	}
}
