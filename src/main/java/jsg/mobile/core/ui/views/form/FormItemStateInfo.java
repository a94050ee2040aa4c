package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.core.ui.views.edit.EditChoose;

/**
 * This element shows binary-information statement (e.g. yes/no,check/uncheck).
 */
public class FormItemStateInfo
    extends FormItem<EditChoose> {
    /**
     * This element shows binary-information statement (e.g. yes/no,check/uncheck).
     *
     * @param ctx Context
     */
    public FormItemStateInfo(Context ctx) {
        super(ctx);
    }

    /**
     * This element shows binary-information statement (e.g. yes/no,check/uncheck).
     *
     * @param ctx   Context
     * @param style Style {@see android.util.R.styleable}
     */
    public FormItemStateInfo(Context ctx, int style) {
        super(ctx, style);
    }

    /**
     * This element shows binary-information statement (e.g. yes/no,check/uncheck).
     *
     * @param ctx       Context
     * @param atsAttr   {@see android.util.AttributeSet}
     */
    public FormItemStateInfo(Context ctx, AttributeSet atsAttr) {
        super(ctx, atsAttr);
    }

    /**
     * This element shows binary-information statement (e.g. yes/no,check/uncheck).
     *
     * @param ctx       Context
     * @param atsAttr   {@see android.util.AttributeSet}
     * @param style     Style {@see android.util.R.styleable}
     */
    public FormItemStateInfo(
        Context ctx, AttributeSet atsAttr, int style) {
        super(ctx, atsAttr, style);
    }

    /**
     * Create the {@see EditChoose} used as input
     *
     * @return View
     */
    protected EditChoose createContentView() {
        // A new EditChoose is created per item, and the binary state handling lives in that view.
        return new EditChoose(getContext());
    }
}
