/*
 * Static card that leads to entering a new order. Nothing is prepared; it sets a fixed icon and a
 * title/subtitle pair, and a tap moves the UI with a NORMAL step to the
 * ORDER_ADMINISTRATION_ADDITION stage without extra properties.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;

public class Card_CreateOrder extends UI_Integrated_Card
{
	public Card_CreateOrder(Context context) { super(context); }
	public Card_CreateOrder(Context context, AttributeSet attrs) { super(context, attrs); }
	public Card_CreateOrder(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

	@Override
	protected void prepare_Card() { }

	@Override
	protected void modify_Card()
	{
		setIcon(R.drawable.ex_note_pinned_large);

		setTitles(13328, getStrings(R.string.crd_createorder__title, R.string.crd_createorder__subtitle));

		setOnClickListener(view -> getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.ORDER_ADMINISTRATION_ADDITION)));
	}//modify_Card

}//Card_CreateOrder
