/*
 * Lists every order under the tomorrow filter as a row and shows their count in the title.
 * prepare_Card fetches the orders and wraps each one's scheduled info item in a promised InfoItem.
 * It then stores the adapter and the count text under "adpt" and "cnt". modify_Card reads both
 * back and makes a click open the order details under the same filter.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;

public class Card_OrdersForTomorrow extends UI_Integrated_Card
  {
  /**
   * One static field holds the filter, so the list query, the count query and the click target all
   * use the same group.
   */
  protected static NWorkbench.Filter fltr_Base = NWorkbench.Filter.FOR_TOMORROW;

  public Card_OrdersForTomorrow(Context context)
    {
    super(context);
    }

  public Card_OrdersForTomorrow(Context context, AttributeSet attrs)
    {
    super(context, attrs);
    }

  public Card_OrdersForTomorrow(Context context, AttributeSet attrs, int defStyle)
    {
    super(context, attrs, defStyle);
    }

//-------------------------------------------------------------------------------------------------------------------------------

  @Override
  protected void prepare_Card()
    {
    List<Order> orders = NWorkbench.getOrders(Property.createMap(AcxProperties.FILTER, fltr_Base), null);

    BasicViewAdapter adpt = new BasicViewAdapter<InfoItem>(new InfoItem[0]);

    // There is no cap here, so every matched order becomes a row. The lambda passes each row to
    // InfoItem.promise as a supplier instead of building the item inline.
    for (Order ord : orders)
      adpt.add(InfoItem.promise(App.getInstance(), () -> ord.getInfoItem_Scheduled_Simple()));

    setValue("adpt", adpt);

    // The title number comes from a separate countOrders query rather than from orders.size(), so
    // it is worked out apart from the list above.
    int int_cnt = NWorkbench.countOrders(Property.createMap(AcxProperties.FILTER, fltr_Base), null);

    setValue("cnt", NWorkbench.getNumberOfOrders(int_cnt, fltr_Base));
    }

  @Override
  protected void modify_Card()
    {
    setIcon(R.drawable.ex_calendar_1_large);

    setTitles(13328, getString(R.string.crd_orders_for_tomorrow__title), (CharSequence) getValue("cnt"));

    setAdapter((BaseAdapter) getValue("adpt"));

    setOnClickListener(view -> getControler().setUIMode(
        Controler.UIStepType.NORMAL,
        UIStage.set(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, AcxProperties.FILTER, fltr_Base)));
    }

  }
