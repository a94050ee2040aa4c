package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.core.ui.views.edit.EditPassword;

/**
 * Form item whose content is a password editor, so the entered text is masked.
 */
public class FormItemMasked extends FormItem<EditPassword> {
    public FormItemMasked(Context context) {
        super(context);
    }

    public FormItemMasked(Context context, int orientation) {
        super(context, orientation);
    }

    public FormItemMasked(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormItemMasked(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected EditPassword createContentView() {
        return new EditPassword(getContext());
    }
}
