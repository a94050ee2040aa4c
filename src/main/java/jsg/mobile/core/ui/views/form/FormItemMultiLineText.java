package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This element shows a multi-line text-input.
 */
public class FormItemMultiLineText
    extends FormItemMultiAutoComplete {
    /**
     * This element shows a multi-line text-input.
     *
     * @param ctx Context
     */
    public FormItemMultiLineText(Context ctx) {
        super(ctx);
    }

    /**
     * This element shows a multi-line text-input.
     *
     * @param ctx   Context
     * @param style Style {@see android.util.R.styleable}
     */
    public FormItemMultiLineText(Context ctx, int style) {
        super(ctx, style);
    }

    /**
     * This element shows a multi-line text-input.
     *
     * @param ctx       Context
     * @param atsAttr   {@see android.util.AttributeSet}
     */
    public FormItemMultiLineText(Context ctx, AttributeSet atsAttr) {
        super(ctx, atsAttr);
    }

    /**
     * This element shows a multi-line text-input.
     *
     * @param ctx       Context
     * @param atsAttr   {@see android.util.AttributeSet}
     * @param style     Style {@see android.util.R.styleable}
     */
    public FormItemMultiLineText(
        Context ctx, AttributeSet atsAttr, int style) {
        super(ctx, atsAttr, style);
    }
}
