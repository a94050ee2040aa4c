/*
 * Shows at most ten overdue orders as rows, with the full overdue count in the title, and hides
 * itself when no rows were added. prepare_Card fills the adapter up to the cap and stores three
 * keys: "adpt", a "visible" flag and the count text "cnt". modify_Card always sets the icon and a
 * click that opens the order details under the overdue filter. It then either shows the card with
 * its titles and rows or hides it.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

public class Card_OverdueOrders extends UI_Integrated_Card
  {
  protected static NWorkbench.Filter fltr_Base = NWorkbench.Filter.OVERDUE;

  public Card_OverdueOrders(Context context)
    {
    super(context);
    }

  public Card_OverdueOrders(Context context, AttributeSet attrs)
    {
    super(context, attrs);
    }

  public Card_OverdueOrders(Context context, AttributeSet attrs, int defStyle)
    {
    super(context, attrs, defStyle);
    }

//-------------------------------------------------------------------------------------------------------------------------------

  @Override
  protected void prepare_Card()
    {
    List<Order> orders = NWorkbench.getOrders(Property.createMap(AcxProperties.FILTER, fltr_Base), null);

    BasicViewAdapter adpt = new BasicViewAdapter<InfoItem>(new InfoItem[0]);

    // Ten-row cap: max drops after each add and the loop breaks at zero. So 12 overdue orders give
    // 10 rows, while the title still shows 12 from the count query below.
    int max = 10;
    for (Order ord : orders)
      {
      adpt.add(InfoItem.promise(App.getInstance(), () -> ord.getInfoItem_Scheduled_Simple()));

      --max;

      if (max == 0)
        break;
      }

    setValue("adpt", adpt);
    // Visibility depends on the rows actually added, not on the count query. No fetched orders
    // means the flag is false and modify_Card hides the card.
    setValue("visible", adpt.getCount() != 0);

    int int_cnt = NWorkbench.countOrders(Property.createMap(AcxProperties.FILTER, fltr_Base), null);

    setValue("cnt", NWorkbench.getNumberOfOrders(int_cnt, fltr_Base));
    }

  @Override
  protected void modify_Card()
    {
    setIcon(R.drawable.ex_sign_warning_large);

    setOnClickListener(view -> getControler().setUIMode(
        Controler.UIStepType.NORMAL,
        UIStage.set(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, AcxProperties.FILTER, fltr_Base)));

    // The visible branch calls setVisibility too, since an earlier pass may have hidden the
    // card.
    if ((Boolean) getValue("visible"))
      {
      setVisibility(View.VISIBLE);
      // Titles and the adapter are updated only in this branch, so a hidden card keeps whatever it
      // was last given.
      setTitles(13328, getString(R.string.crd_orders_overdue__title), (CharSequence) getValue("cnt"));

      setAdapter((BaseAdapter) getValue("adpt"));
      }
    else
      setVisibility(View.GONE);
    }

  }
