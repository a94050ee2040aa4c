/*
 * Both UI_TextComponent accessors hand back the view itself, and all editing behaviour comes
 * unchanged from EditText.
 */
package jsg.mobile.core.ui.views.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import jsg.mobile.core.ui.adaptation.UI_TextComponent;

/**
 * Simple EditText not doing anything but implementing UI_TextComponent.
 */
public class EditString extends EditText implements UI_TextComponent {

    public EditString(Context context){
        super(context);
    }

    public EditString(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public EditString(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    /**
     * A caller holding only a UI_TextComponent gets this same instance back and can use it
     * directly as a TextView.
     */
    @Override
    public TextView uic_getTextViewInstance(){
        return this;
    }

    @Override
    public View uic_getView(){
        return this;
    }

}
