/*
 * A standard MultiAutoCompleteTextView exposed through UI_TextComponent, with every constructor
 * forwarding unchanged to the parent. Both accessors return the view itself, so tokenizer and
 * adapter setup stay with the caller.
 */
package jsg.mobile.core.ui.views.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import jsg.mobile.core.ui.adaptation.UI_TextComponent;

public class EditMultiAutoCompleteTextView extends MultiAutoCompleteTextView implements UI_TextComponent {

    public EditMultiAutoCompleteTextView(Context context) {
        super(context);
    }

    public EditMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Text reads and writes through the interface act directly on this view's own text.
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
