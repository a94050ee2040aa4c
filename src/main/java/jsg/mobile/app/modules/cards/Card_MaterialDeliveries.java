/*
 * Card pointing to delivery management that appears only while deliveries are counted.
 * prepare_Card counts orders under the OPEN_DELIVERIES filter and stores the number as "int_Cnt".
 * modify_Card sets a fixed icon and titles, binds a tap to the MATERIAL_DELIVERIES mode, and shows
 * the card only for a count above zero.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;
import jsg.mobile.modle.coordination.NWorkbench;

/**
* Zeichnet eine Kachel mit dem Ziel "Lieferungen verwalten".
* Die Kachel wird nur dann angezeigt, sofern es eine Lieferung gibt. */
public class Card_MaterialDeliveries extends UI_Integrated_Card
{
	public Card_MaterialDeliveries(final Context $Ctx								//android.content.Context
								  ) { super($Ctx); }

	public Card_MaterialDeliveries(final Context $Ctx								//android.content.Context
								  ,final AttributeSet $Cfg							//android.util.AttributeSet
								  ) { super($Ctx, $Cfg); }

	public Card_MaterialDeliveries(final Context $Ctx								//android.content.Context
								  ,final AttributeSet $Cfg							//android.util.AttributeSet
								  ,final int $Sty									//int
								  ) { super($Ctx, $Cfg, $Sty); }

	@Override
	protected void prepare_Card()
	{
		setValue("int_Cnt", NWorkbench.countOrders(Property.createMap(AcxProperties.FILTER, NWorkbench.Filter.OPEN_DELIVERIES), null));
	}//prepare_Card

	@Override
	protected void modify_Card()
	{
		// The key must match the one written in prepare_Card.
		final int int_Cnt = getValue("int_Cnt");

		setIcon(R.drawable.ex_wooden_pallet_box_large);

		setTitles(13328
				 ,getStrings(R.string.crd_material_deliveries__title, R.string.crd_material_deliveries__subtitle_unedited_deliviers));

		// The mode is passed directly instead of through a UIStage, so no properties are attached
		// to the switch.
		setOnClickListener(view -> getControler().setUIMode(Controler.UIStepType.NORMAL, AcxUIMode.MATERIAL_DELIVERIES));

		// A count of 3 shows the card and 0 hides it. The subtitle stays the fixed text either way
		// and does not include the number.
		setVisibility(int_Cnt > 0 ? View.VISIBLE : View.GONE);
	}//modify_Card

}//Card_MaterialDeliveries
