/*
 * Card for material returns. It sets only a heading with an empty subtitle and no icon, and on a
 * tap switches with a NORMAL step to the MATERIAL_DELIVERIES mode, the same target the delivery
 * card uses.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;

public class Card_MaterialRetour extends UI_Integrated_Card
{
	public Card_MaterialRetour(Context context) { super(context); }
	public Card_MaterialRetour(Context context, AttributeSet attrs) { super(context, attrs); }
	public Card_MaterialRetour(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

	@Override
	protected void prepare_Card() { }

	@Override
	protected void modify_Card()
	{
		setTitles(13328, getString(R.string.crd_material_retour__title), "");

		setOnClickListener(view -> getControler().setUIMode(Controler.UIStepType.NORMAL, AcxUIMode.MATERIAL_DELIVERIES));
	}//modify_Card

}//Card_MaterialRetour
