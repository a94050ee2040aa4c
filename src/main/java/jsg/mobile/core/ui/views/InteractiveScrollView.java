/*
 * A ScrollView whose scrolling can be switched off at runtime; it starts enabled. While disabled,
 * it swallows its own touch events without scrolling and never intercepts, so children still
 * receive their touches.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InteractiveScrollView extends ScrollView {

    protected boolean bln_Scrollable;

    //////////////////////
    ////////////////////
    // CONTRUCTOR METHODS //
    ///////////////////

    public InteractiveScrollView(final Context acx_Context) {
        super(acx_Context);

        c_Constructor();
    }
    public InteractiveScrollView(final Context acx_Context, final AttributeSet att_Attributes) {
        super(acx_Context, att_Attributes);

        c_Constructor();
    }
    public InteractiveScrollView(final Context acx_Context, final AttributeSet att_Attributes, final int int_DefStyleAttribute) {
        super(acx_Context, att_Attributes, int_DefStyleAttribute);

        c_Constructor();
    }

    protected void c_Constructor() {
        this.bln_Scrollable = true;
    }

    //////////////////////
    //////////////////
    // SETTING METHODS //
    /////////////////

    public void setScrollable(final boolean bln_Scrollable) {
        this.bln_Scrollable = bln_Scrollable;
    }

    //////////////////////
    //////////////////
    // GETTING METHODS //
    /////////////////

    protected boolean isScrollable() {
        return bln_Scrollable;
    }

    //////////////////////
    /////////////////
    // TOUCH EVENTS //
    ///////////////

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning true without calling super consumes the gesture, so it neither scrolls nor
        // passes to views behind.
        if(isScrollable()) {
            return super.onTouchEvent(motionEvent);
        }
        return true;
    }
    /**
     * Returning false leaves every touch to the children; super would let a drag be taken over for
     * scrolling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!isScrollable()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
