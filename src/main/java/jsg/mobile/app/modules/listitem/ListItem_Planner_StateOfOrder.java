/*
 * Planner list item that shows the active order's status: a status icon from the order and its
 * work state as the main title under a fixed label.
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;
import jsg.mobile.modle.entities.Order;

public class ListItem_Planner_StateOfOrder extends UI_Integrated_Item
{
	// constructors
	public ListItem_Planner_StateOfOrder(Context context)
	{
		super(context);
	}

	public ListItem_Planner_StateOfOrder(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ListItem_Planner_StateOfOrder(Context context, AttributeSet attrs, int defStyle)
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
		Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
		
		// The large icon comes from the order itself, sized by the icon_large dimension resource,
		// so it changes with the order's status.
		setIcon(order.getStatusIcon(R.dimen.icon_large));
		// The pretitle is a fixed label; the main title is the order's work state converted to
		// text.
		setTitles
		(
			16790528,
			getString(R.string.litm_planner_stateoforder__pretitle),
			order.getWorkState().toString()
		);
	}
}
