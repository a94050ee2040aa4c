/*
 * A ScrollView that creates one LinearAdapterView as its only child and forwards adapters to it.
 * It adds a switch that turns scrolling off and optional listeners for scroll and overscroll. With
 * scrolling off, it consumes touches on itself but lets children receive theirs, the same scheme
 * as InteractiveScrollView.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.ScrollView;

public class LinearView extends ScrollView {

    public interface OnScroll {
        void onScroll(final int int_L, final int int_T, final int int_OldL, final int int_OldT);
    }

    protected LinearAdapterView lv_Content;
    protected boolean bln_Scrollable;
    protected OnScroll lis_OnScroll;
    protected OnScroll lis_OverScroll;

    //////////////////////
    ////////////////////
    // CONTRUCTOR METHODS //
    ///////////////////

    public LinearView(final Context acx_Context) {
        super(acx_Context);

        c_Constructor();
    }
    public LinearView(final Context acx_Context, final AttributeSet att_Attributes) {
        super(acx_Context, att_Attributes);

        c_Constructor();
    }
    public LinearView(final Context acx_Context, final AttributeSet att_Attributes, final int int_DefStyleAttribute) {
        super(acx_Context, att_Attributes, int_DefStyleAttribute);

        c_Constructor();
    }

    /**
     * ScrollView accepts a single direct child, so this content list is the only view it can hold;
     * adding another throws.
     */
    protected void c_Constructor() {
        final LinearAdapterView lva_Adapter;

        lva_Adapter = new LinearAdapterView(getContext());

        this.lv_Content = lva_Adapter;
        this.bln_Scrollable = true;

        this.addView(lva_Adapter);
    }

    ///////////////////////////////////////
    ////////////////////
    // SETTINGS METHODS //
    ///////////////////

    public LinearView setScrollable(final boolean bln_Scrollable) {
        this.bln_Scrollable = bln_Scrollable;
        return this;
    }
    /**
     * Uses LinearAdapterView's default of a divider below every row.
     */
    public LinearView setAdapter(final BaseAdapter adp_Adapter) {
        this.lv_Content.setAdapter(adp_Adapter);
        return this;
    }
    public LinearView setAdapter(final LinearAdapterView.Divider led_Mode, final BaseAdapter adp_Adapter) {
        this.lv_Content.setAdapter(led_Mode, adp_Adapter);
        return this;
    }
    public LinearView setOnScroll(final OnScroll lis_Scroll) {
        this.lis_OnScroll = lis_Scroll;
        return this;
    }
    public LinearView setOnOverScroll(final OnScroll lis_Scroll) {
        this.lis_OverScroll = lis_Scroll;
        return this;
    }

    ///////////////////////////////////////
    ////////////////////
    // EVENT METHODS //
    ///////////////////

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // The listener runs before super and receives the new and previous scroll offsets in
        // pixels.
        if(lis_OnScroll != null) {
            lis_OnScroll.onScroll(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    ///////////////////////////////////////
    ////////////////////
    // GETTING METHODS //
    ///////////////////

    public BaseAdapter getAdapter() {
        return this.lv_Content.getAdapter();
    }

    ///////////////////////////////////////
    ////////////////////
    // TOUCH EVENTS //
    ///////////////////

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning true without calling super consumes the touch, so nothing scrolls while
        // scrolling is off.
        if(this.bln_Scrollable) {
            return super.onTouchEvent(motionEvent);
        }
        return true;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!this.bln_Scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    ///////////////////////////////////////
    ////////////////////
    // EVENT METHODS //
    ///////////////////

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

        // Overscroll reuses the OnScroll signature: the third and fourth arguments carry clampedX
        // and clampedY as 1 or 0, not old positions. For example, a vertical pull clamped at the
        // top gives (0, 0, 0, 1).
        if(lis_OverScroll != null) {
            lis_OverScroll.onScroll(scrollX, scrollY, (clampedX ? 1 : 0), (clampedY ? 1 : 0));
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
