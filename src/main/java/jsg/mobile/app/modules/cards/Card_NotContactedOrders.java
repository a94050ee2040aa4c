/*
 * Shows the number of orders under the not-contacted-yet filter and hides itself when that number
 * is zero. prepare_Card asks NWorkbench for the count and stores two values: the raw number under
 * "int_Cnt" and its display text under "cnt". modify_Card reads those keys back. It then chooses
 * the visibility and, for a visible card, sets the icon, the titles and a click that opens the
 * order details under the same filter.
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
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;
import jsg.mobile.modle.coordination.NWorkbench;

public class Card_NotContactedOrders extends UI_Integrated_Card
  {

  public Card_NotContactedOrders(Context context)
    {
    super(context);
    }

  public Card_NotContactedOrders(Context context, AttributeSet attrs)
    {
    super(context, attrs);
    }

  public Card_NotContactedOrders(Context context, AttributeSet attrs, int defStyle)
    {
    super(context, attrs, defStyle);
    }

//-------------------------------------------------------------------------------------------------------------------------------

  @Override
  protected void prepare_Card()
    {
    int int_cnt = NWorkbench.countOrders(Property.createMap(AcxProperties.FILTER, NWorkbench.Filter.NOT_CONTACTED_YET), null);

    setValue("int_Cnt", int_cnt);
    setValue("cnt", NWorkbench.getNumberOfOrders(int_cnt, NWorkbench.Filter.NOT_CONTACTED_YET));
    }

  @Override
  protected void modify_Card()
    {
    // The cast unboxes the int that prepare_Card stored, so prepare_Card must have run first. A
    // count of 0 takes the else branch, which sets no titles, icon or click listener in that pass.
    if (((int) getValue("int_Cnt")) > 0)
      {
      setVisibility(View.VISIBLE);

      setIcon(R.drawable.ex_user_telephone_large);

      setOnClickListener(view -> getControler().setUIMode(
          Controler.UIStepType.NORMAL,
          UIStage.set(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, AcxProperties.FILTER, NWorkbench.Filter.NOT_CONTACTED_YET)));

      setTitles(
          13328,
          getString(R.string.crd_orders_not_contacted__title),
          (CharSequence) getValue("cnt"));
      }
    else
      setVisibility(View.GONE);
    }
  }
