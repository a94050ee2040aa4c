/*
 * A plain TextView that joins the UI_TextComponent family without changing any TextView behaviour.
 * Both accessors return the view itself, so text calls and layout placement act on the same
 * object.
 */
package jsg.mobile.core.ui.views.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import jsg.mobile.core.ui.adaptation.UI_TextComponent;

public class EditDisplay extends TextView implements UI_TextComponent {

    public EditDisplay(Context context) {
        super(context);
    }

    public EditDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditDisplay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditDisplay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Lets generic form code read and write this display like the editable fields.
     */
    @Override
    public TextView uic_getTextViewInstance() {
        return this;
    }

    @Override
    public View uic_getView() {
        return this;
    }
}
