/*
 * Builds a summary card with one row for each order group: overdue, today, tomorrow, from tomorrow
 * and unscheduled. prepare_Card counts each group through NWorkbench and turns each count into
 * display text. It wraps that text in an InfoItem whose click opens the order details under that
 * group's filter, then stores the filled adapter under "adpt". modify_Card sets the icon and
 * titles and attaches the stored adapter. It also makes a click on the card itself open the order
 * administration mode with no filter.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.coordination.NWorkbench;

public class Card_OrderAdministration extends UI_Integrated_Card
  {

  public Card_OrderAdministration(Context context)
    {
    super(context);
    }

  public Card_OrderAdministration(Context context, AttributeSet attrs)
    {
    super(context, attrs);
    }

  public Card_OrderAdministration(Context context, AttributeSet attrs, int defStyle)
    {
    super(context, attrs, defStyle);
    }

//-------------------------------------------------------------------------------------------------------------------------------

  @Override
  protected void prepare_Card()
    {
    // Starts from an empty InfoItem array; all five rows are added later in a single add call.
    BasicViewAdapter adpt = new BasicViewAdapter<InfoItem>(new InfoItem[0]);

    // Each group is counted by its own query, with a one-entry filter map and null as the second
    // argument, so one preparation runs five count queries.
    int cntOrSizeOverdue = NWorkbench.countOrders(Property.createMap(AcxProperties.FILTER, NWorkbench.Filter.OVERDUE), null);
    int cntOrSizeToday = NWorkbench.countOrders(Property.createMap(AcxProperties.FILTER, NWorkbench.Filter.FOR_TODAY), null);
    int cntOrSizeTomorrow = NWorkbench.countOrders(Property.createMap(AcxProperties.FILTER, NWorkbench.Filter.FOR_TOMORROW), null);
    int cntOrSizeFrom = NWorkbench.countOrders(Property.createMap(AcxProperties.FILTER, NWorkbench.Filter.FROM_TOMORROW), null);
    int cntOrSizeUnscheduled = NWorkbench.countOrders(Property.createMap(AcxProperties.FILTER, NWorkbench.Filter.UNSCHEDULED), null);

    // Each row pairs an icon with the text that getNumberOfOrders builds for the same count and
    // filter. The row's own click handler opens the details narrowed to that filter, separate from
    // the card-level click set in modify_Card.
    InfoItem iiOverdue = InfoItem.create(R.drawable.ex_sign_warning_small, 16384, NWorkbench.getNumberOfOrders(cntOrSizeOverdue, NWorkbench.Filter.OVERDUE))
        .setOnClick((view) -> getControler().setUIMode(
            Controler.UIStepType.NORMAL,
            UIStage.set(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, AcxProperties.FILTER, NWorkbench.Filter.OVERDUE)));

    InfoItem iiToday = InfoItem.create(R.drawable.ex_alarmclock_small, 16384, NWorkbench.getNumberOfOrders(cntOrSizeToday, NWorkbench.Filter.FOR_TODAY))
        .setOnClick((view) -> getControler().setUIMode(
            Controler.UIStepType.NORMAL,
            UIStage.set(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, AcxProperties.FILTER, NWorkbench.Filter.FOR_TODAY)));

    InfoItem iiTomorrow = InfoItem.create(R.drawable.ex_calendar_1_small, 16384, NWorkbench.getNumberOfOrders(cntOrSizeTomorrow, NWorkbench.Filter.FOR_TOMORROW))
        .setOnClick((view) -> getControler().setUIMode(
            Controler.UIStepType.NORMAL,
            UIStage.set(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, AcxProperties.FILTER, NWorkbench.Filter.FOR_TOMORROW)));

    InfoItem iiFromTomorrow = InfoItem.create(R.drawable.ex_calendar_clock_small, 16384, NWorkbench.getNumberOfOrders(cntOrSizeFrom, NWorkbench.Filter.FROM_TOMORROW))
        .setOnClick((view) -> getControler().setUIMode(
            Controler.UIStepType.NORMAL,
            UIStage.set(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, AcxProperties.FILTER, NWorkbench.Filter.FROM_TOMORROW)));

    InfoItem iiUnscheduled = InfoItem.create(R.drawable.ex_cabinet_open_small, 16384, NWorkbench.getNumberOfOrders(cntOrSizeUnscheduled, NWorkbench.Filter.UNSCHEDULED))
        .setOnClick((view) -> getControler().setUIMode(
            Controler.UIStepType.NORMAL,
            UIStage.set(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, AcxProperties.FILTER, NWorkbench.Filter.UNSCHEDULED)));

    // The argument order fixes the row order on screen, with overdue first and unscheduled last.
    adpt.add(iiOverdue, iiToday, iiTomorrow, iiFromTomorrow, iiUnscheduled);

    setValue("adpt", adpt);
    }

  @Override
  protected void modify_Card()
    {
    setIcon(R.drawable.ex_copy_large);

    setTitles(13328, getStrings(R.string.crd_order_administration__title, R.string.crd_order_administration__subtitle));

    setOnClickListener(view -> getControler().setUIMode(
        Controler.UIStepType.NORMAL,
        AcxUIMode.ORDER_ADMINISTRATION));

    // The cast expects the adapter that prepare_Card stored under "adpt", so prepare_Card must
    // have run before this.
    setAdapter((BaseAdapter) getValue("adpt"));
    }

  }
