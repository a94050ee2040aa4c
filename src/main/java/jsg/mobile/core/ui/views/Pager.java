/*
 * Horizontal paging bar with a title between previous and next image buttons, inflated from a
 * layout resource. Button clicks go through next() and prev(). These pass a step of +1 or -1 to a
 * single listener rather than a page number, so the listener has to keep track of the current
 * page. The enable setters grey out a button's drawable and also block its step. Every setter
 * returns this, cast to the caller's subtype, for chaining.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jsg.mobile.R;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.system.Str;

public class Pager extends LinearLayout
{
    public interface OnPager
    {
        void onPaging(int int_Page);
    }

    protected TextView tv_Title;
    protected ImageView ibtn_Next, ibtn_Prev;
    protected OnPager lis_OnPaging;

    public Pager(Context cContext)
    {
        super(cContext);
        c_Constructor();
    }

    public Pager(Context cContext, AttributeSet cAttrSet)
    {
        super(cContext, cAttrSet);
        c_Constructor();
    }

    public Pager(Context cContext, AttributeSet cAttrSet, int int_DefStyleAttr)
    {
        super(cContext, cAttrSet, int_DefStyleAttr);
        c_Constructor();
    }

    protected void c_Constructor()
    {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vw_pager, this, true);

        ibtn_Next = findViewById(R.id.vw_pager_ibtn_next);
        ibtn_Prev = findViewById(R.id.vw_pager_ibtn_prev);
        tv_Title = findViewById(R.id.vw_pager_tv_title);

        // Listeners are left off in the layout editor preview, where isInEditMode() is true, so
        // clicks there do nothing.
        if (!isInEditMode())
        {
            ibtn_Prev.setOnClickListener(v -> prev());
            ibtn_Next.setOnClickListener(v -> next());
        }
    }

    public void next()
    {
        // Returns silently when no listener is set or the button is disabled, so a call from code
        // obeys setEnableNext(false) just as a click does.
        if (lis_OnPaging == null || !ibtn_Next.isEnabled()) return;
        lis_OnPaging.onPaging(1);
    }

    public void prev()
    {
        if (lis_OnPaging == null || !ibtn_Prev.isEnabled()) return;
        lis_OnPaging.onPaging(-1);
    }

    public <P extends Pager> P setEnablePrev(boolean bln_Enable)
    {
        ibtn_Prev.setEnabled(bln_Enable);

        // Disabling tints the icon with ex_highgray using SRC_ATOP, so only its opaque pixels turn
        // grey. Enabling removes any color filter on the drawable, including one set elsewhere.
        if (bln_Enable)
            ibtn_Prev.getDrawable().clearColorFilter();
        else
            ibtn_Prev.getDrawable().setColorFilter(getContext().getResources().getColor(R.color.ex_highgray), PorterDuff.Mode.SRC_ATOP);

        return (P) this;
    }

    public <P extends Pager> P setEnableNext(boolean bln_Enable)
    {
        ibtn_Next.setEnabled(bln_Enable);

        if (bln_Enable)
            ibtn_Next.getDrawable().clearColorFilter();
        else
            ibtn_Next.getDrawable().setColorFilter(getContext().getResources().getColor(R.color.ex_highgray), PorterDuff.Mode.SRC_ATOP);

        return (P) this;
    }

    public <P extends Pager> P setOnPagingListener(OnPager lis_OnPaging)
    {
        this.lis_OnPaging = lis_OnPaging;
        return (P) this;
    }

    public <P extends Pager> P setTitle(Object obj_Title)
    {
        tv_Title.setText(Str.valueOf(obj_Title));
        return (P) this;
    }

    /**
     * Applies the text style first, then sets the text through the one-argument overload.
     */
    public <P extends Pager> P setTitle(int int_TextBitAppearance, Object obj_Title)
    {
        RTTextBits.applyStyle(int_TextBitAppearance, tv_Title);
        return setTitle(obj_Title);
    }
}
