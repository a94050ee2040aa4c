/*
 * A form item whose editor is an EditDate, created with the SQL date format switched on.
 * setSQLDateFormat switches that format on the existing editor and returns the item for chaining.
 */
package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.core.ui.views.edit.EditDate;

public class FormItemDate extends FormItem<EditDate> {
    public FormItemDate(Context context) {
        super(context);
    }

    public FormItemDate(Context context, int orientation) {
        super(context, orientation);
    }

    public FormItemDate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormItemDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected EditDate createContentView() {
        // SQL format is the default, so callers only call setSQLDateFormat(false) to get the other
        // format.
        return new EditDate(getContext()).setSQLDateAsFormat(true);
    }

    public <F extends FormItemDate> F setSQLDateFormat(boolean sqlFormat) {
        getInputView().setSQLDateAsFormat(sqlFormat);

        return (F) this;
    }
}
