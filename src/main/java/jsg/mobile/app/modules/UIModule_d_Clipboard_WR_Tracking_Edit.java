/*
 * Shows one tracking event of an order in a form and, for an event not yet stored, saves it from
 * the add button. applyProperties loads the event and its order, offers earlier callers from
 * ERM_Tracking plus the order target as caller suggestions, and fills the fields from the event's
 * columns. Which fields are visible depends on needsAppointment and needsUserId, and editability
 * depends on order permission 64 and whether the event is already stored. Each field's validate
 * callback writes its value back into the event, or into the order for the schedule info.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashSet;
import java.util.Set;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.sql.DataSet;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.views.form.FormItemDate;
import jsg.mobile.core.ui.views.form.FormItemDisplay;
import jsg.mobile.core.ui.views.form.FormItemMultiAutoComplete;
import jsg.mobile.core.ui.views.form.FormItemSingleLineText;
import jsg.mobile.core.ui.views.form.FormItemTime;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.WR_Tracking;

public class UIModule_d_Clipboard_WR_Tracking_Edit extends UIModule {

    /**
     * Schedule info belongs to the order and is written to its PLANUNGSINFO field, not to the
     * tracking event.
     */
    protected FormItemMultiAutoComplete te_ScheduleInfo;
    protected FormItemDisplay te_Type;
    protected FormItemDisplay te_ActionDate;
    protected FormItemMultiAutoComplete te_Caller;
    protected FormItemDate te_Appointment;
    protected FormItemTime te_Appointment_Start;
    protected FormItemTime te_Appointment_End;
    protected FormItemMultiAutoComplete te_Note;
    protected FormItemSingleLineText te_UserID;
    protected FloatingActionButton fab_Add;

    @Override
    protected View init_Content(LayoutInflater inflater) {
        return inflater.inflate(R.layout.uim_d_clipboard_wr_tracking_edit, null);
    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }

    @Override
    protected void init_Views(View view) {

        te_ScheduleInfo = (FormItemMultiAutoComplete) castView(R.id.uim_d_clipboard_wr_tracking_edit_te_scheduleinfo);
        te_Type = (FormItemDisplay) castView(R.id.uim_d_clipboard_wr_tracking_edit_te_type);
        te_ActionDate = (FormItemDisplay) castView(R.id.uim_d_clipboard_wr_tracking_edit_te_actiondate);
        te_Caller = (FormItemMultiAutoComplete) castView(R.id.uim_d_clipboard_wr_tracking_edit_te_caller);
        te_Appointment = (FormItemDate) castView(R.id.uim_d_clipboard_wr_tracking_edit_te_appointment);
        te_Appointment_Start = (FormItemTime) castView(R.id.uim_d_clipboard_wr_tracking_edit_te_appointment_start);
        te_Appointment_End = (FormItemTime) castView(R.id.uim_d_clipboard_wr_tracking_edit_te_appointment_end);
        te_Note = (FormItemMultiAutoComplete) castView(R.id.uim_d_clipboard_wr_tracking_edit_te_note);
        te_UserID = (FormItemSingleLineText) castView(R.id.uim_d_clipboard_wr_tracking_edit_te_user);
        fab_Add = (FloatingActionButton) castView(R.id.uim_d_clipboard_wr_tracking_edit_fab_add);

        te_ScheduleInfo.setMultiAutoComplete(true, false);

        // Appointment and user ID fields start hidden; applyProperties reveals them when the event
        // needs them.
        te_Appointment.setVisibility(View.GONE);
        te_Appointment_Start.setVisibility(View.GONE);
        te_Appointment_End.setVisibility(View.GONE);

        te_UserID.setVisibility(View.GONE);

    }

    @Override
    protected void applyProperties() {
        super.applyProperties();

        // A missing event or order, or a failed query, ends here and is passed to the exception
        // handler, leaving the form partly filled.
        try {

            WR_Tracking wrTracking = (WR_Tracking) getProperty(AcxProperties.ORDEREVENT);

            wrTracking.getId();
            String auftrag = wrTracking.getOrderID();
            String mandant = wrTracking.getIndicator();

            // The order is found by the event's order ID as primary key plus its indicator.
            Order ord = Reg.first(NWorkbench.getOrders(Property.createMap(
                    AcxProperties.PRIMARYKEY, auftrag,
                    AcxProperties.INDICATOR, mandant), null));

            setToolbarTitle(ord.getToolbarHeadLine());

            // Both values are quoted through sqlLiteral because they are concatenated into the SQL
            // text.
            DataSet previousCaller = getControler().getDatabase().select(
                    "select ANSPRECHPARTNER from ERM_Tracking where MANDANT = ", sqlLiteral(ord.getIndicator()), " and AUFTRAG = ", sqlLiteral(ord.getOrderID()));

            te_ScheduleInfo.setText(ord.getScheduleInfo());

            // The HashSet removes duplicate callers, so the order of the suggestions is not
            // defined.
            Set<String> contacts = new HashSet<>();

            for (int i = 0; i < previousCaller.getRowCount(); i++)
                contacts.add(previousCaller.getString(i, 0));

            // The order target's name is always offered, even when no earlier tracking row exists.
            contacts.add(ord.getTarget().getNameLine());

            te_Caller.setOptions(contacts.toArray(new String[0]));

            // A stored event cannot be added again, so the add button is hidden.
            if (wrTracking.isStored())
                fab_Add.setVisibility(View.GONE);

            if (wrTracking.needsAppointment()) {
                te_Appointment.setVisibility(View.VISIBLE);
                te_Appointment_Start.setVisibility(View.VISIBLE);
                te_Appointment_End.setVisibility(View.VISIBLE);
            }

            // In user ID mode the note is hidden and the user ID shown; the caller stays visible
            // only if an appointment is also needed.
            if (wrTracking.needsUserId()) {
                if (!wrTracking.needsAppointment())
                    te_Caller.setVisibility(View.GONE);
                te_Note.setVisibility(View.GONE);
                te_UserID.setVisibility(View.VISIBLE);
            }

            // Shows the label registered for the event's result when Entries has one, and
            // otherwise falls back to the raw type.
            te_Type.setText(Str.valueOf(
                    WR_Tracking.Entries != null && WR_Tracking.Entries.containsKey(wrTracking.getResult()) ?
                    WR_Tracking.Entries.get(wrTracking.getResult()).getLabel().toString() :
                    wrTracking.getType()));
            te_ActionDate.setText(Dcx.getGermanTimestamp(Dcx.parseDate(wrTracking.getSave("AKTIONSDATUM"))));

            te_Caller.setText(wrTracking.getSave("ANSPRECHPARTNER"));

            // The appointment date and start time both come from ZIELDATUMVON, and the end time
            // from ZIELDATUMBIS.
            te_Appointment.setText(Dcx.getDate(Dcx.parseDate(wrTracking.getSave("ZIELDATUMVON"))));
            te_Appointment_Start.setText(Dcx.getClock(Dcx.parseDate(wrTracking.getSave("ZIELDATUMVON"))));
            te_Appointment_End.setText(Dcx.getClock(Dcx.parseDate(wrTracking.getSave("ZIELDATUMBIS"))));

            te_Note.setText(wrTracking.getSave("BEMERKUNG"));
            // Note and user ID both read and write BEMERKUNG; only one of them is visible at a
            // time.
            te_UserID.setText(wrTracking.getSave("BEMERKUNG"));

            // Schedule info needs only permission 64, while the event fields also require that the
            // event is not yet stored.
            te_ScheduleInfo.setEditable(ord.hasPermission(64));

            boolean editable = ord.hasPermission(64) && !wrTracking.isStored();

            te_Type.setEditable(editable);
            te_ActionDate.setEditable(editable);
            te_Caller.setEditable(editable);
            te_Appointment.setEditable(editable);
            te_Appointment_Start.setEditable(editable);
            te_Appointment_End.setEditable(editable);
            te_Note.setEditable(editable);
            te_UserID.setEditable(editable);

            te_ScheduleInfo.setOnValidateValue((value) -> ord.setField("PLANUNGSINFO", value));
            te_Type.setOnValidateValue((value) -> wrTracking.setType(value));
            te_Caller.setOnValidateValue((value) -> wrTracking.setCaller(value));
            // Changing the date rebuilds both start and end from the current time fields, so a new
            // date D with start "08:00" and end "09:30" gives "D 08:00" and "D 09:30".
            te_Appointment.setOnValidateValue((value) -> {
                wrTracking.setAppointmentStart(Dcx.parseDate(Str.combine(value, " ", te_Appointment_Start.getText())));
                wrTracking.setAppointmentEnd(Dcx.parseDate(Str.combine(value, " ", te_Appointment_End.getText())));
            });
            // Changing a time combines it with the current date field text and updates only that
            // one bound.
            te_Appointment_Start.setOnValidateValue((value) -> {
                wrTracking.setAppointmentStart(Dcx.parseDate(Str.combine(te_Appointment.getText(), " ", value)));
            });
            te_Appointment_End.setOnValidateValue((value) -> {
                wrTracking.setAppointmentEnd(Dcx.parseDate(Str.combine(te_Appointment.getText(), " ", value)));
            });
            te_Note.setOnValidateValue((value) -> wrTracking.setNote(value));
            // The user ID is stored through setNote, in the same column as the note.
            te_UserID.setOnValidateValue((value) -> wrTracking.setNote(value));

            // The shown one of note and user id, and the caller, are validated explicitly so values
            // typed but not yet committed reach the event before it is stored.
            fab_Add.setOnClickListener((listener) -> {
                if (wrTracking.needsUserId()) te_UserID.validateValue(); else te_Note.validateValue();
                te_Caller.validateValue();
                // The event is stored and saved, then the UI steps back to the previous mode.
                wrTracking.store().save();
                App.getControler().setUIModeBackStep();
            });

        } catch (Exception ex) {

            ExceptionHandler.handle(ex);

        }

    }

    /**
     * Wraps the value in single quotes and doubles any embedded quote, so a'b becomes 'a''b'.
     */
    private static String sqlLiteral(Object value) {
        return "'" + Str.valueOf(value).replace("'", "''") + "'";
    }

}
