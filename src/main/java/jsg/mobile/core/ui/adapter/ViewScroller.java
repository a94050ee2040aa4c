/*
 * A ScrollView that reports scroll changes and window attachment to at most one listener each, set
 * through setOnScroll and setOnShow; passing null removes a listener.
 */
package jsg.mobile.core.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ViewScroller extends ScrollView {

    /* -- INTERFACES -- */

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int o_l, int o_t);
    }

    public interface OnShow {
        void onShow(ViewScroller vwr_Source);
    }

    /* -- FIELDS -- */

    protected OnScrollListener lis_OnScroll;

    protected OnShow lis_OnShow;

    /* -- PUBLIC METHODS -- */

    public ViewScroller(Context context) {
        super(context);
    }

    public ViewScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ViewScroller(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnScroll(OnScrollListener lis_Callback) {
        lis_OnScroll = lis_Callback;
    }

    public void setOnShow(OnShow lis_Callback) {
        lis_OnShow = lis_Callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int o_l, int o_t) {
        // The listener receives the new and old left/top offsets before the superclass handles the
        // change.
        if (lis_OnScroll != null) lis_OnScroll.onScrollChanged(l, t, o_l, o_t);
        super.onScrollChanged(l, t, o_l, o_t);
    }

    @Override
    protected void onAttachedToWindow() {
        // Fires on every attach to a window, so a view that is removed and added again reports
        // again, and it runs before the superclass attach work.
        if (lis_OnShow != null) lis_OnShow.onShow(this);
        super.onAttachedToWindow();
    }
}
