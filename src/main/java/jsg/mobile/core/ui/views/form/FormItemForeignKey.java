/*
 * A form item that holds a reference to another Entity through an EditEntity editor. When the
 * chosen entity changes, its text goes to the set-value field handler and the item validates. The
 * title shows a maximize icon while a value is present, and clicking the title hands the value to
 * the OnOpenReference listener. setEntity replaces any validation callback with an empty one, so a
 * custom callback has to be set after setEntity.
 */
package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.VarView;
import jsg.mobile.core.ui.views.edit.EditEntity;

public class FormItemForeignKey extends FormItem<EditEntity> {
    /**
     * Null until setOnOpenReference is called; while it is null, title clicks do nothing.
     */
    protected OnOpenReference oor_OpenReference = null;

    public FormItemForeignKey(Context context) {
        super(context);
    }

    public FormItemForeignKey(Context context, int orientation) {
        super(context, orientation);
    }

    public FormItemForeignKey(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormItemForeignKey(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void c_Constructor() {
        super.c_Constructor();
    }

    @Override
    protected EditEntity createContentView() {
        EditEntity editEntity = new EditEntity(getContext());

        editEntity.setOnChangeValue((edit, valueChanged) -> {
            if (valueChanged) {
                // This needs getFieldHandlerSetValue() to be non-null whenever a changed value
                // arrives. The field argument is passed as an empty string.
                getFieldHandlerSetValue().handle(this, getEntity(), "", edit.getText());
                validateValue();
            }

            // This runs on every change, changed or not, so the icon always tracks whether a value
            // is present.
            getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, edit.getValue() != null ? R.drawable.ex_maximize_small : 0, 0);
        });

        return editEntity;
    }

    @Override
    public <F extends FormItem> F setEntity(Entity entity, FieldHandler fieldHandlerGetValue, FieldHandler fieldHandlerSetValue, boolean bln_IsReadWrite) {
        super.setEntity(entity, fieldHandlerGetValue, fieldHandlerSetValue, bln_IsReadWrite);

        // Runs after the parent's setup, so any validation callback set earlier is replaced.
        setOnValidateValue(value -> {});

        return (F) this;
    }

    public <F extends FormItemForeignKey> F setOnSearch(EditEntity.OnSearchListener onSearch) {
        getInputView().setOnSearchListener(onSearch);

        return (F) this;
    }

    public <F extends FormItemForeignKey> F setViewFetcher(BasicViewAdapter.ViewFetcher<Entity, VarView<Entity>> viewFetcher) {
        getInputView().setViewFetcher(viewFetcher);

        return (F) this;
    }

    public <F extends FormItemForeignKey> F setOnDisplayValue(EditEntity.OnDisplayValue onDisplayValue) {
        getInputView().setOnDisplayValue(onDisplayValue);

        return (F) this;
    }

    public <F extends FormItemForeignKey> F setOnOpenReference(OnOpenReference onOpenReference) {
        this.oor_OpenReference = onOpenReference;

        // The click handler reads the listener through the getter at click time, so a later call
        // with a different listener takes effect. A click is ignored while no entity is chosen.
        getTitleTextView().setOnClickListener(event -> {
            if (getInputView().getValue() != null && getOnOpenReferenceListener() != null)
                getOnOpenReferenceListener().open(getInputView().getValue());
        });

        return (F) this;
    }

    public OnOpenReference getOnOpenReferenceListener() {
        return oor_OpenReference;
    }

    public interface OnOpenReference {
        void open(Entity entity);
    }
}
