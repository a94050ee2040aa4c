package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.core.ui.views.edit.EditTime;

/**
 * This element shows time-input.
 *
 */
public class FormItemTime
    extends FormItem<EditTime> {
    /**
     * This element shows time-input.
     *
     * @param ctx Context
     */
    public FormItemTime(Context ctx) {
        super(ctx);
    }

    /**
     * This element shows time-input.
     *
     * @param ctx   Context
     * @param style Style {@see android.util.R.styleable}
     */
    public FormItemTime(Context ctx, int style) {
        super(ctx, style);
    }

    /**
     * This element shows time-input.
     *
     * @param ctx       Context
     * @param atsAttr   {@see android.util.AttributeSet}
     */
    public FormItemTime(Context ctx, AttributeSet atsAttr) {
        super(ctx, atsAttr);
    }

    /**
     * This element shows time-input.
     *
     * @param ctx       Context
     * @param atsAttr   {@see android.util.AttributeSet}
     * @param style     Style {@see android.util.R.styleable}
     */
    public FormItemTime(
        Context ctx, AttributeSet atsAttr, int style) {
        super(ctx, atsAttr, style);
    }

    /**
     * Create the {@see EditTime} used as input
     *
     * @return View
     */
    @Override
    protected EditTime createContentView() {
        // The time parsing and the picker both live in EditTime, so this item only chooses the
        // view.
        return new EditTime(getContext());
    }
}
