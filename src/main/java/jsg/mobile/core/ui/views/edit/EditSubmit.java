/*
 * Single-line text field whose keyboard shows a search action; pressing it hands the current text
 * to the registered OnSubmitAction. c_Constructor configures the input and installs the
 * editor-action listener, and the listener reads the callback set through setOnSubmitAction at the
 * moment of the press.
 */
package jsg.mobile.core.ui.views.edit;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import jsg.mobile.core.ui.adaptation.UI_TextComponent;

public class EditSubmit extends EditText implements UI_TextComponent{

    protected OnSubmitAction osa_OnSubmit;

    public EditSubmit(Context context){
        super(context);
        c_Constructor();
    }
    public EditSubmit(Context context, AttributeSet attrs){
        super(context, attrs);
        c_Constructor();
    }
    public EditSubmit(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        c_Constructor();
    }
    protected void c_Constructor(){
        setInputType(InputType.TYPE_CLASS_TEXT);
        setSingleLine(true);
        // The listener below matches IME_ACTION_SEARCH, so changing this action means changing
        // that check too.
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        setOnEditorActionListener(new OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
                // Other actions are ignored, and a press with no action set does nothing.
                // Returning false leaves the action unconsumed, so the platform's default handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if(osa_OnSubmit != null)
                        osa_OnSubmit.onSubmit(getText().toString());
                }
                return false;
            }
        });
    }
    public EditSubmit setOnSubmitAction(OnSubmitAction action){
        osa_OnSubmit = action;
        return this;
    }

    public interface OnSubmitAction{
        /**
         * Executed when the submit key got pressed on the keyboard.
         * @param value The Edit value.
         */
        void onSubmit(String value);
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
