/*
 * Card showing how many orders fall under the FINISHED filter. prepare_Card counts orders matching
 * the filter, passes the count with the filter through NWorkbench.getNumberOfOrders and stores the
 * result under "orders". modify_Card shows that result as the second title beside a fixed heading.
 * A tap opens ORDER_ADMINISTRATION_DETAILS with the same filter, so the list and the count use one
 * filter value.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;
import jsg.mobile.modle.coordination.NWorkbench;

public class Card_FinishedOrders extends UI_Integrated_Card
{
	/**
	 * Static, so one value is shared by every instance. Both the count and the click target read
	 * it, so changing it changes both for all of these cards.
	 */
	protected static NWorkbench.Filter fltr_Base = NWorkbench.Filter.FINISHED;

	public Card_FinishedOrders(final Context $Ctx								//android.content.Context
							  ) { super($Ctx); }

	public Card_FinishedOrders(final Context $Ctx								//android.content.Context
							  ,final AttributeSet $Cfg							//android.util.AttributeSet
							  ) { super($Ctx, $Cfg); }

	public Card_FinishedOrders(final Context $Ctx								//android.content.Context
							  ,final AttributeSet $Cfg							//android.util.AttributeSet
							  ,final int $Sty									//int
							  ) { super($Ctx, $Cfg, $Sty); }

	@Override
	protected void c_Constructor()
	{
		super.c_Constructor();
	}//c_Constructor

	@Override
	protected void prepare_Card() { setValue("orders", NWorkbench.getNumberOfOrders(NWorkbench.countOrders(Property.createMap(AcxProperties.FILTER, fltr_Base), null), fltr_Base)); }

	@Override
	protected void modify_Card()
	{
		setIcon(R.drawable.ex_folders2_large);

		setTitles(13328, getString(R.string.crd_orders_finished__title), getValue("orders"));

		setOnClickListener(view -> getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, AcxProperties.FILTER, fltr_Base)));
	}//modify_Card

}//Card_FinishedOrders
