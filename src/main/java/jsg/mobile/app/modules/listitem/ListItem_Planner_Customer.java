/*
 * Shows the active order's target address in the planner, or, when the order has none, an entry
 * that offers ways to add one. The Order is read from the UI module's active bundle under ORDER
 * each time the item is modified. With a target, a tap opens the address editor and a long press
 * asks to delete it and then refreshes the UI. Without one, a tap opens a selection dialog with
 * three choices: create an empty target address and edit it, or open the address search loading
 * either from the database or from local storage.
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Address;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.types.AddressType;

public class ListItem_Planner_Customer extends UI_Integrated_Item
{
	////////////////////////////////////////////////////////////////////////////////////
	// constructors
	public ListItem_Planner_Customer(Context context)
	{
		super(context);
	}
	public ListItem_Planner_Customer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public ListItem_Planner_Customer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	// lifecycle
	@Override
	protected void prepare_Item()
	{
	}
	
	@Override
	protected void modify_Item()
	{
		// set icon (large)
		setIcon(R.drawable.ex_document_attachment_large);
		
		// The active bundle must hold an Order under ORDER; the calls on order below assume it is
		// present.
		Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
		
		// Only the fourth icon slot is used: a warning icon while the order has no target, a tick
		// once it has one.
		setIcons
		(
			null,
			null,
			null,
			(order.getTarget() == null) ? R.drawable.ex_sign_warning_medium : R.drawable.ex_ok_medium
		);
		
		// dead end
		if (order.getTarget() != null)
		{
			// Final so the click and long-click listeners below can capture it.
			final Address target = order.getTarget();
			
			// Name parts are joined in the order title, name2, name1 with single spaces and
			// trimmed; the third title puts zip and city before the street, e.g. zip 12345, city
			// Berlin, street Main St give "12345 Berlin - Main St".
			setTitles
			(
				16790544,
				target.getType().toString(),
				Str.csv(" ", target.getTitle(), target.getName2(), target.getName1()).trim(),
				Str.combine
				(
					target.getZip(), " ", target.getCity(), " - ", target.getStreet()
				)
			);
			
			setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Opens the address editor and passes this same target object under ADDRESS.
					getControler().setUIMode
					(
						Controler.UIStepType.NORMAL,
						UIStage.set(AcxUIMode.PLANNER_ADDRESS_EDIT, AcxProperties.ADDRESS, target)
					);
				}
			});
			
			setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					// The callback receives the user's choice as a boolean; only a true choice
					// deletes the address.
					Dlg.submit
					(
						getString(R.string.litm_planner_customer__dlg_delete_address),
						getString(R.string.litm_planner_customer__dlg_delete_address_delete),
						getString(R.string.litm_planner_customer__dlg_delete_address_cancel),
						choice ->
						{
							// destroy runs first and its result, cast back to Address, is what the
							// order removes; the refresh then builds this item again from the
							// changed order.
							if (choice)
							{
								// remove from order
								order.removeAddress((Address) target.destroy());
								
								// refresh ui
								getControler().setUIModeRefresh();
							}
						}
					);
					
					// Returning true consumes the long press, so no normal click fires after it.
					return true;
				}
			});
			
			// Stops here so the no-target title, icons and click handler below do not overwrite
			// the ones just set.
			return;
		}
		
		// standard screen
		
		// set values (manual modification)
		setTitles(16790528, getString(R.string.litm_planner_customer__title), "-");
		// set icons (manual definition)
		setIcons(null, null, null, null);
		
		// action screen
		setOnClickListener(new View.OnClickListener()
		{
			// The dialog is built on each tap. The third entry's first line shows the last sync
			// time, parsed with Long.parseLong from the "Database.Last_Sync" setting, so that
			// setting must hold a decimal number or the tap throws before the dialog opens.
			@Override
			public void onClick(View v)
			{
				// dialog for selection
				BasicViewAdapter adpt = new BasicViewAdapter
				(
					new InfoItem[]
					{
						// crate new address
						InfoItem.create
						(
							null,
							13328,
							new CharSequence[]
							{
								getString(R.string.litm_planner_customer__dlg_add_address_new),
								getString(R.string.litm_planner_customer__dlg_add_address_new_info),
							}
						)
						.setOnClick(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Each choice closes the selection dialog before switching UI
								// mode.
								Dlg.closeLastOpenedDialog();
								
								// The empty address is stored before it is added to the order, so
								// it already has the id used for the lookup below.
								Address adr = (Address) Workbench.createEmptyAddress(order, AddressType.TARGET).store();
								order.addAddress(adr);
								
								// "unlazy" address object
								adr = order.getAddressByID(adr.getId());
								
								// The editor receives the instance fetched back from the order,
								// not the one built above.
								getControler().setUIMode
								(
									Controler.UIStepType.NORMAL,
									UIStage.set(AcxUIMode.PLANNER_ADDRESS_EDIT, AcxProperties.ADDRESS, adr)
								);
							}
						}),
						// search address in database
						InfoItem.create
						(
							null,
							13328,
							new CharSequence[]
							{
								getString(R.string.litm_planner_customer__dlg_add_address_from_database),
								getString(R.string.litm_planner_customer__dlg_add_address_from_database_info),
							}
						).setOnClick(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								Dlg.closeLastOpenedDialog();
								// Both search choices open the same search mode with the order's
								// id; only LOAD_FROM_DATABASE differs, true here and false for the
								// local-storage choice.
								getControler().setUIMode
								(
									Controler.UIStepType.NORMAL,
									UIStage.set
									(
										AcxUIMode.PLANNER_ADDRESS_SEARCH,
										AcxProperties.REF_ORDER_ID, order.getId(),
										AcxProperties.LOAD_FROM_DATABASE, true
									)
								);
							}
						}),
						// search address in local storage
						InfoItem.create
						(
							null,
							16790544,
							new CharSequence[]
							{
								getString
								(
									R.string.litm_planner_customer__dlg_add_address_from_storage_state,
									Dcx.getGermanTimestamp(Long.parseLong(getControler().getSettings().get("Database.Last_Sync")))
								),
								getString(R.string.litm_planner_customer__dlg_add_address_from_storage),
								getString(R.string.litm_planner_customer__dlg_add_address_from_storage_info),
							}
						).setOnClick(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								Dlg.closeLastOpenedDialog();
								getControler().setUIMode
								(
									Controler.UIStepType.NORMAL,
									UIStage.set
									(
										AcxUIMode.PLANNER_ADDRESS_SEARCH,
										AcxProperties.REF_ORDER_ID, order.getId(),
										AcxProperties.LOAD_FROM_DATABASE, false
									)
								);
							}
						}),
					}
				);
				
				// submit
				Dlg.select(adpt);
			}
		});
	}
}
