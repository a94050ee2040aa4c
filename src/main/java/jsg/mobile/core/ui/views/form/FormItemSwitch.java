package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.core.ui.views.edit.EditState;

/**
 * This element shows a value-switch.
 * i.e. yes/no, on/off.
 */
public class FormItemSwitch
    extends FormItem<EditState> {
    /**
     * This element shows a value-switch.
     * i.e. yes/no, on/off.
     *
     * @param ctx Context
     */
    public FormItemSwitch(Context ctx) {
        super(ctx);
    }

    /**
     * This element shows a value-switch.
     * i.e. yes/no, on/off.
     *
     * @param ctx   Context
     * @param style Style {@see android.util.R.styleable}
     */
    public FormItemSwitch(Context ctx, int style) {
        super(ctx, style);
    }

    /**
     * This element shows a value-switch.
     * i.e. yes/no, on/off.
     *
     * @param ctx       Context
     * @param atsAttr   {@see android.util.AttributeSet}
     */
    public FormItemSwitch(Context ctx, AttributeSet atsAttr) {
        super(ctx, atsAttr);
    }

    /**
     * This element shows a value-switch.
     * i.e. yes/no, on/off.
     *
     * @param ctx       Context
     * @param atsAttr   {@see android.util.AttributeSet}
     * @param style     Style {@see android.util.R.styleable}
     */
    public FormItemSwitch(
        Context ctx, AttributeSet atsAttr, int style) {
        super(ctx, atsAttr, style);
    }

    /**
     * Create the {@see EditState} used as input
     *
     * @return View
     */
    @Override
    protected EditState createContentView() {
        EditState ets_State = new EditState(getContext());

        // The icon is placed at position 0 of the state view.
        ets_State.setIconPostion(0);

        // Every state change validates at once, so listeners see each toggle without any commit
        // step.
        ets_State.setOnStateChange((_int_State, _obj_Value) -> validateValue());

        return ets_State;
    }

    /**
     * Adds a new option to the EditState.
     *
     * @param _obj_Value        The value
     * @param _obj_ShowValue    The value to show
     * @param _obj_Icon         The icon
     *
     * @return F extends FormItemSwitch
     */
    public <F extends FormItemSwitch>
    F addOption(
        final Object _obj_Value,
        final Object _obj_ShowValue,
        final Object _obj_Icon) {
        // Options are passed through as given, and their order and duplicates are handled by
        // EditState.
        getInputView().addOption(_obj_Value, _obj_ShowValue, _obj_Icon);

        return (F) this;
    }
}
