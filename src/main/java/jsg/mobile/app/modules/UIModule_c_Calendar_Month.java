/*
 * Shows a month calendar that fills its day cells with events from NWorkbench.getCalendarSheet
 * whenever the month changes, and remembers that month for later instances. Tapping a day switches
 * the controller to the order administration details for that date.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.views.calendar.CalendarEvent;
import jsg.mobile.core.ui.views.calendar.CalendarMonth;
import jsg.mobile.core.ui.views.calendar.CalendarMonthCell;
import jsg.mobile.modle.coordination.NWorkbench;

public class UIModule_c_Calendar_Month extends UIModule {

    /**
     * Static, so a new instance of this screen opens on the month last shown. It starts at the
     * time the class is loaded.
     */
    protected static long         lng_LastMonth = System.currentTimeMillis();
    protected CalendarMonth cal_Main;



    @Override
    protected View init_Content(LayoutInflater menu) {
        return menu.inflate(R.layout.uim_c_calendar_month, null);
    }

    @Override
    protected void init_Views(View root) {
        cal_Main = (CalendarMonth) castView(R.id.uim_c_calendar_month_cal_main);
        cal_Main.setOnMonthChangeListener(pCalendarMonth -> { // Store current month to retrieve it later if a switch is made

            lng_LastMonth = pCalendarMonth;
            // Each sheet row carries DT (parsed as a date), N (the cell index), T (the title) and
            // S (a flag). Rows with an empty DT are skipped.
            for (HashMap elements : NWorkbench.getCalendarSheet(Property.createMap(new Object[] {AcxProperties.TIMESTAMP, pCalendarMonth}), null)) {
                if(Str.eatNull(elements.get("DT")).isEmpty() == false) {
                    long lng = Dcx.parseDate(elements.get("DT"));
                    boolean bln = Str.toBln(elements.get("S"));
                    // Start and end are the same instant. The colour is green when S is true,
                    // otherwise orange for a date before now and blue for now or later. For
                    // example, S false with yesterday's date gives orange.
                    cal_Main.getCalndarCells()[Str.toInt(elements.get("N"))].addEvent(new CalendarEvent<>(Str.valueOf(elements.get("T"))).setStart(lng)
                                                                                                                                        .setEnding(lng)
                                                                                                                                        .setColor(bln ? CalendarEvent.Color.GREEN : lng - System.currentTimeMillis() < 0 ? CalendarEvent.Color.ORANGE : CalendarEvent.Color.BLUE));
                }
            }

            // setEvents is called on every cell once all rows have been added.
            for (CalendarMonthCell cell : cal_Main.getCalndarCells()) {
                cell.setEvents();
            }
        });
        cal_Main.setMonth(lng_LastMonth);

        // The date goes in as SQL date text under AcxProperties.DATE, together with the FOR_DATE
        // filter.
        cal_Main.setOnCalendarCellClick(pCalendarCell -> {
            getControler().setUIMode(Controler.UIStepType.NORMAL, //
                                     UIStage.set(AcxUIMode.ORDER_ADMINISTRATION_DETAILS, //
                                                 AcxProperties.FILTER,//
                                                 NWorkbench.Filter.FOR_DATE, //
                                                 AcxProperties.DATE, Dcx.getSQLDate(pCalendarCell.getDate())));
        });
    }

    @Override
    public String getDefaultToolbarTitle() {
        return getString(R.string.uim_c_calendar_month__toolbar);
    }
}
