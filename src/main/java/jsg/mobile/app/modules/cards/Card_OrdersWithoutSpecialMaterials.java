/*
 * Shows the number of orders under the no-special-materials filter and hides itself when that
 * number is zero. prepare_Card stores the raw count under "int_Cnt" and its display text under
 * "cnt". modify_Card reads both, sets the icon, and shows titles only for a nonzero count. It
 * attaches a click that opens the order details under the same filter.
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

public class Card_OrdersWithoutSpecialMaterials extends UI_Integrated_Card
  {

  public Card_OrdersWithoutSpecialMaterials(Context context)
    {
    super(context);
    }

  public Card_OrdersWithoutSpecialMaterials(Context context, AttributeSet attrs)
    {
    super(context, attrs);
    }

  public Card_OrdersWithoutSpecialMaterials(Context context, AttributeSet attrs, int defStyle)
    {
    super(context, attrs, defStyle);
    }

//-------------------------------------------------------------------------------------------------------------------------------

  @Override
  protected void prepare_Card()
    {
    int int_cnt = NWorkbench.countOrders(Property.createMap(AcxProperties.FILTER, NWorkbench.Filter.NO_SPECIAL_MATERIALS), null);

    setValue("int_Cnt", int_cnt);
    setValue("cnt", NWorkbench.getNumberOfOrders(int_cnt, NWorkbench.Filter.NO_SPECIAL_MATERIALS));
    }

  @Override
  protected void modify_Card()
    {
    // The cast unboxes the int stored by prepare_Card, which must have run first.
    int int_cnt = (int) getValue("int_Cnt");

    setIcon(R.drawable.ex_suitcase_large);

    // A count of 0 hides the card and leaves the titles unchanged. The icon above and the click
    // listener below are set in either case.
    if (int_cnt > 0)
      {
      setTitles(
          13328,
          getString(R.string.crd_orders_without_special_materials__title),
          (CharSequence) getValue("cnt"));

      setVisibility(View.VISIBLE);
      }
    else
      setVisibility(View.GONE);

    setOnClickListener(view -> getControler().setUIMode(
        Controler.UIStepType.NORMAL,
        UIStage.set(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, AcxProperties.FILTER, NWorkbench.Filter.NO_SPECIAL_MATERIALS)));
    }
  }
