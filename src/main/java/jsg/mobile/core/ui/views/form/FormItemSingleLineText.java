package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import jsg.mobile.core.ui.views.edit.EditString;

/**
 * This element will show a single-line text input.
 */
public class FormItemSingleLineText
    extends FormItem<EditString> {

    /**
     * This element will show a single-line text input.
    *
    * @param ctx Context
    */
    public FormItemSingleLineText(Context ctx) {
        super(ctx);
    }

    /**
     * This element will show a single-line text input.
     *
     * @param ctx   Context
     * @param style Style {@see android.util.R.styleable}
     */
    public FormItemSingleLineText(Context ctx, int style) {
        super(ctx, style);
    }

    /**
     * This element will show a single-line text input.
     *
     * @param ctx       Context
     * @param atsAttr   {@see android.util.AttributeSet}
     */
    public FormItemSingleLineText(Context ctx, AttributeSet atsAttr) {
        super(ctx, atsAttr);
    }

    /**
     * This element will show a single-line text input.
     *
     * @param ctx       Context
     * @param atsAttr   {@see android.util.AttributeSet}
     * @param style     Style {@see android.util.R.styleable}
     */
    public FormItemSingleLineText(
        Context ctx, AttributeSet atsAttr, int style) {
        super(ctx, atsAttr, style);
    }


    /**
     * Create the {@see android.widget.TextView} used as input
     *
     * @return View
     */
    protected EditString createContentView() {
        EditString ets_Text = new EditString(getContext());

        ets_Text.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);

        // XOR toggles the two multi-line flags. They are not present in the type set above, so
        // they are switched on, which lets the keyboard show multi-line behaviour. This call
        // changes only the raw type, not the transformation.
        ets_Text.setRawInputType(ets_Text.getInputType()
            ^ InputType.TYPE_TEXT_FLAG_MULTI_LINE
            ^ InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);

        ets_Text.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        ets_Text.setOnEditorActionListener(
            (_tev_View, _int_EditorInfo, _evt_Event) -> {
            try {
                // The key event is null for IME actions, so the catch returns false and the
                // default NEXT handling takes over.
                switch (_evt_Event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                    case KeyEvent.KEYCODE_ENTER:
                        // On ENTER, focus moves to the next view below. If there is none, the
                        // keyboard is hidden, so ENTER never ends up in the text.
                        View vie_NextView = ets_Text.focusSearch(View.FOCUS_DOWN);

                        if (vie_NextView != null) {
                            vie_NextView.requestFocus();
                        } else {
                            ((InputMethodManager)
                                getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(
                                    ets_Text.getWindowToken(),0);
                        }
                        return true;
                    default:
                        return false;
                }
            } catch (Exception e) {
                return false;
            }
        });

        return ets_Text;
    }
}
