/*
 * A text field backed by a Double. setText parses its input through setValue, keeps it within
 * optional min and max bounds, and shows the stored number. Out-of-range or unparseable input
 * falls back to a default value, and the bounds and default only affect values written after they
 * are set.
 */
package jsg.mobile.core.ui.views.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import jsg.mobile.core.ui.adaptation.UI_TextComponent;

public class EditNumber extends EditText implements UI_TextComponent {

    protected Double dbl_Value, dbl_Default, dbl_Max, dbl_Min;
    protected boolean bln_IsDecimal;

    public EditNumber(Context context) {
        super(context);
        c_Constructor();
    }

    public EditNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        c_Constructor();
    }

    public EditNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        c_Constructor();
    }

    protected void c_Constructor() {
        bln_IsDecimal = false;

        dbl_Default = null;
        dbl_Max = null;
        dbl_Min = null;
    }

    public <E extends EditNumber> E setDefaultValue(Object obj_Default) {
        try {
            // A null or unparseable argument lands in the catch and clears the default; setMin and
            // setMax treat their bounds the same way.
            dbl_Default = Double.parseDouble(obj_Default.toString());
        } catch (Exception vr_Ex) {
            dbl_Default = null;
        }
        // Unchecked cast: E is chosen by the caller, and naming a subclass that this object is not
        // fails at the call site.
        return (E) this;
    }

    public <E extends EditNumber> E setMin(Object obj_Min) {
        try {
            dbl_Min = Double.parseDouble(obj_Min.toString());
        } catch (Exception vr_Ex) {
            dbl_Min = null;
        }
        return (E) this;
    }

    public <E extends EditNumber> E setMax(Object obj_Max) {
        try {
            dbl_Max = Double.parseDouble(obj_Max.toString());
        } catch (Exception vr_Ex) {
            dbl_Max = null;
        }
        return (E) this;
    }

    public <E extends EditNumber> E setValue(Object obj_Value) {
        Double dbl_NewValue;

        if (obj_Value != null) {
            try {
                dbl_NewValue = Double.parseDouble(obj_Value.toString());
            } catch (Exception vr_Ex) {
                // With no default set, unparseable text leaves dbl_NewValue null, and the previous
                // value is kept below.
                dbl_NewValue = dbl_Default;
            }
        } else {
            dbl_NewValue = null;
        }

        // Values outside of the range fall back to the default
        if (dbl_NewValue != null && dbl_Min != null && dbl_NewValue < dbl_Min)
            dbl_NewValue = dbl_Default;

        if (dbl_NewValue != null && dbl_Max != null && dbl_NewValue > dbl_Max)
            dbl_NewValue = dbl_Default;

        // With min 0, max 10 and default 5: "3" stores 3.0, "12" and "abc" store 5.0, and null
        // clears the value. With no default set, "12" keeps the old value.
        if (dbl_NewValue != null)
            dbl_Value = dbl_NewValue;
        else if (obj_Value == null)
            dbl_Value = null;

        return (E) this;
    }

    @Override
    public void setText(CharSequence charSequence, BufferType type) {
        setValue(charSequence);
        // Double.toString formats the shown text, so entering "7" displays "7.0".
        super.setText(dbl_Value != null ? dbl_Value.toString() : "", type);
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
