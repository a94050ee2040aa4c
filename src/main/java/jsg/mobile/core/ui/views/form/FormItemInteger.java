/*
 * A form item for signed whole numbers that uses a single-line EditString with a numeric keyboard
 * that allows a minus sign. The editor selects all its text on focus, so typing replaces the old
 * value, and Enter moves on to the next field.
 */
package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import jsg.mobile.core.ui.views.edit.EditString;

public class FormItemInteger extends FormItem<EditString> {
    public FormItemInteger(Context context) {
        super(context);
    }

    public FormItemInteger(Context context, int orientation) {
        super(context, orientation);
    }

    public FormItemInteger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected EditString createContentView() {
        EditString edit = new EditString(getContext());

        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        edit.setSingleLine(true);
        edit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        edit.setSelectAllOnFocus(true);
        // Returning false leaves the action unhandled, so the default handling for IME_ACTION_NEXT
        // moves focus.
        edit.setOnEditorActionListener((v, actionId, event)-> false);

        return edit;
    }
}
