/*
 * Tap-to-cycle text view that steps through an ordered list of options, each with an icon, a value
 * and a label. addOption stores each State in list_States by index and in hmp_StateMap by label
 * text. A click calls nextState, and setState notifies lis_OnStateChanged and then goes through
 * setText, which resolves the text to a State, sets int_CurrentState, draws its icon and shows its
 * label. getText reports the current State's value rather than the shown text.
 */
package jsg.mobile.core.ui.views.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.basics.adt.Var;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adaptation.UI_TextComponent;

public class EditState extends TextView implements UI_TextComponent{

    public static final int POSITION_START = 0, POSITION_TOP = 1, POSITION_END = 2, POSITION_BOTTOM = 3;

    protected HashMap<String, State> hmp_StateMap;
    protected List<State> list_States;
    protected OnStateChanged lis_OnStateChanged;
    /**
     * int_CurrentState of -1 means no state has been chosen yet; otherwise it is an index into
     * list_States.
     */
    protected int int_CurrentState, int_IconPosition = POSITION_TOP;

    public EditState(Context context){
        super(context);
        c_Constructor();
    }
    public EditState(Context context, AttributeSet attrs){
        super(context, attrs);
        c_Constructor();
    }
    public EditState(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        c_Constructor();
    }
    protected void c_Constructor(){
        int_CurrentState = -1;
        hmp_StateMap = new HashMap<>();
        list_States = new ArrayList<>();

        RTTextBits.applyStyle(18, this);
        setGravity(Gravity.CENTER);

        setOnClickListener((v) ->{
            nextState();
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type){
        // The superclass constructor runs before c_Constructor, so text can arrive while the
        // collections are still null, and such text is dropped. Text matching no label falls back
        // to the first option, and with no options nothing changes.
        if(hmp_StateMap != null){
            State state = hmp_StateMap.get(Str.valueOf(text));
            Drawable drw;

            if(state == null && (list_States != null && list_States.size() > 0))
                state = list_States.get(0);
            if(state != null){
                int_CurrentState = state.getIndex();

                // An Integer icon is loaded as a drawable resource id, a Drawable is used as is,
                // and any other type gives no icon.
                if(state.getIcon() != null)
                    if(state.getIcon() instanceof Integer)
                        drw = getContext().getResources().getDrawable(((Integer) state.getIcon()));
                    else if(state.getIcon() instanceof Drawable)
                        drw = (Drawable)state.getIcon();
                    else
                        drw = null;
                else
                    drw = null;

                // Only the slot chosen by int_IconPosition gets the drawable. The other three are
                // cleared, which removes an icon left from an earlier position.
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                        int_IconPosition == POSITION_START ? drw : null,
                        int_IconPosition == POSITION_TOP ? drw : null,
                        int_IconPosition == POSITION_END ? drw : null,
                        int_IconPosition == POSITION_BOTTOM ? drw : null
                );

                super.setText(Str.valueOf(state.getLabel()), type);
            }

        }
    }
    @Override
    public CharSequence getText(){
        // Returns null, not an empty string, when there are no options or none is selected.
        return list_States.size() > 0 && int_CurrentState > -1 ? Str.valueOf(list_States.get(int_CurrentState).getValue()) : null;
    }

    public EditState setIconPostion(int pos){
        // Unknown positions fall back to the top; the drawable only moves on the next setText.
        if(pos == POSITION_START || pos == POSITION_TOP || pos == POSITION_END || pos == POSITION_BOTTOM)
            int_IconPosition = pos;
        else
            int_IconPosition = POSITION_TOP;
        return this;
    }
    public EditState addOption(Object obj_Icon, Object obj_Value, Object obj_Label){
        // The index is the list size before adding, so it equals the State's position in
        // list_States. A repeated label overwrites the map entry, so setText finds the later
        // option while the list keeps both.
        State state = new State(list_States.size(), obj_Icon, obj_Value, obj_Label);
        hmp_StateMap.put(Str.valueOf(obj_Label), state);
        list_States.add(state);
        return this;
    }
    public EditState nextState(){
        if(list_States.isEmpty())
            return this;
        // Wraps around: with three options, index 2 goes to 0, and -1 (nothing selected) also goes
        // to 0.
        return setState(int_CurrentState + 1 == list_States.size() ? 0 : int_CurrentState + 1);
    }
    public EditState setState(int index){
        // An index outside list_States throws from List.get. The listener fires before the text
        // changes and only when the index differs, so re-applying the current state is silent.
        Object obj = list_States.get(index).getValue();

        if(index != int_CurrentState)
            if(lis_OnStateChanged != null)
                lis_OnStateChanged.change(this, obj);

        // State hands value and label to Var swapped, so getValue() holds addOption's obj_Label,
        // which is the key setText looks up.
        setText(Str.valueOf(obj));
        return this;
    }
    public EditState setOnStateChange(OnStateChanged onStateChanged){
        lis_OnStateChanged = onStateChanged;
        return this;
    }





    protected class State extends Var<Object>{
        protected int int_Index;
        protected Object obj_Icon;
        public State(int index, Object icon, Object value, Object label){
            super(value, label);
            int_Index = index;
            obj_Icon = icon;
        }
        public int getIndex(){
            return int_Index;
        }
        public Object getIcon(){
            return obj_Icon;
        }

    }


    public interface OnStateChanged{
        /**
         * Called when current state of the view changed.
         * @param edt_State The instance of the view where the state changed.
         * @param obj_Value The value/state of the view.
         */
        void change(EditState edt_State, Object obj_Value);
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
