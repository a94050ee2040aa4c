/*
 * One day of the month grid: it shows the day number and paints its background for in-month,
 * outside or today. It displays events either as up to four colored markers with a "+N" overflow
 * count or, in simple mode, as a single centered count. Events live in list_Events; addEvent only
 * appends, and nothing appears until setEvents() or setEventsSimple() redraws from the list.
 * CalendarMonth sets the date, active and today state and clears events on each month change, in
 * that order.
 */
package jsg.mobile.core.ui.views.calendar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.core.basics.adt.Var;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.graphics.ExtDrawable;

public class CalendarMonthCell extends LinearLayout
{
    protected TextView      tv_Day,tv_Events,tv_Simple;
    protected LinearLayout  lay_Container;
    protected ImageView[]   img_Events;
    protected boolean       bln_Active,bln_Today,bln_Simple;
    protected long          lng_Date;

    /**
     * Holds Var entries of any kind: CalendarEvent entries supply a marker color and others fall
     * back to blue. After setEvents(List) it is the caller's own list.
     */
    protected List<Var<?>>  list_Events;

    public CalendarMonthCell (Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        c_Constructor();
    }

    public CalendarMonthCell (Context context, AttributeSet attrs)
    {
        super(context, attrs);
        c_Constructor();
    }

    public CalendarMonthCell (Context context)
    {
        super(context);
        c_Constructor();
    }

    protected void c_Constructor()
    {
        LayoutInflater inf = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inf.inflate(R.layout.vw_calendar_month_cell,this,true);

        this.lay_Container = (LinearLayout)this.findViewById(R.id.vw_calendar_month_cell_lay_container);
        this.tv_Day = (TextView)this.findViewById(R.id.vw_calendar_month_cell_tv_day);
        this.tv_Events = (TextView)this.findViewById(R.id.vw_calendar_month_cell_tv_events);
        this.tv_Simple = (TextView)this.findViewById(R.id.vw_calendar_month_tv_simple);
        
        RTTextBits.applyStyle(208,tv_Day);
        this.bln_Simple = false;

        // Four marker views cap how many events show one by one; setEvents reports the rest as
        // "+N".
        img_Events = new ImageView[4];
        img_Events[0] = (ImageView)this.findViewById(R.id.vw_calendar_month_cell_img_01);
        img_Events[1] = (ImageView)this.findViewById(R.id.vw_calendar_month_cell_img_02);
        img_Events[2] = (ImageView)this.findViewById(R.id.vw_calendar_month_cell_img_03);
        img_Events[3] = (ImageView)this.findViewById(R.id.vw_calendar_month_cell_img_04);
    }

    @SuppressWarnings("unchecked")
    public <C extends CalendarMonthCell> C setCornerIcon(Integer resId)
    {
        // Sized by the drawable's intrinsic bounds; the Integer is unboxed, so a null id throws
        // here.
        tv_Day.setCompoundDrawablesWithIntrinsicBounds(null,null,this.getResources().getDrawable(resId),null);
        return (C)this;
    }

    @SuppressWarnings("unchecked")
    public <C extends CalendarMonthCell> C setCornerIcon(Drawable icon)
    {
        // setCompoundDrawables uses the drawable's current bounds, so the caller must call
        // setBounds first or the icon may not show.
        tv_Day.setCompoundDrawables(null,null,icon,null);
        return (C)this;
    }

    @SuppressWarnings("unchecked")
    public <C extends CalendarMonthCell> C setDate(long lngDate)
    {
        this.lng_Date = lngDate;
        // Only the day-of-month part (index 2) is shown, so cells from neighbouring months show
        // their own day numbers, e.g. 30 or 31 before the 1st.
        this.setDay(Dcx.getDateParts(lngDate)[2]);
        return (C)this;
    }

    @SuppressWarnings("unchecked")
    public <C extends CalendarMonthCell> C setDay(int iDay)
    {
        tv_Day.setText(Str.valueOf(iDay));
        return (C)this;
    }

    /**
     * Resets the background on every call, which lets a following setToday(true) override it.
     */
    @SuppressWarnings("unchecked")
    public <C extends CalendarMonthCell> C setActive(boolean blnActive)
    {
        bln_Active = blnActive;
        if (blnActive)
        {
            lay_Container.setBackgroundResource(android.R.color.white);
        }
        else
        {
            lay_Container.setBackgroundResource(R.color.ex_highgray);
        }
        return (C)this;
    }

    @SuppressWarnings("unchecked")
    public <C extends CalendarMonthCell> C setToday(boolean blnToday)
    {
        this.bln_Today = blnToday;
        // Only ever sets the today color; false changes nothing visible, so clearing a stale today
        // mark relies on setActive having reset the background first.
        if (blnToday) lay_Container.setBackgroundResource(R.color.ex_softblue);
        return (C)this;
    }

    @SuppressWarnings("unchecked")
    public <C extends CalendarMonthCell> C setEvents()
    {
        // Each redraw starts with all markers hidden so markers from a longer earlier list don't
        // remain; only the first four entries get markers.
        if (list_Events == null) list_Events = new ArrayList();
        for (ImageView imVWidget : img_Events)
            imVWidget.setVisibility(ImageView.INVISIBLE);

        TextView tvTemp;
        for (int i = 0; i < list_Events.size() && i < img_Events.length; i++)
        {
            tvTemp = new TextView(getContext());

            // Marker background comes from the event's Color resource, or blue for a plain Var;
            // its image is a styled TextView holding the entry's toString text, wrapped in an
            // ExtDrawable.
            if (list_Events.get(i) instanceof CalendarEvent<?>)
                img_Events[i].setBackgroundResource(((CalendarEvent<?>)list_Events.get(i)).getColor().getResId());
            else
                img_Events[i].setBackgroundResource(R.color.ex_blue);
            RTTextBits.applyStyle(244,tvTemp);
            tvTemp.setText(list_Events.get(i).toString());
            img_Events[i].setImageDrawable(new ExtDrawable(tvTemp));
            img_Events[i].setVisibility(ImageView.VISIBLE);
        }

        // Counts entries beyond the four markers: six events show four markers and "+2", while
        // four or fewer hide the count.
        if (list_Events.size() > img_Events.length)
        {
            tv_Events.setText(Str.combine("+",
                list_Events.size() - img_Events.length));
            tv_Events.setVisibility(TextView.VISIBLE);
        }
        else
            tv_Events.setVisibility(TextView.INVISIBLE);
        return (C)this;
    }

    @SuppressWarnings("unchecked")
    public <C extends CalendarMonthCell> C setEventsSimple()
    {
        if (list_Events == null) list_Events = new ArrayList();
        // GONE, unlike the INVISIBLE used in setEvents, frees the markers' space for the centered
        // count.
        for (ImageView imVWidget : img_Events) imVWidget.setVisibility(ImageView.GONE);
        tv_Events.setVisibility(TextView.GONE);
        // With no events, tv_Simple is hidden, so no earlier count stays visible.
        if(list_Events.size() > 0)
        {
            tv_Simple.setText(Str.valueOf(list_Events.size()));
            RTTextBits.applyStyle(45,tv_Simple);
            tv_Simple.setVisibility(TextView.VISIBLE);
            tv_Simple.setGravity(Gravity.CENTER);
        }
        else
            tv_Simple.setVisibility(TextView.INVISIBLE);
        return (C)this;
    }

    @SuppressWarnings("unchecked")
    public <C extends CalendarMonthCell> C setEvents(Var<?>... list)
    {
        // Varargs are copied into a new list, so later changes to the argument array don't reach
        // the cell.
        list_Events = new ArrayList();
        for(Var<?> v : list) list_Events.add(v);
        return (C)this.setEvents();
    }

    @SuppressWarnings("unchecked")
    public <C extends CalendarMonthCell> C setEvents(List<Var<?>> list)
    {
        // Keeps the caller's list itself: later addEvent calls append to it and outside changes
        // show on the next redraw; null becomes a fresh empty list in setEvents().
        list_Events = list;
        return (C)this.setEvents();
    }

    @SuppressWarnings("unchecked")
    public <C extends CalendarMonthCell> C clearEvents()
    {
        // A fresh list rather than clear(), so a list handed in through setEvents(List) is left
        // untouched; markers and the overflow count are hidden immediately.
        list_Events = new ArrayList<Var<?>>();
        tv_Events.setVisibility(TextView.INVISIBLE);
        for (ImageView imVWidget : img_Events)
            imVWidget.setVisibility(ImageView.INVISIBLE);
        return (C)this;
    }

    @SuppressWarnings("unchecked")
    public <C extends CalendarMonthCell> C addEvent(Var<?> vitem)
    {
        // Appends without redrawing; call setEvents() or setEventsSimple() afterwards to show the
        // change.
        if (list_Events == null) list_Events = new ArrayList();
        list_Events.add(vitem);
        return (C)this;
    }

    @SuppressWarnings("unchecked")
    public <C extends CalendarMonthCell> C setOnClick(View.OnClickListener ocl)
    {
        // Markers get the same listener, so a tap on a marker reaches it just as a tap elsewhere
        // on the cell does.
        setOnClickListener(ocl);
        for (ImageView ivWidget : img_Events)
            ivWidget.setOnClickListener(ocl);
        return (C)this;
    }

    public long getDate ()
    {
        return lng_Date;
    }

    public List<Var<?>> getEvents ()
    {
        // Returns the live list, not a copy; changes made through it show after the next redraw.
        return list_Events;
    }
}
