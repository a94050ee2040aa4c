/*
 * Describes a calendar entry as a Var that also carries a color and start and ending times as
 * longs, with fluent setters that return the receiver typed as the caller's subclass. Every
 * constructor ends in c_Constructor, which resets the color to BLUE and both times to 0. The
 * nested Color enum maps each choice to a color resource that month cells use as a marker
 * background. Month turns a 0-based month index into a full or short localized name through
 * App.getResString.
 */
package jsg.mobile.core.ui.views.calendar;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.adt.Var;

public class CalendarEvent<T> extends Var<T>
{
    public static String INDEX = "CEVT_INDEX",EXISTS = "CEVT_EXISTS",TITLE = "CEVT_TITLE",
        DESCRIPTION = "CEVT_DESCRIPTION",START = "CEVT_START",END = "CEVT_END",COLOR = "CEVT_COLOR",ONCLICK = "CEVT_ONCLICK",GETVIEW = "CEVT_GETVIEW";
    
    public enum Color
    {
        BLUE(jsg.mobile.R.color.ex_blue),ORANGE(jsg.mobile.R.color.ex_orange),GREEN(jsg.mobile.R.color.ex_green),RED(jsg.mobile.R.color.ex_red);

        /**
         * Color resource id; CalendarMonthCell.setEvents passes it to setBackgroundResource for an
         * event marker.
         */
        private int resId;

        private Color (int icResource)
        {
            resId = icResource;
        }

        public int getResId ()
        {
            return resId;
        }
    }

    public enum Month
    {
        JAN(0),FEB(1),MAR(2),APR(3),MAY(4),JUN(5),JUL(6),AUG(7),SEP(8),OCT(9),NOV(10),DEC(11);

        /**
         * Indexed by the 0-based month held in each constant, so JAN (0) reads the first entry and
         * DEC (11) the twelfth; both arrays must keep this order.
         */
        private static final int[] int_Names = {R.string.core_str_calendar_month_jan, R.string.core_str_calendar_month_feb, R.string.core_str_calendar_month_mar, R.string.core_str_calendar_month_apr, R.string.core_str_calendar_month_may, R.string.core_str_calendar_month_jun, R.string.core_str_calendar_month_jul, R.string.core_str_calendar_month_aug, R.string.core_str_calendar_month_sep, R.string.core_str_calendar_month_oct, R.string.core_str_calendar_month_nov, R.string.core_str_calendar_month_dec};
        private static final int[] int_Names_Short = {R.string.core_str_calendar_month_short_jan, R.string.core_str_calendar_month_short_feb,
            R.string.core_str_calendar_month_short_mar, R.string.core_str_calendar_month_short_apr, R.string.core_str_calendar_month_short_may, R.string.core_str_calendar_month_short_jun, R.string.core_str_calendar_month_short_jul, R.string.core_str_calendar_month_short_aug,
            R.string.core_str_calendar_month_short_sep, R.string.core_str_calendar_month_short_oct, R.string.core_str_calendar_month_short_nov, R.string.core_str_calendar_month_short_dec};

        private int    index;

        private Month (int index)
        {
            this.index = index;
        }

        /**
         * Static lookup by raw index: any index outside 0 to 11 throws
         * ArrayIndexOutOfBoundsException, for example 12 given as a 1-based December.
         */
        public static String getName (int index)
        {
            return App.getResString(int_Names[index]);
        }

        public static String getShortName (int index)
        {
            return App.getResString(int_Names_Short[index]);
        }

        public String getName ()
        {
            return App.getResString(int_Names[index]);
        }

        public String getShortName ()
        {
            return App.getResString(int_Names_Short[index]);
        }
    }

    protected Color col_Color;
    protected long  lng_Start,lng_Ending;

    public CalendarEvent (Object objLabel, T objValue)
    {
        super(objLabel, objValue);
        c_Constructor();
    }

    public CalendarEvent (T objValue)
    {
        super(objValue);
        c_Constructor();
    }

    /**
     * Copies only the label and value of the given Var; if that Var is itself a CalendarEvent, its
     * color and times are not taken over but reset to the defaults.
     */
    public CalendarEvent (Var<T> varCalEvent)
    {
        super(varCalEvent.getLabel(), varCalEvent.getValue());
        c_Constructor();
    }

    /**
     * Shared by all three constructors so every event starts BLUE with start and ending at 0; a
     * subclass overriding it should call super to keep these defaults.
     */
    protected void c_Constructor ()
    {
        col_Color = Color.BLUE;
        lng_Start = 0;
        lng_Ending = 0;
    }

    /**
     * The unchecked cast lets chained calls keep a subclass type, as in MyEvent e =
     * ev.setStart(a).setEnding(b); if the inferred type is not the runtime class, a
     * ClassCastException arises at the caller's assignment, not here. Nothing ties start to
     * ending.
     */
    @SuppressWarnings("unchecked")
    public <E extends CalendarEvent<T>> E setStart (long lngStart)
    {
        this.lng_Start = lngStart;
        return (E) this;
    }

    @SuppressWarnings("unchecked")
    public <E extends CalendarEvent<T>> E setEnding (long lngEnding)
    {
        this.lng_Ending = lngEnding;
        return (E) this;
    }

    @SuppressWarnings("unchecked")
    public <E extends CalendarEvent<T>> E setColor (Color colColor)
    {
        this.col_Color = colColor;
        return (E) this;
    }

    public Color getColor ()
    {
        return col_Color;
    }

    public long getStart ()
    {
        return lng_Start;
    }

    public long getEnding ()
    {
        return lng_Ending;
    }
}
