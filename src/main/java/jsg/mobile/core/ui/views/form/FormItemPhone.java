package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import jsg.mobile.core.ui.views.edit.EditString;

/**
 * This element shows phone number-input.
 */
public class FormItemPhone
    extends FormItem<EditString> {
    /**
     * This element shows phone number-input.
     *
     * @param ctx Context
     */
    public FormItemPhone(Context ctx) {
        super(ctx);
    }

    /**
     * This element shows phone number-input.
     *
     * @param ctx   Context
     * @param style Style {@see android.util.R.styleable}
     */
    public FormItemPhone(Context ctx, int style) {
        super(ctx, style);
    }

    /**
     * This element shows phone number-input.
     *
     * @param ctx       Context
     * @param atsAttr   {@see android.util.AttributeSet}
     */
    public FormItemPhone(Context ctx, AttributeSet atsAttr) {
        super(ctx, atsAttr);
    }

    /**
     * This element shows phone number-input.
     *
     * @param ctx       Context
     * @param atsAttr   {@see android.util.AttributeSet}
     * @param style     Style {@see android.util.R.styleable}
     */
    public FormItemPhone(
        Context ctx, AttributeSet atsAttr, int style) {
        super(ctx, atsAttr, style);
    }

    /**
     * Create the {@see android.widget.TextView} used as input
     *
     * @return View
     */
    @Override
    protected EditString createContentView() {
        EditString ets_Phone = new EditString(getContext());

        ets_Phone.setInputType(InputType.TYPE_CLASS_PHONE);

        // Single line together with IME_ACTION_NEXT makes the keyboard's action key move to the
        // next field instead of inserting a line break.
        ets_Phone.setSingleLine(true);

        ets_Phone.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // The key event is null for IME actions, so getKeyCode throws and the catch returns false,
        // which leaves the default action to move focus. Only a real BACK key event is consumed
        // here.
        ets_Phone.setOnEditorActionListener((_tev_View, _int_Action, _evt_KeyEvent) -> {
            try {
                switch (_evt_KeyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                    default:
                        return false;
                }
            } catch (Exception e) {
                return false;
            }
        });

        return ets_Phone;
    }
}
