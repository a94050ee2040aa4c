/*
 * Search block with an EditSearch field over a LinearView list, plus a pager, a progress bar and a
 * busy spinner, all inflated from one layout. By default, a search filters the list's adapter,
 * which must be a FilterableViewAdapter. It then lines up divider visibility with the rows that
 * remain. The pager starts hidden until setPagingEnabled(true) shows it, and the setters return
 * this for chaining.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import jsg.mobile.R;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.FilterableViewAdapter;
import jsg.mobile.core.ui.views.edit.EditSearch;

public class SearchList extends LinearLayout
{
    protected EditSearch te_Search;
    protected ProgressBar pbr_State, pbr_Progress;
    protected boolean bln_Overscroll, bln_OverScrollEnabled;
    protected LinearView lv_Search;
    protected Pager pg_Pager;

    public SearchList(Context cContext)
    {
        super(cContext);
        c_Constructor();
    }

    public SearchList(Context cContext, AttributeSet cAttrSet)
    {
        super(cContext, cAttrSet);
        c_Constructor();
    }

    public SearchList(Context cContext, AttributeSet cAttrSet, int int_DefStyleAttr)
    {
        super(cContext, cAttrSet, int_DefStyleAttr);
        c_Constructor();
    }

    protected void c_Constructor()
    {
        ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vw_searchlist, this, true);

        te_Search = findViewById(R.id.vw_searchlist_te_search);
        pbr_State = findViewById(R.id.vw_searchlist_pbr_state);
        pbr_Progress = findViewById(R.id.vw_searchlist_pbr_progress);
        lv_Search = findViewById(R.id.vw_searchlist_lv_list);
        pg_Pager = findViewById(R.id.vw_searchlist_pg_pager);

        setPagingEnabled(false);

        bln_OverScrollEnabled = true;

        te_Search.setSelectAllOnFocus(true);
        // Default listener. Any later setOnSearchListener call replaces it, which also drops the
        // filtering and divider sync below. An adapter that is not filterable throws
        // ClassCastException here, and that is passed to ExceptionHandler.
        setOnSearchListener((s, i)->
        {
            try
            {
                ((FilterableViewAdapter)lv_Search.getAdapter()).applySearch(s);

                // The list's first child holds the rows. Each FrameLayout among its children
                // copies a neighbour's visibility, so it hides along with a filtered-out row.
                LinearAdapterView adp = (LinearAdapterView)lv_Search.getChildAt(0);

                for (int int_Index = 0; int_Index < adp.getChildCount(); int_Index++)
                {
                    View vw_Child = adp.getChildAt(int_Index);

                    if (vw_Child == null || !(vw_Child instanceof FrameLayout)) continue;

                    switch(adp.getDividerType())
                    {
                        // For MIDDLE and BOTTOM the neighbour is the previous child. Index 0 has
                        // no previous child and is left as it is.
                        case MIDDLE: case BOTTOM:
                        {
                            if (int_Index > 0)
                            {
                                View vw_PrevChild = adp.getChildAt(int_Index - 1);
                                // Runs on the main thread and reads the neighbour's visibility at
                                // that moment.
                                Ext.onMainThread((v)-> vw_Child.setVisibility(vw_PrevChild.getVisibility()));
                            }
                            break;
                        }
                        // For FIRST the neighbour is the next child, if one exists. Other divider
                        // types, such as NONE, change nothing.
                        case FIRST:
                        {
                            if ((int_Index + 1) < adp.getChildCount())
                            {
                                View vw_NextChild = adp.getChildAt(int_Index + 1);

                                Ext.onMainThread((v)->
                                {
                                    if (vw_NextChild != null)
                                        vw_Child.setVisibility(vw_NextChild.getVisibility());
                                });
                            }
                            break;
                        }
                    }
                }

            }
            catch (Exception e){ ExceptionHandler.handle(e); }
        });
    }

    public SearchList searchList() { return setSearchFieldText(te_Search.getText().toString()); }
    public SearchList setSearchFieldText(String str_Search)
    {
        te_Search.setText(str_Search);
        return this;
    }
    public SearchList setOnSearchListener(EditSearch.OnSearchListener lis_Search) { te_Search.setOnSearchListener(lis_Search); return this; }

    public ProgressBar getProgressbar() { return pbr_State; }
    /**
     * Each call resets the bar to 0 of 100 before showing or hiding it, so callers must set
     * progress after showing it.
     */
    public SearchList showProgress(boolean isShow)
    {
        pbr_State.setMax(100);
        pbr_State.setProgress(0);
        getProgressbar().setVisibility(isShow ? VISIBLE : GONE);
        return this;
    }

    public SearchList setBusy(boolean isBusy)
    {
        pbr_Progress.setVisibility(isBusy ? VISIBLE : GONE);
        return this;
    }

    public SearchList setPagingEnabled(boolean isEnabled)
    {
        if (isEnabled)
        {
            pg_Pager.setVisibility(VISIBLE);
        }
        else
        {
            pg_Pager.setVisibility(GONE);
        }
        return this;
    }


    public Pager getPager() { return pg_Pager; }

    public EditSearch.OnSearchListener getOnSearchListener() { return te_Search.getOnSearchListener(); }
    /**
     * Defaults to the BOTTOM divider position.
     */
    public SearchList setAdapter(BasicViewAdapter<?> adpt_Searchable) { return setAdapter(LinearAdapterView.Divider.BOTTOM, adpt_Searchable); }
    public SearchList setAdapter(LinearAdapterView.Divider eDvdrPosition, BasicViewAdapter<?> adpt_Searchable)
    {
        // The busy spinner is shown for the adapter swap and hidden again before returning, so it
        // always ends hidden.
        setBusy(true);
        lv_Search.setAdapter(eDvdrPosition, adpt_Searchable);
        return setBusy(false);
    }
    public SearchList setOnScrollChange(LinearView.OnScroll lis_OnScroll){ getLinearView().setOnScroll(lis_OnScroll); return this; }
    public SearchList setOnPagingListener(Pager.OnPager lis_OnPaging) { pg_Pager.setOnPagingListener(lis_OnPaging); return this; }

    public LinearView getLinearView() { return lv_Search; }
}
