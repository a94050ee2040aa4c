/*
 * Clock-time field filled through a 24-hour TimePickerDialog instead of typing. A tap parses the
 * current text to preset the picker. The chosen hour and minute go through setText, which parses
 * them into lng_Value and shows Dcx.getClock's form, and getTime returns that parsed value.
 */
package jsg.mobile.core.ui.views.edit;

import android.app.TimePickerDialog;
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

public class EditTime extends EditText implements UI_TextComponent{

    protected long lng_Value;

    public EditTime(Context context){
        super(context);
        c_Constructor();
    }
    public EditTime(Context context, AttributeSet attrs){
        super(context, attrs);
        c_Constructor();
    }
    public EditTime(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        c_Constructor();
    }
    protected <T extends TextView> void c_Constructor(){
        // Not focusable, so a tap opens the picker rather than the keyboard.
        setFocusable(false);

        setOnClickListener((v) -> {
            // An empty field, or text parsing to 0, presets the picker to the current time;
            // parts[3] and parts[4] become its initial hour and minute.
            long time = getText().toString().isEmpty() ? 0 : Dcx.parseTime(getText());
            int[] parts = Dcx.getDateParts(time == 0 ? System.currentTimeMillis() : time);
            TimePickerDialog dialog = new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                setText(Str.csv(":", Ctx.fillPrefix(2, hourOfDay), Ctx.fillPrefix(2, minute)));
                // Reports focus leaving after a pick, so focus-loss handling still runs on this
                // non-focusable view.
                onFocusChanged(false, View.FOCUS_DOWN, null);
            }, parts[3], parts[4], true);
            dialog.show();
        });

        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }
    @Override
    public void setText(CharSequence text, BufferType type){
        try{
            // A value of 0 stands for no time and shows as empty text. Any parse or formatting
            // failure is handled the same way.
            long lng_Time = Str.eatNull(text).isEmpty() ? 0 : Dcx.parseTime(text);

            lng_Value = lng_Time;

            String str_Clock = Dcx.getClock(lng_Time);

            super.setText(lng_Value == 0 ? "" : str_Clock, type);
        }catch(Exception e){
            ExceptionHandler.handle(e);

            lng_Value = 0;

            super.setText("", type);
        }
    }
    @Override
    public Editable getText(){
        return super.getText();
    }
    /**
     * Watchers passed here are discarded, so no TextWatcher hears about this field's changes.
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher){
    }

    public long getTime(){
        return lng_Value;
    }








    @Override
    public TextView uic_getTextViewInstance(){
        return this;
    }

    @Override
    public View uic_getView(){
        return this;
    }

}
