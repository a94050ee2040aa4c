/*
 * Lists the orders under the resumption filter as rows and shows their count in the title.
 * prepare_Card builds a promised InfoItem for each fetched order. It stores the count text under
 * "cnt" and the adapter under "adpt". modify_Card reads both back, sets the icon and titles, and
 * makes a click open the order details under the same filter.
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
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Order;

public class Card_OrdersInResumption extends UI_Integrated_Card
  {
  protected static NWorkbench.Filter fltr_Base = NWorkbench.Filter.RESUMPTION;

  public Card_OrdersInResumption(Context context)
    {
    super(context);
    }

  public Card_OrdersInResumption(Context context, AttributeSet attrs)
    {
    super(context, attrs);
    }

  public Card_OrdersInResumption(Context context, AttributeSet attrs, int defStyle)
    {
    super(context, attrs, defStyle);
    }

//-------------------------------------------------------------------------------------------------------------------------------

  @Override
  protected void prepare_Card()
    {
    // The list comes from Workbench.getOrders with the filter and 0, while the count below comes
    // from NWorkbench.countOrders. The rows and the title number therefore come from two different
    // calls.
    List<Order> orders = Workbench.getOrders(fltr_Base, 0);

    BasicViewAdapter adpt = new BasicViewAdapter<InfoItem>(new InfoItem[0]);

    // Every fetched order becomes a row, with no cap on the count.
    for (Order ord : orders)
      adpt.add(InfoItem.promise(App.getInstance(), () -> ord.getInfoItem_Scheduled_Simple()));

    int int_cnt = NWorkbench.countOrders(Property.createMap(AcxProperties.FILTER, fltr_Base), null);

    setValue("cnt", NWorkbench.getNumberOfOrders(int_cnt, fltr_Base));
    setValue("adpt", adpt);
    }

  @Override
  protected void modify_Card()
    {
    setIcon(R.drawable.ex_inbox_out_large);

    setTitles(13328, getString(R.string.crd_orders_resumption__title), (CharSequence) getValue("cnt"));

    setAdapter((BaseAdapter) getValue("adpt"));

    setOnClickListener(view -> getControler().setUIMode(
        Controler.UIStepType.NORMAL,
        UIStage.set(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, AcxProperties.FILTER, fltr_Base)));
    }

  }
