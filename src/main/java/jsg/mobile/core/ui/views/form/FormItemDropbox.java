/*
 * A form item around an EditDropDown editor. Option lists and the coded flag are passed straight
 * to the editor. Picking an item closes the list and, on a later pass of the UI loop, clears focus
 * and validates. restoreValue writes getText() back into the editor.
 */
package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.basics.adt.Var;
import jsg.mobile.core.ui.views.edit.EditDropDown;

public class FormItemDropbox extends FormItem<EditDropDown> {
    protected HashMap<String, String> hmp_Keys;
    protected HashMap<String, Object> hmp_Options;
    protected boolean bln_Coded = false;
    protected Var<?>[] vr_Options;

    public FormItemDropbox(Context context) {
        super(context);
    }

    public FormItemDropbox(Context context, int orientation) {
        super(context, orientation);
    }

    public FormItemDropbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected EditDropDown createContentView() {
        EditDropDown dropDown = new EditDropDown(getContext());

        dropDown.setOnItemClickListener((parent, view, position, id) -> {
            // beginSelection and endSelection bracket the whole pick, including the posted step.
            dropDown.beginSelection();
            dropDown.dismissDropDown();

            // Posting defers clearing focus and validating until the click has been fully handled.
            // The finally block ends the selection even if validation throws.
            dropDown.post(() -> {
                try {
                    dropDown.clearFocus();
                    validateValue();
                } finally {
                    dropDown.endSelection();
                }
            });
        });

        return dropDown;
    }

    public <F extends FormItemDropbox> F setCoded(boolean coded) {
        getInputView().setCoded(coded);

        return (F) this;
    }

    public <F extends FormItemDropbox> F setOptions(String... coded_Options) {
        getInputView().setOptions(coded_Options);

        return (F) this;
    }

    public <F extends FormItemDropbox> F setOptions(List<Var<?>> options) {
        getInputView().setOptions(options);

        return (F) this;
    }

    public <F extends FormItemDropbox> F setOptions(Var<?>... options) {
        getInputView().setOptions(options);

        return (F) this;
    }

    public void showAll() {
        getInputView().showDropDown();
    }

    /**
     * Overwrites whatever is in the editor with the text from getText().
     */
    public void restoreValue() {
        getInputView().setText(getText());
    }
}
