/*
 * A form item for decimal numbers that uses a single-line EditString. The input type asks for a
 * number keyboard with a decimal point but no sign flag. The editor selects all its text on focus,
 * so typing replaces the old value, and Enter moves on to the next field.
 */
package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import jsg.mobile.core.ui.views.edit.EditString;

public class FormItemDouble extends FormItem<EditString> {
    public FormItemDouble(Context context) {
        super(context);
    }

    public FormItemDouble(Context context, int orientation) {
        super(context, orientation);
    }

    public FormItemDouble(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected EditString createContentView() {
        EditString edit = new EditString(getContext());

        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edit.setSingleLine(true);
        edit.setSelectAllOnFocus(true);
        edit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Returning false leaves the action unhandled, so the platform's default for
        // IME_ACTION_NEXT moves focus onward.
        edit.setOnEditorActionListener((v, actionId, event)-> false);

        return edit;
    }
}
