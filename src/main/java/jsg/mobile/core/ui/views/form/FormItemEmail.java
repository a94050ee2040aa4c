/*
 * A form item for e-mail addresses that uses a single-line EditString with an e-mail input type,
 * where Enter moves to the next field. Its editor-action listener consumes only events carrying
 * the Back key code and leaves every other action to the default handling.
 */
package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import jsg.mobile.core.ui.views.edit.EditString;

public class FormItemEmail extends FormItem<EditString> {
    public FormItemEmail(Context context) {
        super(context);
    }

    public FormItemEmail(Context context, int orientation) {
        super(context, orientation);
    }

    public FormItemEmail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormItemEmail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected EditString createContentView() {
        EditString edit = new EditString(getContext());

        edit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        edit.setSingleLine(true);
        edit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // When event is null, as with soft-keyboard actions, getKeyCode throws. The empty catch
        // then falls through to false, so the default next-field action still happens.
        edit.setOnEditorActionListener((v, actionId, event) -> {
            try {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                    return true;
            } catch (Exception e) {
            }

            return false;
        });

        return edit;
    }
}
