/*
 * Static map card. Nothing is prepared; it sets a fixed road-map icon and title/subtitle, and a
 * tap switches with a NORMAL step to the GMAPS stage. FILTER is set to NWorkbench.Filter.ALL, not
 * a narrower filter.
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
import jsg.mobile.modle.coordination.NWorkbench;

public class Card_GMaps extends UI_Integrated_Card
{
	public Card_GMaps(Context context) { super(context); }
	public Card_GMaps(Context context, AttributeSet attrs) { super(context, attrs); }
	public Card_GMaps(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

	@Override
	protected void prepare_Card() { }

	@Override
	protected void modify_Card()
	{
		setIcon(R.drawable.ex_map_roads_large);

		setTitles(13328, getString(R.string.crd_gmaps__title), getString(R.string.crd_gmaps__subtitle));

		setOnClickListener(view -> getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.GMAPS, AcxProperties.FILTER, NWorkbench.Filter.ALL)));
	}//modify_Card

}//Card_GMaps
