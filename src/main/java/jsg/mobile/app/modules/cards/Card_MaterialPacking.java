/*
 * Static card for material packing. Nothing is prepared; it sets a fixed icon and titles, and a
 * tap opens the MATERIAL_PACKING stage with TARGETDATE set to the current time in milliseconds.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;

public class Card_MaterialPacking extends UI_Integrated_Card
{
	public Card_MaterialPacking(Context context) { super(context); }
	public Card_MaterialPacking(Context context, AttributeSet attrs) { super(context, attrs); }
	public Card_MaterialPacking(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

	@Override
	protected void prepare_Card() { }

	@Override
	protected void modify_Card()
	{
		setIcon(R.drawable.ex_hand_truck_box_large);

		setTitles(13328, getStrings(R.string.crd_material_packing__title, R.string.crd_material_packing__subtitle));

		// The time is read inside the listener, so it is the moment of the tap, not the moment the
		// card was drawn.
		setOnClickListener(view -> getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.MATERIAL_PACKING, AcxProperties.TARGETDATE, System.currentTimeMillis())));
	}//modify_Card

}//Card_MaterialPacking
