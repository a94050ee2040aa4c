/*
 * Inflates a divider layout into a FrameLayout and gives it LinearLayout params that size it to
 * its content's width and the parent's full height. Every constructor runs the same setup.
 * create() builds one from the context that App.getInstance() returns.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import jsg.mobile.R;
import jsg.mobile.core.App;

/**
 * Vertical Divider for inbetween linear layouts
 */
public class VerticalDivider extends FrameLayout {

    public VerticalDivider(Context context) {
        super(context);
        c_Constructor();
    }

    public VerticalDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        c_Constructor();
    }

    public VerticalDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        c_Constructor();
    }

    public VerticalDivider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        c_Constructor();
    }

    /**
     * The constructor work
     */
    protected void c_Constructor() {
        LayoutInflater vwiLI = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vwiLI.inflate(R.layout.vw_vertical_divider, this, true);

        // These params are set before the divider has a parent. A ViewGroup only generates default
        // params for a child that has none, so a plain addView keeps this width and height.
        LinearLayout.LayoutParams lyl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(lyl);
    }

    /**
     * Quickly creates a valid Vertical Divider
     * @return the new divider
     */
    public static VerticalDivider create() {
        // No caller context is needed, because App.getInstance() serves as the context.
        return new VerticalDivider(App.getInstance());
    }
}
