/*
 * Models a tracking entry on an order: a logged contact with a result code, an optional
 * appointment window, a contact person and a note, all stored as fields named after the
 * ERM_Tracking columns. Construction registers two actions that use the app controller's database:
 * an update action writes each changed field straight to the row, and an insert action writes the
 * full row. Setters and getters convert the action and appointment times between long timestamps
 * and SQL timestamp values through Dcx. The shared static Entries map turns a result code into a
 * display label for the list items, whose click opens the tracking editor and whose long click
 * offers deletion.
 */
package jsg.mobile.modle.entities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.Var;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.InfoItem;

import org.json.JSONObject;

public class WR_Tracking extends OrderEvent {

    /**
     * Shared by all instances and keyed by result code. getInfoItem and getInfoItem_Addition show
     * the matching entry's label, and fall back to the TYP field when no key matches.
     */
    public static volatile HashMap<String, Var<JSONObject>> Entries = new HashMap<>();
    public static volatile List<Var<JSONObject>> Options = new ArrayList<>();

    // -------------------------------------------------------------------------------------------------------------------------------------------------
    public WR_Tracking(HashMap<String, Object> init) {
        super(init);
    }

    public WR_Tracking(String domain, HashMap<String, Object> init) {
        super(domain, init);
    }

    public WR_Tracking(long id, String domain, HashMap<String, Object> init) {
        super(id, domain, init);
    }

    @Override
    protected void c_Constructor() {
        super.c_Constructor();

        // Both actions are registered after the parent setup: the update action handles
        // single-field changes, and the insert action handles whole new rows.
        setOnUpdateAction(this::c_UpdateAction);
        setOnInsertAction(this::c_InsertAction);
    }

    /**
     * Writes a single changed attribute straight to the row and returns newValue, or oldValue when
     * the update fails.
     */
    private Object c_UpdateAction(Entity entity, String attribute, Object oldValue, Object newValue) {
        try {
            // -- QUERY
            Query query = new Query("update ", entity.getDomain(), " set ", attribute, " = ? where ID = ", entity.getId());
            query.setParameters(QueryParam.newGeneric(1, newValue));

            // -- EXECUTE
            App.getControler().getDatabase().execute(query);
        } catch (Exception e) {
            e.printStackTrace();
            return oldValue;
        }

        return newValue;
    }

    /**
     * Writes all columns in one statement, with positional parameters 1 to 10 matching the ten
     * placeholders in column order. AKTIONSDATUM is filled by the database's now(), so a value set
     * with setDateOfAction is not part of the insert. MLUSER is the logged-in user's LOGIN, not an
     * entity field. The appointment bounds are read with get rather than getSave, so their raw
     * stored values are bound. Returns false after printing the trace on any exception.
     */
    private boolean c_InsertAction(Entity entity) {
        try {
            // -- QUERY
            Query query = new Query("insert into ERM_Tracking(ID,MANDANT,AUFTRAG,TYP,ERGEBNIS,MLUSER,AKTIONSDATUM,ZIELDATUMVON,ZIELDATUMBIS,ANSPRECHPARTNER,BEMERKUNG) values(?,?,?,?,?,?,now(),?,?,?,?)")
                    .setParameters(
                            QueryParam.newGeneric(1, entity.getId()),
                            QueryParam.newGeneric(2, entity.getSave("MANDANT")),
                            QueryParam.newGeneric(3, entity.getSave("AUFTRAG")),
                            QueryParam.newGeneric(4, entity.getSave("TYP")),
                            QueryParam.newGeneric(5, entity.getSave("ERGEBNIS")),
                            QueryParam.newGeneric(6, App.getControler().getUser().get(User.UserAttribute.LOGIN)),
                            QueryParam.newGeneric(7, entity.get("ZIELDATUMVON")),
                            QueryParam.newGeneric(8, entity.get("ZIELDATUMBIS")),
                            QueryParam.newGeneric(9, entity.getSave("ANSPRECHPARTNER")),
                            QueryParam.newGeneric(10, entity.getSave("BEMERKUNG"))

                    );

            // -- EXECUTE
            App.getControler().getDatabase().execute(query);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    // -------------------------------------------------------------------------------------------------------------------------------------------------


    // -------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public long getTimestamp() {
        // Parses the raw AKTIONSDATUM value, read with get, into a long; getDateOfAction parses
        // the same field read through getSave.
        return Dcx.parseDate(get("AKTIONSDATUM"));
    }

    @SuppressWarnings("unchecked")
    public WR_Tracking setDateOfAction(long timestamp) {
        // Converts the long into the SQL timestamp form also used for the ZIELDATUM fields, so the
        // getters can parse it back with Dcx.parseDate.
        return (WR_Tracking) setField("AKTIONSDATUM", Dcx.getSQLTimestampe(timestamp));
    }

    @SuppressWarnings("unchecked")
    public WR_Tracking setAppointmentStart(long timestamp) {
        return (WR_Tracking) setField("ZIELDATUMVON", Dcx.getSQLTimestampe(timestamp));
    }


    @SuppressWarnings("unchecked")
    public WR_Tracking setAppointmentEnd(long timestamp) {
        return (WR_Tracking) setField("ZIELDATUMBIS", Dcx.getSQLTimestampe(timestamp));
    }

    @SuppressWarnings("unchecked")
    public WR_Tracking setType(String type) {
        return (WR_Tracking) setField("TYP", type);
    }

    @SuppressWarnings("unchecked")
    public WR_Tracking setCaller(String caller) {
        return (WR_Tracking) setField("ANSPRECHPARTNER", caller);
    }

    @SuppressWarnings("unchecked")
    public WR_Tracking setResult(String result) {
        return (WR_Tracking) setField("ERGEBNIS", result);
    }

    @SuppressWarnings("unchecked")
    public WR_Tracking setNote(String note) {
        return (WR_Tracking) setField("BEMERKUNG", note);
    }

    public boolean needsAppointment() {
        // String.matches needs the whole result to match, so only the exact codes TV, TZ and TF
        // return true; TVX returns false.
        return getSave("ERGEBNIS").matches("TV|TZ|TF");
    }

    public boolean needsUserId() {
        // Exact match on ZT or TV; TV is the only code for which both this and needsAppointment
        // hold.
        return getSave("ERGEBNIS").matches("ZT|TV");
    }
    // -------------------------------------------------------------------------------------------------------------------------------------------------


    // -------------------------------------------------------------------------------------------------------------------------------------------------
    public long getDateOfAction() {
        return Dcx.parseDate(getSave("AKTIONSDATUM"));
    }

    public long getAppointmentStart() {
        return Dcx.parseDate(get("ZIELDATUMVON"));
    }

    public long getAppointmentEnd() {
        return Dcx.parseDate(get("ZIELDATUMBIS"));
    }


    // -------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public String getOrderID() {
        return getSave("AUFTRAG");
    }

    @Override
    public String getIndicator() {
        return getSave("MANDANT");
    }

    @Override
    public boolean isLinkedToAnOrder() {
        // True only for an entity already stored whose order id and indicator are both non-empty,
        // so a fresh unsaved entry is never linked.
        return isStored() && !getOrderID().isEmpty() && !getIndicator().isEmpty();
    }

    @Override
    public String getType() {
        return getSave("TYP");
    }

    public String getCaller() {
        return getSave("ANSPRECHPARTNER");
    }

    public String getResult() {
        return getSave("ERGEBNIS");
    }

    public String getNote() {
        return getSave("BEMERKUNG");
    }
    // -------------------------------------------------------------------------------------------------------------------------------------------------


    // -------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public InfoItem getInfoItem() {
        // Label lookup: a result code present in Entries shows that entry's label, and any other
        // code shows the TYP value. The null check covers Entries having been set to null.
        String type = Entries != null && Entries.containsKey(getResult()) ? Entries.get(getResult()).getLabel().toString() : getType();

        // The header shows the result label plus the action date and clock time. A click switches
        // to the tracking editor stage and passes this entity as the ORDEREVENT property.
        return InfoItem.create(R.drawable.ex_object_ball_medium, 13328, getCaller(), getNote())
                .setPrefix(13328, Str.combine(type), Str.combine(Dcx.getDate(getDateOfAction()), " ", Dcx.getClock(getDateOfAction())))
                .setIcons(null, null, null, null)
                .setOnClick(v -> App.getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_TRACKING_EDIT, AcxProperties.ORDEREVENT, this)))
                .setOnLongClick(v -> {
                    // A long click asks for confirmation, and only a confirmed answer destroys the
                    // entity and refreshes the current UI mode. The listener returns true whatever
                    // the answer.
                    Dlg.submit(App.getResString(R.string.e_wr_tracking__dlg_delete_tracking_entry), App.getResString(R.string.e_wr_tracking__dlg_delete), App.getResString(R.string.e_wr_tracking__dlg_cancle),
                            (confirmed) -> {
                                if (confirmed) {
                                    destroy();
                                    App.getControler().setUIModeRefresh();
                                }
                            });

                    return true;
                });
    }

    @Override
    public InfoItem getInfoItem_Addition() {
        // Uses the same label lookup as getInfoItem, shown as the only text of a smaller padded
        // entry.
        return InfoItem.create(null, 13312, Entries != null && Entries.containsKey(getResult()) ? Entries.get(getResult()).getLabel().toString() : getType())
                .setPadding(R.dimen.spacing_small, R.dimen.spacing_medium)
                .setOnClick(v -> {
                    // Closes the most recently opened dialog before switching to the same editor
                    // stage that getInfoItem's click opens.
                    Dlg.closeLastOpenedDialog();
                    App.getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_TRACKING_EDIT, AcxProperties.ORDEREVENT, this));
                });
    }
    // -------------------------------------------------------------------------------------------------------------------------------------------------
}
