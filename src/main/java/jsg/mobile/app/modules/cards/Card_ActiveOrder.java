/*
 * Shows a card for the current user's order in progress. prepare_Card first looks for an order of
 * this user in state ACTIVE, falls back to one in state DRIVE_TO, and stores the result under
 * "ord_Target". modify_Card reads that value back under the same key. With no order it hides the
 * card. Otherwise it shows the order's work-state icon and headline, opens the clipboard view for
 * that order on a tap, and offers a pause button in the fourth icon slot.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.WorkState;
import jsg.mobile.modle.entities.Order;

public class Card_ActiveOrder extends UI_Integrated_Card
{
	public Card_ActiveOrder(Context context) { super(context); }
	public Card_ActiveOrder(Context context, AttributeSet attrs) { super(context, attrs); }
	public Card_ActiveOrder(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

	@Override
	protected void prepare_Card()
	{
		Order ord_Target;		//Ziel ToDo Ermitteln: Welcher Auftrag ist der relevante?
		String str_Temp;

		// The user's ID attribute is the USER filter value for both lookups, so only orders bound
		// to this user are considered.
		str_Temp = App.getControler().getUser().get(User.UserAttribute.ID);

		//Ermittle Auftrag aktuell im Arbeitsmodus
		ord_Target = Reg.first( NWorkbench.getOrders(Property.createMap(AcxProperties.WORKSTATE, WorkState.ACTIVE, AcxProperties.USER, str_Temp), null));

		//Ermittle Auftrag zuletzt vom Benutzer angesteuert
		if(ord_Target == null)
		{
			// Only reached when the ACTIVE lookup gave null, so an active order always wins over
			// one the user is driving to.
			ord_Target = Reg.first( NWorkbench.getOrders(Property.createMap(AcxProperties.WORKSTATE, WorkState.DRIVE_TO, AcxProperties.USER, str_Temp), null));
		}//if

		setValue("ord_Target", ord_Target);
	}//prepare_Card

	@Override
	protected void modify_Card()
	{
		final Order ord_Target = getValue("ord_Target");

		if(ord_Target == null)
			setVisibility(View.GONE);
		else
		{
			setIcon(ord_Target.getWorkState().getIcon(R.dimen.icon_large));

			setTitles(16790528, getString(R.string.crd_activeorder__pretitle), ord_Target.getHeadLine());

			// The order ID is taken from the captured order when the tap happens and travels as
			// REF_ORDER_ID to the CLIPBOARD stage.
			setOnClickListener(view -> getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD, AcxProperties.REF_ORDER_ID, ord_Target.getId())));
			setIcons(null, null, null, R.drawable.ex_media_pause_medium);
			setOnClickListeners(null, null, null, view ->
			{
				// Pausing changes the state of the captured order object. After that, the current
				// UI stage is requested again with a RESTORE step.
				ord_Target.setWorkState(WorkState.PAUSED);

				getControler().setUIMode(Controler.UIStepType.RESTORE, getControler().getCurrentUIStage());
			});

			setVisibility(View.VISIBLE);
		}//if
	}//modify_Card

}//Card_ActiveOrder
