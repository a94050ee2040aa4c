/*
 * Warning card asking the user to complete their profile. prepare_Card stores "visible" as true
 * when the current user's first name, last name or tour start is null or empty. modify_Card shows
 * the card with a warning icon under that flag, and a tap switches to SETTINGS.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;

public class Card_MissingUserData extends UI_Integrated_Card
{
	public Card_MissingUserData(Context context) { super(context); }
	public Card_MissingUserData(Context context, AttributeSet attrs) { super(context, attrs); }
	public Card_MissingUserData(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

	@Override
	protected void prepare_Card()
	{
		final User usr_Curnt = getControler().getUser();

		// Str.eatNull makes a missing attribute count the same as an empty string. Any one of the
		// three being empty is enough, so a user with both names but no tour start still sees the
		// card.
		setValue("visible", Str.eatNull(usr_Curnt.get(User.UserAttribute.FIRSTNAME)).isEmpty() ||
							Str.eatNull(usr_Curnt.get(User.UserAttribute.LASTNAME)).isEmpty() ||
							Str.eatNull(usr_Curnt.get(User.UserAttribute.TOURSTART)).isEmpty());//Some values are missing?
	}//prepare_Card

	@Override
	protected void modify_Card()
	{
		setIcon(R.drawable.ex_sign_warning_voltage_large);

		setTitles(13328, getStrings(R.string.crd_missinguserdata__title, R.string.crd_missinguserdata__subtitle));

		// A SWITCH step is used here, not the NORMAL step used by the other cards in this package.
		setOnClickListener(view -> getControler().setUIMode(Controler.UIStepType.SWITCH, AcxUIMode.SETTINGS));

		setVisibility((Boolean)getValue("visible") ? View.VISIBLE : View.GONE);
	}//modify_Card

}//Card_MissingUserData
