/*
 * Card announcing open info-portal entries. prepare_Card counts orders under the
 * OPEN_INFOPORTALENTRIES filter into "int_Cnt". modify_Card binds a tap to the INFOPORTALENTRIES
 * mode, and only for a count above zero it sets titles chosen by the count and shows the card.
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
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;
import jsg.mobile.modle.coordination.NWorkbench;

public class Card_NewInfoPortalEntries extends UI_Integrated_Card
{
	public Card_NewInfoPortalEntries(Context context) { super(context); }
	public Card_NewInfoPortalEntries(Context context, AttributeSet attrs) { super(context, attrs); }
	public Card_NewInfoPortalEntries(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

	@Override
	protected void prepare_Card()
	{
		setValue("int_Cnt", NWorkbench.countOrders(Property.createMap(AcxProperties.FILTER, NWorkbench.Filter.OPEN_INFOPORTALENTRIES), null));
	}//prepare_Card

	@Override
	protected void modify_Card()
	{
		final int int_Cnt = getValue("int_Cnt");

		setIcon(R.drawable.ex_mails_large);

		setOnClickListener(view -> getControler().setUIMode(Controler.UIStepType.NORMAL, AcxUIMode.INFOPORTALENTRIES));

		// Titles are written only in this branch; for zero or less the card is just hidden.
		if(int_Cnt > 0)
		{
			// Exactly one entry gets the singular subtitle. Any other count is joined by a space
			// to the plural text, so 4 gives "4 " followed by the subtitle_n string.
			setTitles(13328, getString(R.string.crd_new_infoportalentries__title), int_Cnt == 1 ?  getString(R.string.crd_new_infoportalentries__subtitle_one) : Str.combine(int_Cnt, " ", getString(R.string.crd_new_infoportalentries__subtitle_n)));
			setVisibility(View.VISIBLE);
		}
		else
			setVisibility(View.GONE);
	}//modify_Card

}//Card_NewInfoPortalEntries
