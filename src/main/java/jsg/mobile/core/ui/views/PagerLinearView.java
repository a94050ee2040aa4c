/*
 * Paging bar stacked with a LinearView list, inflated from one layout resource, for showing
 * adapter rows one page at a time. The previous and next buttons pass a step of -1 or +1 to an
 * optional listener, which must swap or refill the adapter itself. The title gets a fixed text
 * style at construction, which setTitle(int, Object) can override. Adapter and scroll calls are
 * forwarded to the inner list, and every setter returns this cast to the caller's subtype.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jsg.mobile.R;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.system.Str;

public class PagerLinearView extends LinearLayout
{
    public interface OnPager
    {
        void onPaging(int int_Page);
    }

    protected TextView tv_Title;
    protected ImageView ibtn_Next, ibtn_Prev;
    protected LinearView list_Main;
    protected OnPager lis_OnPaging;

    public PagerLinearView(Context cContext)
    {
        super(cContext);
        c_Constructor();
    }

    public PagerLinearView(Context cContext, AttributeSet cAttrSet)
    {
        super(cContext, cAttrSet);
        c_Constructor();
    }

    public PagerLinearView(Context cContext, AttributeSet cAttrSet, int int_DefStyleAttr)
    {
        super(cContext, cAttrSet, int_DefStyleAttr);
        c_Constructor();
    }

    protected void c_Constructor()
    {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vw_pagerlinearview, this, true);

        ibtn_Next = findViewById(R.id.vw_pagerlinearview_ibtn_next);
        ibtn_Prev = findViewById(R.id.vw_pagerlinearview_ibtn_prev);
        tv_Title = findViewById(R.id.vw_pagerlinearview_tv_title);
        list_Main = findViewById(R.id.vw_pagerlinearview_list_main);

        // Clicks are wired even in edit mode. They fire whenever a listener is set, because this
        // class keeps no enabled state to check.
        ibtn_Prev.setOnClickListener(v ->
        {
            if (lis_OnPaging != null)
                lis_OnPaging.onPaging(-1);
        });

        ibtn_Next.setOnClickListener(v ->
        {
            if (lis_OnPaging != null)
                lis_OnPaging.onPaging(1);
        });

        RTTextBits.applyStyle(41, tv_Title);
    }

    public <P extends PagerLinearView> P setOnPagingListener(OnPager lis_OnPaging)
    {
        this.lis_OnPaging = lis_OnPaging;
        return (P) this;
    }

    public <P extends PagerLinearView> P setTitle(Object obj_Title)
    {
        tv_Title.setText(Str.valueOf(obj_Title));
        return (P) this;
    }

    public <P extends PagerLinearView> P setTitle(int int_TextBitAppearance, Object obj_Title)
    {
        RTTextBits.applyStyle(int_TextBitAppearance, tv_Title);
        return setTitle(obj_Title);
    }

    /**
     * Defaults to no dividers between rows.
     */
    public <P extends PagerLinearView> P setAdapter(BaseAdapter adp_Self)
    {
        list_Main.setAdapter(LinearAdapterView.Divider.NONE, adp_Self);
        return (P) this;
    }

    public <P extends PagerLinearView> P setAdapter(LinearAdapterView.Divider eDvdrPosition, BaseAdapter adp_Self)
    {
        list_Main.setAdapter(eDvdrPosition, adp_Self);
        return (P) this;
    }

    /**
     * Keeps the list's current horizontal offset and changes only the vertical one.
     */
    public <P extends PagerLinearView> P scrollToY(int int_ScrollY)
    {
        list_Main.scrollTo(list_Main.getScrollX(), int_ScrollY);
        return (P) this;
    }

}
