/*
 * A form item whose editor is an EditBool. When the editor is created, it is given the two static
 * objects Value_True and Value_False as its return values. Because the fields are static and not
 * final, reassigning them changes only the editors created after that assignment.
 */
package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.core.ui.views.edit.EditBool;

public class FormItemCheckbox extends FormItem<EditBool> {
    public static Object Value_True = "J";
    public static Object Value_False = "N";

    public FormItemCheckbox(Context context) {
        super(context);
    }

    public FormItemCheckbox(Context context, int orientation) {
        super(context, orientation);
    }

    public FormItemCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormItemCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void c_Constructor() {
        // Only delegates to the parent setup, so the checkbox adds no state of its own.
        super.c_Constructor();
    }

    @Override
    protected EditBool createContentView() {
        EditBool editBool = new EditBool(getContext());
        editBool.setReturnValue(Value_True, Value_False);
        return editBool;
    }
}
