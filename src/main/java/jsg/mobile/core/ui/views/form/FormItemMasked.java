/*
 * A form item whose editor is an EditPassword, so the value is shown masked. The masking is
 * switched back on after every setText call, because applying a text appearance turns it off.
 */
package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.core.ui.views.edit.EditPassword;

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

    /**
     * The text style turns the editor's single line off, which drops the mask, so it is set again.
     */
    @Override
    public <F extends FormItem> F setText(int bit_appearance, String p_text) {
        // The parent's return value is kept so that the chained type F still reaches the caller.
        F item = super.setText(bit_appearance, p_text);
        tm_Value.setMasked(true);
        return item;
    }

    @Override
    protected EditPassword createContentView() {
        return new EditPassword(getContext());
    }
}
