/*
 * A card with no loaded data that leads into the order details list under the ALL filter.
 * prepare_Card stays empty because modify_Card uses only resources and constants: an icon, a title
 * and subtitle pair, and the click target.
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

public class Card_SearchOrders extends UI_Integrated_Card
  {

  public Card_SearchOrders(Context context)
    {
    super(context);
    }

  public Card_SearchOrders(Context context, AttributeSet attrs)
    {
    super(context, attrs);
    }

  public Card_SearchOrders(Context context, AttributeSet attrs, int defStyle)
    {
    super(context, attrs, defStyle);
    }

//-------------------------------------------------------------------------------------------------------------------------------

  @Override
  protected void prepare_Card()
    {
    }

  @Override
  protected void modify_Card()
    {
    setIcon(R.drawable.ex_magnifying_glass_large);

    setTitles(13328, getStrings(R.string.crd_orders_search__title, R.string.crd_orders_search__subtitle));

    // This opens the same details mode as the order group cards, but with Filter.ALL instead of a
    // single group.
    setOnClickListener(view -> getControler().setUIMode(
        Controler.UIStepType.NORMAL,
        UIStage.set(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, AcxProperties.FILTER, NWorkbench.Filter.ALL)));
    }

  }
