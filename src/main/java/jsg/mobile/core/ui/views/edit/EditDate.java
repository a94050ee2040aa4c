/*
 * A date field that is picked from a DatePickerDialog instead of typed, with the pick written back
 * through setText. setText parses its input with Dcx into lng_Value and shows Dcx's formatting of
 * that time, so getTime and getSqlDate read the parsed value. getText can instead return the shown
 * date in SQL form after setSQLDateAsFormat(true).
 */
package jsg.mobile.core.ui.views.edit;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Ctx;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adaptation.UI_TextComponent;

public class EditDate extends EditText implements UI_TextComponent {

    protected boolean bln_UseSqlDate;
    protected long lng_Value;

    public EditDate(Context vr_Context) {
        super(vr_Context);
        c_Construtor();
    }

    public EditDate(Context vr_Context, AttributeSet vr_Attr) {
        super(vr_Context, vr_Attr);
        c_Construtor();
    }

    public EditDate(Context vr_Context, AttributeSet vr_Attr, int vr_StyleAttr) {
        super(vr_Context, vr_Attr, vr_StyleAttr);
        c_Construtor();
    }

    protected <T extends TextView> void c_Construtor() {

        // Not focusable, so a tap fires the click listener and opens the picker rather than a
        // keyboard.
        setFocusable(false);

        setOnClickListener((v) -> {
            long lng_StartTime = Dcx.parseDate(getText());
            // A parse result of 0 is taken as no date, so the dialog opens on the current time.
            if (lng_StartTime == 0)
                lng_StartTime = System.currentTimeMillis();

            int[] int_Date = Dcx.getDateParts(lng_StartTime);

            DatePickerDialog vr_DateDialog
                    = new DatePickerDialog(getContext(), (vr_Picker, vl_Year, vl_Month, vl_Day) -> {
                // DatePicker months are zero-based, so picking the fifth of March gives vl_Month
                // 2, and the text is built from day 5, month 3 and the year.
                setText(Str.csv(".", Ctx.fillPrefix(2, vl_Day), Ctx.fillPrefix(2, vl_Month + 1), vl_Year));
                // Runs the view's own focus-loss handling, which also notifies any focus-change
                // listener after each pick.
                onFocusChanged(false, View.FOCUS_DOWN, null);
            }, int_Date[0], int_Date[1], int_Date[2]);

            try {
                // A failure to reach the calendar view is passed to ExceptionHandler, and the
                // dialog still opens.
                vr_DateDialog.getDatePicker().getCalendarView().setShowWeekNumber(true);
            } catch (Exception vr_Ex) {
                ExceptionHandler.handle(vr_Ex);
            }

            vr_DateDialog.show();
        });

        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);


    }

    @Override
    public void setText(CharSequence vr_Date, BufferType type) {
        try {
            lng_Value = Dcx.parseDate(Str.eatNull(vr_Date));
        } catch (Exception vr_Ex) {
            ExceptionHandler.handle(vr_Ex);
            // An unparseable input leaves lng_Value at 0, the same value the click listener reads
            // as no date.
            lng_Value = 0;
        }
        super.setText(Dcx.getDateIgnoreZeroDate(lng_Value), type);

    }

    @Override
    public Editable getText() {
        // In SQL mode a new Editable is returned, so edits to it do not reach the field; an empty
        // field is returned as it is.
        if (bln_UseSqlDate && !super.getText().toString().isEmpty())
            return Editable.Factory.getInstance().newEditable(Dcx.getSQLDate(Dcx.parseDate(super.getText().toString())));
        else
            return super.getText();
    }

    public EditDate setSQLDateAsFormat(boolean bln_UseSqlDate) {
        this.bln_UseSqlDate = bln_UseSqlDate;
        return this;
    }

    public String getSqlDate() {
        return Dcx.getSQLDate(getTime());
    }

    public long getTime() {
        return this.lng_Value;
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Filter Listener!
    }

    @Override
    public TextView uic_getTextViewInstance() {
        return this;
    }

    @Override
    public View uic_getView() {
        return this;
    }

}
