/*
 * A vertical LinearLayout that renders every row of a BaseAdapter at once, with no recycling and
 * no scrolling, and inserts an inflated divider layout according to a Divider mode. Rows that
 * implement AsyncView with autostart on have their runnable started in an ExtThread. These threads
 * are collected and interrupted when the view is detached from the window. LinearView and InfoItem
 * each host one of these and forward their setAdapter calls to it.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.helper.AsyncView;
import jsg.mobile.core.system.helper.ExtThread;

public class LinearAdapterView extends LinearLayout {

    /**
     * NONE adds no divider. FIRST and LAST add one before the first row or after the last row. TOP
     * and BOTTOM add one before or after every row. MIDDLE adds one between rows.
     */
    public enum Divider { NONE, FIRST, LAST, TOP, BOTTOM, MIDDLE }

    /**
     * The mode used by the last inflation; null until an adapter is first set.
     */
    protected Divider div_CurrentMode;
    protected BaseAdapter adpt_Main;
    /**
     * Threads started for async rows; entries pile up across re-inflations until
     * onDetachedFromWindow interrupts them.
     */
    protected List<ExtThread> list_Threads;

    //////////////////////
    ////////////////////
    // CONTRUCTOR METHODS //
    ///////////////////

    public LinearAdapterView(final Context acx_Context) {
        super(acx_Context);

        c_Constructor();
    }
    public LinearAdapterView(final Context acx_Context, final AttributeSet att_Attributes) {
        super(acx_Context, att_Attributes);

        c_Constructor();
    }
    public LinearAdapterView(final Context acx_Context, final AttributeSet att_Attributes, final int int_DefStyleAttributes) {
        super(acx_Context, att_Attributes, int_DefStyleAttributes);

        c_Constructor();
    }
    protected void c_Constructor() {
        setOrientation(LinearLayout.VERTICAL);

        list_Threads = new ArrayList<>();
    }

    ///////////////////////////////////////
    ////////////////////
    // SETTINGS METHODS //
    ///////////////////

    public LinearAdapterView setPadding(final int rel_ResourceId) {
        final int int_Padding;

        // The argument is a dimension resource id; the pixel value from getDimension is truncated
        // by the cast.
        int_Padding = (int)getResources().getDimension(rel_ResourceId);

        super.setPadding(int_Padding, int_Padding, int_Padding, int_Padding);

        return this;
    }
    public LinearAdapterView setPadding(final int rel_ResourceIdHorizontal, final int rel_ResourceIdVertical) {
        final int int_PaddingH, int_PaddingV;

        int_PaddingH = (int)getResources().getDimension(rel_ResourceIdHorizontal);
        int_PaddingV = (int)getResources().getDimension(rel_ResourceIdVertical);

        super.setPadding(int_PaddingH, int_PaddingV, int_PaddingH, int_PaddingV);

        return this;
    }
    /**
     * Only the left edge changes; top, right and bottom keep their current pixel values.
     */
    public LinearAdapterView setPaddingLeft(final int rel_ResourceIdHorizontal) {
        final int int_PaddingH;

        int_PaddingH = (int)getResources().getDimension(rel_ResourceIdHorizontal);

        super.setPadding(int_PaddingH, getPaddingTop(), getPaddingRight(), getPaddingBottom());

        return this;
    }
    public LinearAdapterView setAdapter(final BaseAdapter adp_Adapter) {
        return setAdapter(Divider.BOTTOM, adp_Adapter);
    }
    public LinearAdapterView setAdapter(final Divider led_Maindicator, final BaseAdapter adp_Adapter) {
        return setAdapter(led_Maindicator, R.layout.vw_horizontal_divider, adp_Adapter);
    }

    /**
     * The adapter reference is replaced even with null, but rows are rebuilt only for a non-null
     * adapter. A null therefore leaves the old child views on screen while getAdapter returns
     * null.
     */
    public LinearAdapterView setAdapter(final Divider led_MainIndicator, final Integer rel_Resource, final BaseAdapter adp_Adapter) {
        adpt_Main = adp_Adapter;

        if(adpt_Main != null) {
            inflateAdapter(led_MainIndicator, rel_Resource, adp_Adapter);
        }
        return this;
    }

    ///////////////////////////////////////
    ////////////////////
    // GETTING METHODS //
    ///////////////////

    public Divider getDividerType() {
        return div_CurrentMode;
    }
    public BaseAdapter getAdapter() {
        return adpt_Main;
    }

    ///////////////////////////////////////
    //////////////////
    // MAIN METHODS //
    ////////////////

    protected void inflateAdapter(final Divider led_Divider, final Integer rel_Resource, final BaseAdapter adp_Adapter) {
        final LayoutInflater lif_Inflater;
        View vie_Current;

        try {
            // Rebuilds from scratch: removing all children first means a second call with the same
            // adapter refreshes the rows rather than appending them.
            this.removeAllViews();

            if(led_Divider == null) {
                div_CurrentMode = Divider.NONE;
            } else {
                div_CurrentMode = led_Divider;
            }
            lif_Inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for(int int_Pos=0; int_Pos < adp_Adapter.getCount(); int_Pos++) {
                // No convertView is passed, so the adapter builds a new view for each row.
                vie_Current = adp_Adapter.getView(int_Pos, null, this);

                // With three rows, TOP gives divider, row, divider, row, divider, row (six
                // children). MIDDLE gives row, divider, row, divider, row (five). FIRST gives one
                // divider and then the three rows.
                switch(div_CurrentMode) {
                    case FIRST:
                        if(int_Pos == 0) {
                            lif_Inflater.inflate(rel_Resource, this);
                            // The divider just inflated is the last child and copies the row's
                            // visibility, so a GONE row also hides its divider.
                            getChildAt(getChildCount()-1).setVisibility(vie_Current.getVisibility());
                        }
                        this.addView(vie_Current);
                        break;

                    case LAST:
                        this.addView(vie_Current);

                        if(int_Pos+1 == adp_Adapter.getCount()) {
                            lif_Inflater.inflate(rel_Resource, this);
                            getChildAt(getChildCount()-1).setVisibility(vie_Current.getVisibility());
                        }
                        break;

                    case TOP:
                        lif_Inflater.inflate(rel_Resource, this);
                        getChildAt(getChildCount()-1).setVisibility(vie_Current.getVisibility());

                        this.addView(vie_Current);
                        break;

                    case BOTTOM:
                        this.addView(vie_Current);

                        lif_Inflater.inflate(rel_Resource, this);
                        getChildAt(getChildCount()-1).setVisibility(vie_Current.getVisibility());
                        break;

                    case MIDDLE:
                        if(int_Pos > 0) {
                            lif_Inflater.inflate(rel_Resource, this);
                            getChildAt(getChildCount()-1).setVisibility(vie_Current.getVisibility());
                        }
                        this.addView(vie_Current);
                        break;

                    default:
                        this.addView(vie_Current);
                        break;
                }
                // Only rows that report autostart get a thread, and the thread is tracked so that
                // detaching can interrupt it.
                if(vie_Current instanceof jsg.mobile.core.system.helper.AsyncView) {
                    if(((jsg.mobile.core.system.helper.AsyncView) vie_Current).isAutostartEnabled()) {
                        ExtThread thr_Init;

                        thr_Init = new ExtThread(((AsyncView) vie_Current).getAsyncRunnable());
                        thr_Init.start();
                        list_Threads.add(thr_Init);
                    }
                }
            }
        } catch (Exception exc_Exception) {
            // Any exception stops the build and goes to ExceptionHandler; children added before it
            // stay in place.
            ExceptionHandler.handle(exc_Exception);
        }
    }

    /**
     * ViewGroup.addView throws IllegalStateException for a child that still has a parent, as
     * happens when an adapter returns a cached view. Detaching it first moves the view here
     * instead. Only the single-argument addView is overridden.
     */
    @Override
    public void addView(View child) {
        try {
            if(child.getParent() != null) {
                ((ViewGroup)child.getParent()).removeView(child);
            }
        } catch(Exception exc_Exception) {
            ExceptionHandler.handle(exc_Exception);
        }
        super.addView(child);
    }

    /////////////////////////////////////
    //////////////////
    // VIEW METHODS //
    ////////////////

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Interrupting only signals the threads; a runnable that ignores interruption keeps
        // running. Emptying the list means a later attach starts with no stale entries.
        while(list_Threads.size() > 0) {
            list_Threads.remove(0).interrupt();
        }
    }
}
