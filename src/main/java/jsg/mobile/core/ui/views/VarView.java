package jsg.mobile.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.core.basics.adt.Var;

/**
 * a custom view to be used for titles, incl a var holding a value
 *
 * <h3><i>Remarks</i></h3>
 * <div>
 *     the to string of the view is the to string of its var.
 * </div>
 *
 */
public class VarView<T> extends TitleView {

    protected Var<T> var_Value;


    /***************************
     * CONSTRUCTOR
     ***************************/


    /**
     * a custom view to be used for titles
     *
     * @param context the context for the view to be created in
     */
    public VarView(Context context) {
        super(context);
    }

    /**
     * a custom view to be used for titles
     *
     * @param context the context for the view to be created in
     * @param attrs the attributes (xml related)
     */
    public VarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * a custom view to be used for titles
     *
     * @param context the context for the view to be created in
     * @param attrs the attributes (xml related)
     * @param defStyleAttr additional attributes
     */
    public VarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The core constructor
     */
    protected void c_Constructor() {
        // Called from the TitleView constructor, before this class's own field setup; var_Value is
        // assigned here so it exists right after super returns.
        super.c_Constructor();

        //the value
        var_Value = new Var<>(null);

        //the padding
        setPadding(R.dimen.spacing_small);
    }




    /***************************
     * Getter & Setter
     ***************************/


    /**
     * grants access to the var
     * @return the var held
     */
    public Var<T> getVar() {
        return var_Value;
    }

    public VarView<T> setValue(T tvl) {
        var_Value.setValue(tvl);

        return this;
    }

    public VarView<T> setLabel(Object lbl) {
        var_Value.setLabel(lbl);

        return this;
    }

    public T getValue() {
        return var_Value.getValue();
    }

    /**
     * TO STRING
     * @return var view to string
     */
    @Override
    public String toString() {
        // Replaces the TitleView text join; the visible texts do not affect this string.
        return getVar().toString();
    }
}
