/*
 * ScrollView that reports when the user keeps pushing past an edge. It calls an OnOverScroll
 * listener with whether the top edge was the one hit.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PagerScrollView extends ScrollView
{
    protected int int_Delay = 0;
    protected int int_LastPosition = Integer.MAX_VALUE;
    protected OnOverScroll oos_OnOverScroll;

    public PagerScrollView(Context cContext)
    {
        super(cContext);
        c_Constructor();
    }

    public PagerScrollView(Context cContext, AttributeSet cAttrSet)
    {
        super(cContext, cAttrSet);
        c_Constructor();
    }

    public PagerScrollView(Context cContext, AttributeSet cAttrSet, int int_DefStyleAttr)
    {
        super(cContext, cAttrSet, int_DefStyleAttr);
        c_Constructor();
    }

    protected void c_Constructor()
    {
        // A no-op listener by default, so onOverScrolled can call it without a null check.
        oos_OnOverScroll = (vw, isOverTop) -> {};
    }

    public PagerScrollView setOnOverScroll(OnOverScroll oos_OnOverScroll)
    {
        this.oos_OnOverScroll = oos_OnOverScroll;
        return this;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
    {
        // Repeats at the same scrollY are counted and not passed to super. For example, 500 four
        // times gives counts 0 (it differs from MAX_VALUE), 1, 2 and 3, firing on the fourth call.
        if (int_LastPosition == scrollY)
        {
            if (++int_Delay == 3)
            {
                oos_OnOverScroll.run(this, scrollY <= 0);
                // Storing MAX_VALUE as the last position makes the next call differ, which resets
                // the count, so three more repeats are needed to fire again.
                scrollY = Integer.MAX_VALUE;
            }
        }
        else
        {
            int_Delay = 0;
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        int_LastPosition = scrollY;
    }

    public interface OnOverScroll
    {
        void run(PagerScrollView vw_Source, boolean isOverTop);
    }
}
