/*
 * A form item that shows its value through an EditDisplay editor and adds no behaviour of its own.
 */
package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.core.ui.views.edit.EditDisplay;

public class FormItemDisplay extends FormItem<EditDisplay> {
    public FormItemDisplay(Context context) {
        super(context);
    }

    public FormItemDisplay(Context context, int orientation) {
        super(context, orientation);
    }

    public FormItemDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected EditDisplay createContentView() {
        return new EditDisplay(getContext());
    }
}
