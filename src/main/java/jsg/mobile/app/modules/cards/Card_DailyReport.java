/*
 * Card for today's daily report. prepare_Card fetches the log book for the current time and stores
 * it under "wke". modify_Card reads it back, shows a fixed icon and titles, and opens the
 * DAILYREPORT stage on a tap. It also adds a warning icon in the fourth icon slot when
 * NWorkbench.isComplete rejects the log book.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.LogBook;

public class Card_DailyReport extends UI_Integrated_Card
{
	protected LogBook wke;

	public Card_DailyReport(Context context) { super(context); }
	public Card_DailyReport(Context context, AttributeSet attrs) { super(context, attrs); }
	public Card_DailyReport(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

	@Override
	protected void prepare_Card() { setValue("wke", Workbench.getLogBook(System.currentTimeMillis())); }	/* To day */

	@Override
	protected void modify_Card()
	{
		final LogBook wke = getValue("wke");

		setIcon(R.drawable.ex_history2_large);

		setTitles(13328, getStrings(R.string.crd_dailyreport__title, R.string.crd_dailyreport__subtitle));

		setOnClickListener(view -> getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.DAILYREPORT)));

		//Signalisiere Fehler, sofern es einen gibt - und hoffe der Benutzer tutet mit
		if(! NWorkbench.isComplete(wke))
			setIcons(null, null, null, R.drawable.ex_sign_warning_medium);
	}//modify_Card

}//Card_DailyReport
