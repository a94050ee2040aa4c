/*
 * Turns a checkbox into a yes/no field that is written and read as text. setText sets the check
 * state from a token and blanks the label, and getText returns one of two configurable return
 * values. An internal checked-change listener, installed in c_Constructor, first tells any
 * focus-change listener that focus was lost and then forwards to the callback stored by
 * setOnCheckedChangeListener.
 */
package jsg.mobile.core.ui.views.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import jsg.mobile.R;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adaptation.UI_TextComponent;

public class EditBool extends CheckBox implements UI_TextComponent {

    protected Object obj_True;
    protected Object obj_False;

    protected CompoundButton.OnCheckedChangeListener lis_OnCheck;

    public EditBool(Context vr_Context) {
        super(vr_Context);
        c_Constructor();
    }

    public EditBool(Context vr_Context, AttributeSet vr_Attr) {
        super(vr_Context, vr_Attr);
        c_Constructor();
    }

    public EditBool(Context vr_Context, AttributeSet vr_Attr, int vr_StyleAttr) {
        super(vr_Context, vr_Attr, vr_StyleAttr);
        c_Constructor();
    }

    protected void c_Constructor() {

        this.obj_True = "J";
        this.obj_False = "N";

        setAsSwitch(false);

        // Registered on the parent because this class's own setOnCheckedChangeListener only stores
        // the callback; replacing this listener would stop both the focus notice and the
        // forwarding.
        super.setOnCheckedChangeListener((vr_Box, vl_Value) -> {
            if (getOnFocusChangeListener()!=null)
                getOnFocusChangeListener().onFocusChange(this,false);

            if (lis_OnCheck!=null)
                lis_OnCheck.onCheckedChanged(vr_Box,vl_Value);
        });
    }

    @Override
    public void setText(CharSequence vr_Str, BufferType type) {
        // The whole upper-cased text must match one token, so "yes" or "t" check the box while
        // "no" or "1" uncheck it. The default true value "J" is among the tokens and "N" is not.
        setChecked(Str.eatNull(vr_Str).toUpperCase().matches("J|Y|YES|JA|TRUE|T|W"));
        super.setText("",type);
    }

    public void setAsSwitch(boolean bln_SwitchMode) {
        setButtonDrawable(bln_SwitchMode ? R.drawable.ax_sel_switch_medium : R.drawable.ax_sel_checkbox_medium);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener lis_Listener) {
        this.lis_OnCheck = lis_Listener;
    }

    public void setReturnValue(Object obj_True, Object obj_False) {
        this.obj_True = obj_True;
        this.obj_False = obj_False;
    }

    @Override
    public CharSequence getText() {
        return Str.valueOf(isChecked() ? obj_True : obj_False);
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
