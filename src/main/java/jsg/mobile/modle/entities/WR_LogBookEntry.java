/*
 * Represents a logbook entry as a row whose getters and setters map straight onto database columns
 * (TYP, DATUM, UNTERSCHRIFT, ARBEITSZEIT, ENTFERNUNG, FAHRTZEIT, AUFTRAG, MANDANT). The
 * construction hook attaches an update action that writes single attributes back and an insert
 * action that creates the ERM_Tagesbericht row. recalulate and getCard look up orders through
 * NWorkbench and ask GoogleDistanceMatrix for distance and driving time between a start and a
 * destination. getCard builds a card of numeric fields whose focus-loss listeners feed typed
 * values back through the setters, and its calculator button fills those fields and fires the same
 * listeners by hand.
 */
package jsg.mobile.modle.entities;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Tvs;
import jsg.mobile.core.ui.graphics.ExtDrawable;
import jsg.mobile.core.ui.views.Card;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.web.maps.GoogleDistanceMatrix;
import jsg.mobile.modle.coordination.NWorkbench;

/** Dieser LogBookEntry repräsentiert die reale Datenbankstruktur */
public class WR_LogBookEntry extends LogBookEntry
{
    public WR_LogBookEntry(HashMap<String,Object> $_defaultValues){super($_defaultValues);}
    public WR_LogBookEntry(String $_initMode, HashMap<String,Object> $_defaultValues){super($_initMode, $_defaultValues);}
    public WR_LogBookEntry(long $_accessPrivileges, String $_initMode, HashMap<String,Object> $_defaultValues){super($_accessPrivileges, $_initMode, $_defaultValues);}

    /**
     * Runs the base setup first, then routes attribute updates and inserts through the two private
     * actions below.
     */
    @Override protected void c_Constructor()
    {
        super.c_Constructor();
        setOnUpdateAction(this::c_UpdateAction);
        setOnInsertAction(this::c_InsertAction);
    }

    /**
     * Update hook: writes one attribute back to the table named by the entity's domain, keyed by
     * ID, and returns the new value, or the old one when the statement fails.
     */
    private Object c_UpdateAction(Entity $_entity, String $_attribute_name, Object $_old_value, Object $_new_value)
    {
        try
        {
            // Table name, column name and ID are spliced into the SQL text, and only the new value
            // is bound as parameter 1, so the attribute name must be a real column of the domain
            // table.
            Query query = new Query("update ", $_entity.getDomain(), " set ", $_attribute_name, " = ? where ID = ", $_entity.getId())
                          .setParameters(QueryParam.newGeneric(1, $_new_value));

            App.getControler().getDatabase().execute(query);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On any exception the stack trace is printed and the old value is returned instead of
            // the new one.
            return $_old_value;
        }
        return $_new_value;
    }

    /**
     * Insert hook that creates the ERM_Tagesbericht row with the entity's ID, the current date and
     * the logged-in user's LOGIN, and leaves UNTERSCHRIFT to the database's now(); returns false
     * if anything throws.
     */
    private boolean c_InsertAction(Entity $_entity)
    {
        try
        {
            // An entity that is not a WR_LogBookEntry fails this cast, and the catch below turns
            // that into false.
            WR_LogBookEntry entry = ((WR_LogBookEntry) $_entity);

            final String sqlInsertStatement = "insert into ERM_Tagesbericht(ID,MANDANT,AUFTRAG,DATUM,MLUSER,UNTERSCHRIFT)" +
                                              " values(?,?,?,?,?,now())";

            // Unlinked entries get MANDANT "%" and AUFTRAG "-1"; for example order "4711" with
            // indicator "AB" writes those two values, while indicator "A1" writes the
            // placeholders. DATUM is always today, not the entry's own DATUM field.
            final Query query = new Query(sqlInsertStatement)
                    .setParameters(QueryParam.newLong(1, $_entity.getId())
                            ,QueryParam.newString(2, entry.isLinkedToAnOrder()?entry.getIndicator():"%")
                            ,QueryParam.newString(3, entry.isLinkedToAnOrder()?entry.getOrderID():"-1")
                            ,QueryParam.newString(4, Dcx.getCurrentSQLDate())
                            ,QueryParam.newString(5, App.getControler().getUser().get(User.UserAttribute.LOGIN)));
            App.getControler().getDatabase().execute(query);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Dates and the timestamp are stored as SQL-formatted strings and the counters as ints; the
     * cast to L is unchecked, so the caller's expected type is not verified.
     */
    @Override public <L extends LogBookEntry>L setType(String $_type){return (L)setField("TYP", $_type);}
    @Override public <L extends LogBookEntry>L setDate(long $_date){return (L)setField("DATUM", Dcx.getSQLDate($_date));}
    @Override public <L extends LogBookEntry>L setTimestamp(long $_timestamp){return (L)setField("UNTERSCHRIFT", Dcx.getSQLTimestampe($_timestamp));}
    @Override public <L extends LogBookEntry>L setDuration(int $_duration){return (L)setField("ARBEITSZEIT", $_duration);}
    @Override public <L extends LogBookEntry>L setDistance(int $_mile){return (L)setField("ENTFERNUNG", $_mile);}
    @Override public <L extends LogBookEntry>L setDrivingTime(int $_min){return (L)setField("FAHRTZEIT", $_min);}

    @Override public String getOrderID(){return getSave("AUFTRAG");}
    @Override public String getIndicator(){return getSave("MANDANT");}
    @Override public String getType(){return getSave("TYP");}
    @Override public long getDate(){return Dcx.parseDate(getSave("DATUM"));}
    @Override public long getTimestamp(){return Dcx.parseDate(getSave("UNTERSCHRIFT"));}
    /**
     * Numeric fields are read with get and converted with Str.toInt, while the string and date
     * fields go through getSave.
     */
    @Override public int getDuration(){return Str.toInt(get("ARBEITSZEIT"));}
    @Override public int getDistance(){return Str.toInt(get("ENTFERNUNG"));}
    @Override public int getDrivingTime(){return Str.toInt(get("FAHRTZEIT"));}
    /**
     * Needs a non-empty order ID and an indicator made only of letters: order "4711" with
     * indicator "AB" is linked, "A1" or an empty order ID is not.
     */
    @Override public boolean isLinkedToAnOrder(){return !getOrderID().isEmpty() && getIndicator().matches("[a-zA-Z]+");}

    /**
     * Routes from the previous entry's order target, or from the user's tour start when there is
     * no previous entry, to this entry's order target, or back to the tour start when unlinked.
     * Returns true only when the device is online and the distance was stored; offline gives
     * false, and any lookup or distance failure goes to ExceptionHandler and also gives false.
     */
    @Override public boolean recalulate()
    {
        try
        {
            final String initalPosition = App.getControler().getUser().get(User.UserAttribute.TOURSTART);
            // The previous order is looked up before the internet check, so this lookup runs even
            // when offline.
            final String lastWorkingPosition = hasPreviousEntry()?
                                               Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.PRIMARYKEY, getPreviouseEntry().getOrderID(), AcxProperties.INDICATOR, getPreviouseEntry().getIndicator()),null)).getTarget().getNavLine()
                                               :initalPosition;

            if(App.getControler().getDevice().hasInternet())
            {
                final GoogleDistanceMatrix matrix = GoogleDistanceMatrix.calcualteDistance(lastWorkingPosition, isLinkedToAnOrder()?
                                                                                            Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.PRIMARYKEY, getOrderID(), AcxProperties.INDICATOR, getIndicator()),null)).getTarget().getNavLine()
                                                                                            :initalPosition);
                // Kilometres and minutes from the matrix are converted with Str.toInt before going
                // through the setters.
                setDistance(Str.toInt(matrix.getDistanceInKilometers()));
                setDrivingTime(Str.toInt(matrix.getDurationInMinutes()));
                return true;
            }
        }
        catch (Exception e){ExceptionHandler.handle(e);}

        return false;
    }

    /**
     * Shared by every entry and measured once; 0 means not yet measured.
     */
    private static int int_FieldWidth = 0;
    /**
     * Builds three numeric fields for distance, driving time and work time, wires them to the
     * setters, and returns one of two cards. $_modifyable only decides whether a confirmation
     * toast appears after each edit.
     */
    protected Card getCard(boolean $_modifyable)
    {
        // Breite der Eingabefelder einmalig bestimmen:
        if(int_FieldWidth == 0)
            int_FieldWidth = new ExtDrawable(Tvs.makeText("MMMMM" + "\t\t")).toBitmap().getWidth();

        final EditText tf_pl_distance = new EditText(App.getInstance());
        final EditText tf_pl_drivingTime = new EditText(App.getInstance());
        final EditText tf_pl_duration = new EditText(App.getInstance());

        // All three fields get the same configuration, including the cached width and single-line
        // numeric input.
        for(EditText v : new EditText[]{tf_pl_distance,tf_pl_drivingTime,tf_pl_duration})
        {
            v.setSelectAllOnFocus(true);
            v.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            v.setLayoutParams(new ViewGroup.LayoutParams(int_FieldWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
            v.setSingleLine(true);
            v.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            // Returning false leaves the editor action unconsumed, so the default IME_ACTION_NEXT
            // handling moves focus on.
            v.setOnEditorActionListener(($_view,$_actionID, $_event) -> false);
            RTTextBits.applyStyle(204, v);
        }

        // Fields start with the stored values, and each unit label is drawn as a trailing compound
        // drawable.
        tf_pl_distance.setText(Str.valueOf(getDistance()));
        tf_pl_distance.setCompoundDrawablesWithIntrinsicBounds(null,null,new ExtDrawable(Tvs.makeText("km"),ViewGroup.LayoutParams.WRAP_CONTENT),null);
        
        tf_pl_drivingTime.setText(Str.valueOf(getDrivingTime()));
        tf_pl_drivingTime.setCompoundDrawablesWithIntrinsicBounds(null,null,new ExtDrawable(Tvs.makeText("min"),ViewGroup.LayoutParams.WRAP_CONTENT),null);

        tf_pl_duration.setText(Str.valueOf(getDuration()));
        tf_pl_duration.setCompoundDrawablesWithIntrinsicBounds(null,null,new ExtDrawable(Tvs.makeText("min"),ViewGroup.LayoutParams.WRAP_CONTENT),null);

        // When focus leaves, the text is parsed and stored; typing "12" stores distance 12, and
        // the toast shows the re-read value.
        tf_pl_distance.setOnFocusChangeListener(($_view, $_b) ->
        {
            if (!$_b)
            {
                setDistance(Str.toInt(tf_pl_distance.getText()));
                if($_modifyable)Toast.makeText(App.getInstance(), Str.combine(App.getResString(R.string.e_logbookentry__lbl_distance), ": ", getDistance()),Toast.LENGTH_SHORT).show();
            }
        });
        
        tf_pl_drivingTime.setOnFocusChangeListener(($_view, $_b) ->
        {
            if (!$_b)
            {
                setDrivingTime(Str.toInt(tf_pl_drivingTime.getText()));
                if($_modifyable)Toast.makeText(App.getInstance(), Str.combine(App.getResString(R.string.e_logbookentry__lbl_driven), ": ", getDrivingTime()),Toast.LENGTH_SHORT).show();
            }
        });

        tf_pl_duration.setOnFocusChangeListener(($_view, $_b) ->
        {
            if (!$_b)
            {
                setDuration(Str.toInt(tf_pl_duration.getText()));
                if($_modifyable)Toast.makeText(App.getInstance(), Str.combine(App.getResString(R.string.e_logbookentry__lbl_worked), ": ", getDuration()),Toast.LENGTH_SHORT).show();
            }
        });

        // The order is looked up even for unlinked entries; previousTarget stays null when there
        // is no previous entry.
        final Order target = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.PRIMARYKEY, getOrderID(), AcxProperties.INDICATOR, getIndicator()),null));
        final Order previousTarget =  hasPreviousEntry()?Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.PRIMARYKEY, getPreviouseEntry().getOrderID(), AcxProperties.INDICATOR, getPreviouseEntry().getIndicator()),null)):
                                                         null;

        // The order card needs both a linked entry and a found order, otherwise the return-trip
        // card is built.
        if(isLinkedToAnOrder() && target != null)
        {
            // Work time here is shown but cannot take focus, so its focus listener does not fire
            // from user input.
            tf_pl_duration.setFocusable(false);
            // Titled with the order's headline and navigation line; the calculator icon and its
            // click listener share the fourth slot.
            return Card.create(null,13328, new String[]{target.getHeadLine(), target.getTarget().getNavLine()})
                        .setToStringAction(($_object) -> target.getSubLine())
                        .setIcons(null, null, null, R.drawable.ex_calculator_medium)
                        .setOnClickListeners(null, null, null, ($_view)->
                        {
                            // Starts at the previous order's target only when the previous entry
                            // is itself linked and its order was found; otherwise the tour start
                            // is used.
                            final String startingPoint = (hasPreviousEntry() && getPreviouseEntry().isLinkedToAnOrder() && previousTarget != null)
                                                             ? previousTarget.getTarget().getNavLine()
                                                             :App.getControler().getUser().get(User.UserAttribute.TOURSTART);

                            // The results are rounded to whole numbers (12.6 km becomes "13") and
                            // each listener is then called with false, so the value is stored
                            // exactly as if the user had left the field.
                            final GoogleDistanceMatrix matrix = GoogleDistanceMatrix.calcualteDistance(startingPoint, target.getTarget().getNavLine());
                            tf_pl_distance.setText(Long.toString(Math.round(matrix.getDistanceInKilometers())));
                            tf_pl_distance.getOnFocusChangeListener().onFocusChange(tf_pl_distance, false);

                            tf_pl_drivingTime.setText(Long.toString(Math.round(matrix.getDurationInMinutes())));
                            tf_pl_drivingTime.getOnFocusChangeListener().onFocusChange(tf_pl_drivingTime, false);
                        })
                        .setPrefix(16793600, Dcx.getDate(getTimestamp()), Dcx.getClock(getTimestamp()))
                        .setAnimated(false)
                        .setAdapter(new BasicViewAdapter<InfoItem>()
                                    .add(InfoItem.create(R.drawable.ex_map_route_medium,12288, App.getResString(R.string.e_logbookentry__lbl_distance)).setAddon(tf_pl_distance),
                                         InfoItem.create(R.drawable.ex_car_sedan_medium,12288,App.getResString(R.string.e_logbookentry__lbl_driven)).setAddon(tf_pl_drivingTime),
                                                         InfoItem.create(R.drawable.ex_stopwatch2_medium,12288,App.getResString(R.string.e_logbookentry__lbl_worked)).setAddon(tf_pl_duration)));
        }
        else
        {
            // Only distance and driving time are offered in this card; the work-time field is not
            // added to the adapter.
            tf_pl_distance.setEnabled(true);
            tf_pl_drivingTime.setEnabled(true);

            final BasicViewAdapter<InfoItem> adapter = new BasicViewAdapter<InfoItem>();
            adapter.add(InfoItem.create(R.drawable.ex_map_route_medium,12288, App.getResString(R.string.e_logbookentry__lbl_distance)).setAddon(tf_pl_distance),
                        InfoItem.create(R.drawable.ex_car_sedan_medium,12288,App.getResString(R.string.e_logbookentry__lbl_driven)).setAddon(tf_pl_drivingTime));

            final  String target2Title = "Rückfahrt zum Startpunkt";
            final  String target2Subline = "Rückfahrt wird vom System errechnet";

            return Card.create(null,13330, new String[]{target2Title, target2Subline})
                        .setIcons(null, null, null, R.drawable.ex_calculator_medium)
                        .setOnClickListeners(null, null, null, ($_view)->
                            {
                                // Uses previousTarget only when its order was found; otherwise
                                // the tour start is used.
                                final String startingPoint = (hasPreviousEntry() && previousTarget != null)?
                                                                previousTarget.getTarget().getNavLine()
                                                                :App.getControler().getUser().get(User.UserAttribute.TOURSTART);

                                // The destination is always the tour start; with no previous order
                                // found, start and destination are the same point.
                                final GoogleDistanceMatrix matrix = GoogleDistanceMatrix.calcualteDistance(startingPoint, App.getControler().getUser().get(User.UserAttribute.TOURSTART));
                                tf_pl_distance.setText(Long.toString(Math.round(matrix.getDistanceInKilometers())));
                                tf_pl_distance.getOnFocusChangeListener().onFocusChange(tf_pl_distance, false);

                                tf_pl_drivingTime.setText(Long.toString(Math.round(matrix.getDurationInMinutes())));
                                tf_pl_drivingTime.getOnFocusChangeListener().onFocusChange(tf_pl_drivingTime, false);
                            })
                        .setPrefix(16793600, Dcx.getDate(getTimestamp()), Dcx.getClock(getTimestamp()))
                        .setAnimated(false)
                        .setAdapter(adapter);
        }
    }

    /**
     * Both views come from the same builder; only the list item suppresses the toasts.
     */
    @Override public View getItem(){return getCard(false);}
    @Override public View getPopUp(){return getCard(true);}
}
