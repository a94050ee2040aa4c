package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.core.ui.views.edit.EditTimeSpan;

/**
 * This element shows time-span-input.
 *
 */
public class FormItemTimeSpan
    extends FormItem<EditTimeSpan> {
    /**
     * This element shows time-span-input.
     *
     * @param ctx Context
     */
    public FormItemTimeSpan(Context ctx) {
        super(ctx);
    }

    /**
     * This element shows time-span-input.
     *
     * @param ctx   Context
     * @param style Style {@see android.util.R.styleable}
     */
    public FormItemTimeSpan(Context ctx, int style) {
        super(ctx, style);
    }

    /**
     * This element shows time-span-input.
     *
     * @param ctx       Context
     * @param atsAttr   {@see android.util.AttributeSet}
     */
    public FormItemTimeSpan(Context ctx, AttributeSet atsAttr) {
        super(ctx, atsAttr);
    }

    /**
     * This element shows time-span-input.
     *
     * @param ctx       Context
     * @param atsAttr   {@see android.util.AttributeSet}
     * @param style     Style {@see android.util.R.styleable}
     */
    public FormItemTimeSpan(
        Context ctx, AttributeSet atsAttr, int style) {
        super(ctx, atsAttr, style);
    }

    /**
     * Create the {@see EditTimeSpan} used as input
     *
     * @return View
     */
    @Override
    protected EditTimeSpan createContentView() {
        // The span input and its value format come from EditTimeSpan, so this item only chooses
        // the view.
        return new EditTimeSpan(getContext());
    }
}
