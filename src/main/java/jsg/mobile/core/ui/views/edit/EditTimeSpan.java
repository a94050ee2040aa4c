/*
 * Field holding a time span, with a begin and an end, picked through chained date and time dialogs
 * and shown as text. setText is the only place the span is committed. It splits the text at " - ",
 * completes clock-only halves with a date, parses lng_Begin and lng_End, and rewrites the text in
 * the current Mode's layout. createOnClick builds the dialog chain for the Mode and keeps picks in
 * temporary fields until the last dialog calls setText.
 */
package jsg.mobile.core.ui.views.edit;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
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

public class EditTimeSpan extends EditText implements UI_TextComponent{

    /**
     * Selects both the dialog flow built by createOnClick and the text layout setText writes; the
     * constructor selects DTT.
     */
    public enum Mode{TT, DTT, DTDT}

    /**
     * A 0 in either field means no span; both are reset together whenever setText produces no
     * text.
     */
    protected long lng_Begin = 0, lng_End = 0;

    //temp values
    protected TimePickerDialog tpd_Begin, tpd_End;
    protected DatePickerDialog dpd_Day;
    /**
     * Picks are held here across the chained dialogs, so cancelling a dialog midway leaves
     * lng_Begin and lng_End unchanged.
     */
    protected long lng_Tmp_Begin, lng_Tmp_End, lng_Tmp_Day;

    protected Mode m_Mode;

    public EditTimeSpan(Context context){
        super(context);
        c_Constructor();
    }
    public EditTimeSpan(Context context, AttributeSet attrs){
        super(context, attrs);
        c_Constructor();
    }
    public EditTimeSpan(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        c_Constructor();
    }
    protected void c_Constructor(){
        setFocusable(false);
        setMode(Mode.DTT);

        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }
    @Override
    public void setText(CharSequence text, BufferType type){
        String str_Result = "";

        String str_Text = Str.valueOf(text);

        try{
            // Text without " - " gives a single element, so parts[1] throws; the handler below
            // then leaves the result empty and the span is cleared.
            String[] parts = Str.valueOf(text).split(" \\- ");

            String str_First = parts[0];
            String str_Second = parts[1];

            Long lng_Tmp = null;
            // A full date-time half is parsed, and the first such half supplies the date for
            // clock-only halves; a clock-only half seen before any full one takes today's date.
            // Example: a full date-time followed by a bare clock time puts the end on the
            // beginning's day, while a bare clock time followed by a full date-time puts the
            // beginning on today. Any other text becomes null.
            for(int i = 0; i < 2; i++){
                if(parts[i].matches("[0-9][0-9]\\.[0-9][0-9]\\.[0-9][0-9][0-9][0-9] [0-9][0-9]:[0-9][0-9]")){
                    lng_Tmp = lng_Tmp == null ? Dcx.parseDate(parts[i]) : lng_Tmp;
                }else if(parts[i].matches("[0-9][0-9]:[0-9][0-9]")){
                    parts[i] = Str.combine(Dcx.get("dd.MM.yyyy ", lng_Tmp == null ? System.currentTimeMillis() : lng_Tmp), parts[i]);
                }else{
                    parts[i] = null;
                }
            }

            if(parts[0] != null || parts[1] != null){
                lng_Begin = Dcx.parseDate(parts[0]);
                lng_End =  Dcx.parseDate(parts[1]);

                // TT and DTT rebuild the text from the parsed values, dropping the end's date, and
                // TT also drops the beginning's; DTDT keeps the input text as given.
                switch(m_Mode){
                    case TT:
                        str_Result = Str.combine(Dcx.get("HH:mm", lng_Begin), " - ", Dcx.get("HH:mm", lng_End));
                        break;

                    case DTT:
                        str_Result = Str.combine(Dcx.get("dd.MM.yyyy HH:mm", lng_Begin), " - ", Dcx.get("HH:mm", lng_End));
                        break;

                    case DTDT:
                        str_Result = str_Text;
                        break;
                }
            }
        }catch(Exception e){
            ExceptionHandler.handle(e);
        }

        // An empty result, from unmatched text or an exception, clears both ends so the span
        // matches the empty field.
        if(str_Result.isEmpty()){
            lng_Begin = 0;
            lng_End = 0;
        }

        super.setText(str_Result, type);
    }
    public EditTimeSpan setMode(Mode mode){
        m_Mode = mode;
        // The listener fixes its flow when it is built, so it is rebuilt on every mode change.
        setOnClickListener(createOnClick());
        return this;
    }
    public long getBeginning(){
        return lng_Begin;
    }
    public long getEnding(){
        return lng_End;
    }
    protected OnClickListener createOnClick(){
        OnClickListener onClick;

        switch(m_Mode){
            case TT:
                onClick = (v) -> {
                    // A begin of 0 means no span yet, so the day and both picker presets fall back
                    // to the current time.
                    lng_Tmp_Day = (lng_Begin == 0 ? System.currentTimeMillis() : lng_Begin);

                    lng_Tmp_Begin = lng_Begin;
                    lng_Tmp_End = lng_End;

                    int[] day_parts= Dcx.getDateParts(lng_Begin == 0 ? System.currentTimeMillis() : lng_Begin);

                    int[] begin_parts = Dcx.getDateParts(lng_Tmp_Begin == 0 ? System.currentTimeMillis() : lng_Tmp_Begin); //the date doesn't matter here, unless we change the standard date for clock
                    int[] end_parts = Dcx.getDateParts(lng_Tmp_End == 0 ? System.currentTimeMillis() : lng_Tmp_End); //the date doesn't matter here, unless we change the standard date for clock

                    // tpd_End is assigned below before tpd_Begin is shown, so it exists when this
                    // callback opens it. Both callbacks pass lng_Tmp_Day through Dcx.getDate and
                    // Dcx.getCombined together with the chosen clock time.
                    tpd_Begin = new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        String time = Str.csv(":", Ctx.fillPrefix(2, hourOfDay), Ctx.fillPrefix(2, minute));
                        lng_Tmp_Begin = Dcx.getCombined(Dcx.getDate(lng_Tmp_Day), time);

                        tpd_End.show();
                    }, begin_parts[3], begin_parts[4], true);

                    tpd_End = new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        String time = Str.csv(":", Ctx.fillPrefix(2, hourOfDay), Ctx.fillPrefix(2, minute));
                        lng_Tmp_End = Dcx.getCombined(Dcx.getDate(lng_Tmp_Day), time);

                        // The span is committed only here, as date-time and clock text that
                        // setText parses and then rewrites in the current Mode's layout.
                        setText(Str.combine(Dcx.get("dd.MM.yyyy HH:mm", lng_Tmp_Begin), " - ", Dcx.get("HH:mm", lng_Tmp_End)));
                        // Reports focus leaving after the last pick, so focus-loss handling runs
                        // on this non-focusable view.
                        onFocusChanged(false, View.FOCUS_DOWN, null);
                    }, end_parts[3], end_parts[4], true);

                    tpd_Begin.show();
                };
                break;

            case DTT:
                onClick = (v) -> {
                    lng_Tmp_Begin = lng_Begin;
                    lng_Tmp_End = lng_End;

                    int[] day_parts= Dcx.getDateParts(lng_Begin == 0 ? System.currentTimeMillis() : lng_Begin);

                    int[] begin_parts = Dcx.getDateParts(lng_Tmp_Begin == 0 ? System.currentTimeMillis() : lng_Tmp_Begin); //the date doesn't matter here, unless we change the standard date for clock
                    int[] end_parts = Dcx.getDateParts(lng_Tmp_End == 0 ? System.currentTimeMillis() : lng_Tmp_End); //the date doesn't matter here, unless we change the standard date for clock

                    tpd_Begin = new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        String time = Str.csv(":", Ctx.fillPrefix(2, hourOfDay), Ctx.fillPrefix(2, minute));
                        lng_Tmp_Begin = Dcx.getCombined(Dcx.getDate(lng_Tmp_Day), time);

                        tpd_End.show();
                    }, begin_parts[3], begin_parts[4], true);

                    tpd_End = new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                        String time = Str.csv(":", Ctx.fillPrefix(2, hourOfDay), Ctx.fillPrefix(2, minute));
                        lng_Tmp_End = Dcx.getCombined(Dcx.getDate(lng_Tmp_Day), time);

                        setText(Str.combine(Dcx.get("dd.MM.yyyy HH:mm", lng_Tmp_Begin), " - ", Dcx.get("HH:mm", lng_Tmp_End)));
                        onFocusChanged(false, View.FOCUS_DOWN, null);
                    }, end_parts[3], end_parts[4], true);

                    // In this flow the date picker runs first and its callback opens the begin
                    // picker. Adding 1 to the dialog's 0-based month builds the dd.MM.yyyy text
                    // given to Dcx.parseDate.
                    dpd_Day = new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) -> {
                        String date = Str.csv(".", Ctx.fillPrefix(2, dayOfMonth), Ctx.fillPrefix(2, month + 1), year);
                        lng_Tmp_Day = Dcx.parseDate(date);

                        tpd_Begin.show();
                    }, day_parts[0], day_parts[1], day_parts[2]);

                    dpd_Day.show();
                };
                break;
            case DTDT:
                // This mode has no picker flow; its text can still be set through setText.
                onClick = (v) ->{
                };
                break;
            default:
                onClick = (v) -> {};
        }

        return onClick;
    }


    /**
     * Watchers are discarded, so no TextWatcher reports changes to the span.
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher){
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
