/*
 * Month-view widget that inflates a header, seven weekday labels and a fixed 6-by-7 grid of 42
 * CalendarMonthCell views, then shows the current month. setMonth is the single path that changes
 * the view: the previous and next arrows, the title's date picker and the constructor all go
 * through it. It redates every cell, marks in-month and today cells, clears their events and
 * finally calls the OnMonthChange listener so the caller can refill events. Cell taps are
 * forwarded to the OnCellClick listener, which, like the month listener, never holds null because
 * no-op defaults stand in.
 */
package jsg.mobile.core.ui.views.calendar;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jsg.mobile.R;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.system.Ctx;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;

public class CalendarMonth extends LinearLayout
{
    protected TextView               tv_Title;
    protected TextView               tv_day_su,tv_day_mo,tv_day_tu,tv_day_we,tv_day_th,tv_day_fr,tv_day_sa;
    protected ImageView              ibtn_Prev,ibtn_Next;
    protected CalendarMonthCell[]    clmc_Block;
    /**
     * lng_Date is the date last passed to setMonth, not necessarily the 1st, and lng_StartOfPage
     * is the date shown in cell 0; both are set before any click can read them, since the
     * constructor ends with setMonth.
     */
    protected Long                   lng_Date,lng_SelectedDate,lng_StartOfPage;

    protected OnCellClick            occ_CellClick;
    protected OnMonthChange          omc_Month;

    public interface OnCellClick
    {
        public void onCellClick (CalendarMonthCell cmcCell);
    }

    public interface OnMonthChange
    {
        public void onChange (long lngMonth);
    }

    public CalendarMonth (Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        c_Constructor();
    }

    public CalendarMonth (Context context, AttributeSet attrs)
    {
        super(context, attrs);
        c_Constructor();
    }

    public CalendarMonth (Context context)
    {
        super(context);
        c_Constructor();
    }

    /**
     * Order matters here: views must be found before setMonth runs, and the no-op listeners must
     * be assigned before the final setMonth call, which invokes omc_Month.onChange.
     */
    protected void c_Constructor ()
    {
        LayoutInflater inf = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inf.inflate(jsg.mobile.R.layout.vw_calendar_month, this, true);

        ibtn_Prev = (ImageView) findViewById(jsg.mobile.R.id.vw_calendar_month_ibtn_prev);
        ibtn_Prev.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                // Stepping back one day from the 1st lands on the last day of the previous month,
                // e.g. 1 March minus one is 28 or 29 February; setMonth only needs some date
                // inside the target month.
                setMonth(Dcx.getDatePlusN(Dcx.getFirstDayOfMonth(lng_Date), -1));
            }
        });
        ibtn_Next = (ImageView) findViewById(jsg.mobile.R.id.vw_calendar_month_ibtn_next);
        ibtn_Next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                // Adding 31 days to the 1st always reaches the next month and never skips one,
                // because no month is longer than 31 days: 1 January gives 1 February, 1 February
                // gives 3 or 4 March.
                setMonth(Dcx.getDatePlusN(Dcx.getFirstDayOfMonth(lng_Date), 31));
            }
        });

        tv_Title = (TextView) findViewById(jsg.mobile.R.id.vw_calendar_month_tv_title);
        tv_day_su = (TextView) findViewById(jsg.mobile.R.id.vw_calendar_month_tv_day_su);
        tv_day_mo = (TextView) findViewById(jsg.mobile.R.id.vw_calendar_month_tv_day_mo);
        tv_day_tu = (TextView) findViewById(jsg.mobile.R.id.vw_calendar_month_tv_day_tu);
        tv_day_we = (TextView) findViewById(jsg.mobile.R.id.vw_calendar_month_tv_day_we);
        tv_day_th = (TextView) findViewById(jsg.mobile.R.id.vw_calendar_month_tv_day_th);
        tv_day_fr = (TextView) findViewById(jsg.mobile.R.id.vw_calendar_month_tv_day_fr);
        tv_day_sa = (TextView) findViewById(jsg.mobile.R.id.vw_calendar_month_tv_day_sa);

        // Six rows of seven days cover any month wherever its first day falls; setMonth
        // dereferences every slot, so all 42 lookups must find a cell.
        clmc_Block = new CalendarMonthCell[42];
        clmc_Block[0] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_01);
        clmc_Block[1] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_02);
        clmc_Block[2] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_03);
        clmc_Block[3] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_04);
        clmc_Block[4] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_05);
        clmc_Block[5] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_06);
        clmc_Block[6] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_07);
        clmc_Block[7] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_08);
        clmc_Block[8] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_09);
        clmc_Block[9] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_10);
        clmc_Block[10] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_11);
        clmc_Block[11] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_12);
        clmc_Block[12] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_13);
        clmc_Block[13] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_14);
        clmc_Block[14] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_15);
        clmc_Block[15] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_16);
        clmc_Block[16] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_17);
        clmc_Block[17] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_18);
        clmc_Block[18] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_19);
        clmc_Block[19] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_20);
        clmc_Block[20] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_21);
        clmc_Block[21] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_22);
        clmc_Block[22] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_23);
        clmc_Block[23] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_24);
        clmc_Block[24] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_25);
        clmc_Block[25] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_26);
        clmc_Block[26] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_27);
        clmc_Block[27] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_28);
        clmc_Block[28] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_29);
        clmc_Block[29] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_30);
        clmc_Block[30] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_31);
        clmc_Block[31] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_32);
        clmc_Block[32] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_33);
        clmc_Block[33] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_34);
        clmc_Block[34] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_35);
        clmc_Block[35] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_36);
        clmc_Block[36] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_37);
        clmc_Block[37] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_38);
        clmc_Block[38] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_39);
        clmc_Block[39] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_40);
        clmc_Block[40] = (CalendarMonthCell) findViewById(jsg.mobile.R.id.vw_calendar_month_cell_41);
        clmc_Block[41] = (CalendarMonthCell) findViewById(R.id.vw_calendar_month_cell_42);
        
        RTTextBits.applyStyle(41, tv_Title);
        
        RTTextBits.applyStyle(13, tv_day_su);
        RTTextBits.applyStyle(13, tv_day_mo);
        RTTextBits.applyStyle(13, tv_day_tu);
        RTTextBits.applyStyle(13, tv_day_we);
        RTTextBits.applyStyle(13, tv_day_th);
        RTTextBits.applyStyle(13, tv_day_fr);
        RTTextBits.applyStyle(13, tv_day_sa);

        omc_Month = new OnMonthChange()
        {
            @Override
            public void onChange (long lngDate)
            {
                // Do nothing, just for prevent nullpointer but set by user
            }
        };
        occ_CellClick = new OnCellClick()
        {
            @Override
            public void onCellClick (CalendarMonthCell cmcCell)
            {
                // Do nothing, just for prevent nullpointer but set by user
            }
        };

        // The listener looks up getOnCellClickListener() at tap time instead of capturing
        // occ_CellClick, so a later setOnCalendarCellClick takes effect without rebinding the 42
        // cells; the final loop variable hands over the tapped cell itself.
        for (final CalendarMonthCell clmcBlock : clmc_Block)
        {
            clmcBlock.setOnClick(new View.OnClickListener()
            {
                @Override
                public void onClick (View v)
                {
                    getOnCellClickListener().onCellClick(clmcBlock);
                }
            });
        }
        
        tv_Title.setOnClickListener (new View.OnClickListener()
        {
        @Override public void onClick (View v)
        {
            // With no date yet (0) the picker opens on today; otherwise it opens on the shown
            // date's year, month and day, the order in which Dcx.getDateParts returns them.
            final long lng = lng_Date == 0 ? System.currentTimeMillis() : lng_Date;
            int[] iI = Dcx.getDateParts(lng);

            DatePickerDialog dpd = new DatePickerDialog(getContext(),new DatePickerDialog.OnDateSetListener()
            {
            @Override public void onDateSet(DatePicker view,int year,int monthOfYear,int dayOfMonth)
            {
                // DatePicker reports a 0-based month, so 1 is added before day, month and year are
                // joined with dots and parsed back into a date for setMonth; March arrives as 2
                // and is written as month 3.
                CalendarMonth.this.setMonth(Dcx.parseDate(Str.csv (".",Ctx.fillPrefix(2,dayOfMonth),Ctx.fillPrefix(2,monthOfYear + 1),year)));
            }}
            
            ,iI[0],iI[1],iI[2]);
            // Week numbers are optional: if the calendar view can't be reached or configured, the
            // exception goes to ExceptionHandler and the dialog still shows.
            try {dpd.getDatePicker().getCalendarView().setShowWeekNumber(true);} catch(Exception e){ExceptionHandler.handle(e);}
            dpd.show();
        }});

        this.setMonth(System.currentTimeMillis());
    }

    /**
     * Accepts any date inside the wanted month: the title uses its month and year, and the grid
     * starts at Dcx.getStartOfCalendarSheet(lngDate), with each of the 42 cells one step further.
     * Cells are redated and their events cleared before onChange fires, so events the listener
     * adds survive, while events added before calling setMonth are wiped.
     */
    @SuppressWarnings("unchecked")
    public <C extends CalendarMonth> C setMonth (long lngDate)
    {
        lng_Date = lngDate;
        lng_StartOfPage = Dcx.getStartOfCalendarSheet(lngDate);
        int[] i_Parts_Today = Dcx.getDateParts(System.currentTimeMillis());
        int[] i_Parts_View = Dcx.getDateParts(lngDate);

        // The 0-based month part (index 1) picks the name, followed by a space and the year part
        // (index 0); these ids follow the same order as Month.int_Names in CalendarEvent.
        tv_Title.setText(Str.combine(getContext().getResources().getString(new int[] {
            R.string.core_str_calendar_month_jan,
            R.string.core_str_calendar_month_feb,
            R.string.core_str_calendar_month_mar,
            R.string.core_str_calendar_month_apr,
            R.string.core_str_calendar_month_may,
            R.string.core_str_calendar_month_jun,
            R.string.core_str_calendar_month_jul,
            R.string.core_str_calendar_month_aug,
            R.string.core_str_calendar_month_sep,
            R.string.core_str_calendar_month_oct,
            R.string.core_str_calendar_month_nov,
            R.string.core_str_calendar_month_dec
        }[i_Parts_View[1]]), " ", i_Parts_View[0]));
        
        for (int i = 0; i < clmc_Block.length; i++)
        {
            long lng_Cell = Dcx.getDatePlusN(lng_StartOfPage, i);
            int[] i_Parts_Cell = Dcx.getDateParts(lng_Cell);

            clmc_Block[i].setDate(lng_Cell);
            // Only the month number is compared, not the year; since 42 consecutive days span at
            // most three consecutive months, an equal month number means the shown month.
            clmc_Block[i].setActive(i_Parts_Cell[1] == i_Parts_View[1]);
            // Runs after setActive because both set the cell background and today's color must
            // win; setToday(false) leaves the in-month or outside color in place.
            clmc_Block[i].setToday(i_Parts_Today[0] == i_Parts_Cell[0] && i_Parts_Today[1] == i_Parts_Cell[1] && i_Parts_Today[2] == i_Parts_Cell[2]);
            clmc_Block[i].clearEvents();
        }
        // Also runs from the constructor while only the no-op default is installed, so a listener
        // set afterwards misses the first month until setMonth is called again.
        omc_Month.onChange(lngDate);
        return (C) this;
    }
    
    /**
     * A null listener is replaced by a no-op, keeping the onChange call in setMonth free of null
     * checks; the new listener first fires on the next setMonth.
     */
    @SuppressWarnings("unchecked")
    public <C extends CalendarMonth> C setOnMonthChangeListener(OnMonthChange omcMonth)
    {
        if(omcMonth == null) omcMonth = new OnMonthChange()
        {
            @Override
            public void onChange (long lngDate)
            {
                // Do nothing, just for prevent nullpointer but set by user
            }
        };
        
        this.omc_Month = omcMonth;
        return (C) this;
    }

    /**
     * Null falls back to a no-op; because the cells read the listener at tap time, the change
     * applies at once.
     */
    @SuppressWarnings("unchecked")
    public <C extends CalendarMonth> C setOnCalendarCellClick(OnCellClick occCell)
    {
        if(occCell == null) occCell = new OnCellClick()
        {
            @Override
            public void onCellClick (CalendarMonthCell cmcCell)
            {
                // Do nothing, just for prevent nullpointer but set by user
            }
        };
        
        occ_CellClick = occCell;
        return (C) this;
    }

    public OnCellClick getOnCellClickListener ()
    {
        return occ_CellClick;
    }

    /**
     * Returns the grid array itself, in display order starting at lng_StartOfPage, so callers can
     * find cells by getDate and fill them with setEvents, for instance from onChange.
     */
    public CalendarMonthCell[] getCalndarCells ()
    {
        return clmc_Block;
    }

    /**
     * Returns this cast to the caller's subclass type to start a typed call chain; the cast is
     * unchecked, so a wrong target type fails with ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public <C extends CalendarMonth> C set()
    {
        return (C)this;
    }
}
