/*
 * Static card that opens the monthly calendar. It needs no prepared data, sets a fixed icon and a
 * title/subtitle pair, and on a tap switches the UI with a NORMAL step to the CALENDAR_MONTH
 * stage, passing no extra properties.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;

public class Card_CalendarMonth extends UI_Integrated_Card
{
	public Card_CalendarMonth(Context context) { super(context); }
	public Card_CalendarMonth(Context context, AttributeSet attrs) { super(context, attrs); }
	public Card_CalendarMonth(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

	@Override
	protected void prepare_Card() { }

	@Override
	protected void modify_Card()
	{
		setIcon(R.drawable.ex_calendar_31_large);

		setTitles(13328, getStrings(R.string.crd_calendarmonth__title, R.string.crd_calendarmonth__subtitle));

		setOnClickListener(view -> getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CALENDAR_MONTH)));
	}//modify_Card

}//Card_CalendarMonth
