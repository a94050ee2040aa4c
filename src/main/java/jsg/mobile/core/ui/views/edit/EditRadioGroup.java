/*
 * A deprecated radio group that adds one RadioButton per Var, labelled with the Var's label and
 * tagged with the Var itself. The constructor always adds two sample options, and setOptions only
 * appends, so any further options appear after them.
 */
package jsg.mobile.core.ui.views.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jsg.mobile.core.basics.adt.Var;
import jsg.mobile.core.system.Str;

@Deprecated
public class EditRadioGroup extends RadioGroup {

    public EditRadioGroup(Context context) {
        super(context);
        c_Constructor();
    }

    public EditRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        c_Constructor();
    }

    protected void c_Constructor() {

        setOptions(new Var<>("A", "Ab"), new Var<>("B", "Bb"));

    }

    public void setOptions(Var... vr_Options) {
        for (Var vr_Var : vr_Options) {
            RadioButton button = new RadioButton(getContext());
            button.setTag(vr_Var);
            button.setText(Str.valueOf(vr_Var.getLabel()));
            addView(button);
        }
    }

    public Object getValue() {
        // Returns the checked button's view id, or -1 when none is checked, not the Var stored in
        // its tag.
        return getCheckedRadioButtonId();
    }
}
