/*
 * Shows at most ten orders under the from-tomorrow filter as rows, with the full count in the
 * title. prepare_Card fetches the matching orders and adds promised InfoItems until the cap is
 * reached. It then stores the adapter under "adpt" and the count text under "cnt". modify_Card
 * sets the icon, the titles and the adapter from those keys, plus a click that opens the order
 * details under the same filter.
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

public class Card_OrdersFromTomorrow extends UI_Integrated_Card
  {
  protected static NWorkbench.Filter fltr_Base = NWorkbench.Filter.FROM_TOMORROW;

  public Card_OrdersFromTomorrow(Context context)
    {
    super(context);
    }

  public Card_OrdersFromTomorrow(Context context, AttributeSet attrs)
    {
    super(context, attrs);
    }

  public Card_OrdersFromTomorrow(Context context, AttributeSet attrs, int defStyle)
    {
    super(context, attrs, defStyle);
    }

//-------------------------------------------------------------------------------------------------------------------------------

  @Override
  protected void prepare_Card()
    {
    List<Order> orders = NWorkbench.getOrders(Property.createMap(AcxProperties.FILTER, fltr_Base), null);

    BasicViewAdapter adpt = new BasicViewAdapter<InfoItem>(new InfoItem[0]);

    // Caps the rows at ten. max drops by one after each add and the loop breaks when it reaches
    // zero. For example, 25 matching orders give 10 rows, while 3 orders end the loop normally
    // with max at 7.
    int max = 10;
    for (Order ord : orders)
      {
      adpt.add(InfoItem.promise(App.getInstance(), () -> ord.getInfoItem_Scheduled_Simple()));

      --max;

      if (max == 0)
        break;
      }

    setValue("adpt", adpt);

    // The count is queried separately, so the title shows the full total, for example 25, even
    // when only 10 rows are listed.
    int int_cnt = NWorkbench.countOrders(Property.createMap(AcxProperties.FILTER, fltr_Base), null);

    setValue("cnt", NWorkbench.getNumberOfOrders(int_cnt, fltr_Base));
    }

  @Override
  protected void modify_Card()
    {
    setIcon(R.drawable.ex_calendar_clock_large);

    setOnClickListener(view -> getControler().setUIMode(
        Controler.UIStepType.NORMAL,
        UIStage.set(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, AcxProperties.FILTER, fltr_Base)));

    setTitles(13328, getString(R.string.crd_orders_from_tomorror__title), (CharSequence) getValue("cnt"));

    setAdapter((BaseAdapter) getValue("adpt"));
    }

  }
