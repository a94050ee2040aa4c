/*
 * Runs a keyword search with paging in a background thread and shows the results in a SearchList.
 * The last entry, offset, result size and page limit live in static maps keyed by getIdenticator,
 * so they outlive a single module instance. Both start and onPaging go through search, which
 * stores the new state, interrupts any running search and its helper threads, marks the list busy,
 * creates a fresh adapter and runs onSearch in the background. applySearch reads the adapter
 * filled through addToBuffer and the size stored by setLastResultSizes, so both must be done
 * before it is called.
 */
package jsg.mobile.core.ui.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.ExtThread;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.HorizontalDivider;
import jsg.mobile.core.ui.views.Pager;
import jsg.mobile.core.ui.views.SearchList;
import jsg.mobile.core.ui.views.edit.EditSearch;

/**
 * Subclasses supply getIdenticator, which is the key into every static map, so two modules
 * returning the same key share one search state.
 */
public abstract class UIModule_SearchList
extends UIModule
implements EditSearch.OnSearchListener,
        Pager.OnPager {

    // <editor-fold defaultstate="collapsed" desc="Static Variables & Methods">
    /**
     * Class wide map of the last search entries.
     */
    protected static HashMap<Object, String> LastSearchEntries = new HashMap<>();

    /**
     * Class wide map of the last ui-offsets.
     */
    protected static HashMap<Object, Integer> LastOffsets = new HashMap<>();

    /**
     * Class wide map of the last result-set sizes.
     */
    protected static HashMap<Object, Integer> LastResultSizes = new HashMap<>();

    /**
     * Class wide map of the page size limits.
     */
    protected static HashMap<Object, Integer> Limits = new HashMap<>();
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Variables">
    /**
     * Represents the list head.
     */
    protected LinearLayout lay_Head;

    /**
     * Represents the head divider.
     */
    protected HorizontalDivider div_Head;

    /**
     * List view holding the received data list.
     */
    protected SearchList slv_DataList;

    /**
     * Floating action button for adding stuff.
     */
    protected FloatingActionButton fab_Add;

    /**
     * Thread handling the loading of the data.
     */
    protected ExtThread th_Search = null;

    /**
     * Background threads started for the queued runnables.
     */
    protected List<ExtThread> views = new ArrayList<>();

    /**
     * Runnables queued to be started after the search has been applied.
     */
    protected List<Runnable> runs = new ArrayList<>();

    /**
     * Main view adapter.
     */
    protected BasicViewAdapter<View> adpt;

    // </editor-fold>

    @Override
    protected View init_Content(LayoutInflater inflater) {
        return inflater.inflate(R.layout.uim_searchlist, null);
    }

    @Override
    protected void init_Views(View root) {
        this.lay_Head = castView(R.id.uim_searchlist_lay_head);
        this.div_Head = castView(R.id.uim_list_div_head);
        this.slv_DataList = castView(R.id.uim_searchlist_slv_datalist);
        // A no-op listener is installed before the saved text is restored, so any listener call
        // the text change causes does nothing; the real listener is attached only afterwards.
        this.slv_DataList.setOnSearchListener((e,o) -> {});
        this.slv_DataList.setSearchFieldText(this.getLastSearchEntry());
        this.slv_DataList.setOnSearchListener(this);
        this.slv_DataList.setPagingEnabled(true);
        this.slv_DataList.setOnPagingListener(this);
        // Both pager directions stay off until applySearch knows the offset and result size.
        this.slv_DataList.getPager().setEnableNext(false);
        this.slv_DataList.getPager().setEnablePrev(false);
        this.fab_Add = castView(R.id.uim_searchlist_fab_add);
    }

    @Override
    protected void start() {
        // Resumes the stored entry and offset, which are "*" and 0 when this key has never
        // searched.
        this.search(this.getLastSearchEntry(), this.getLastOffset());
    }

    public LinearLayout getHead() {
        return this.lay_Head;
    }

    public SearchList getLinearView() {
        return this.slv_DataList;
    }

    public FloatingActionButton getActionButton() {
        return this.fab_Add;
    }

    public void showHeadDivider(boolean showDivider) {
        if (showDivider) {
            this.div_Head.setVisibility(View.VISIBLE);
        } else {
            this.div_Head.setVisibility(View.GONE);
        }
    }

    protected void setPagingEnabled(boolean p_bln) {
        if (p_bln) {
            this.slv_DataList.setPagingEnabled(true);
            this.slv_DataList.setOnPagingListener(this);
        } else {
            this.slv_DataList.setPagingEnabled(false);
            this.slv_DataList.setOnPagingListener((p) -> {});
        }
    }

    protected void setLastSearchEntry(String p_strEntry) {
        LastSearchEntries.put(this.getIdenticator(), p_strEntry);
    }

    /**
     * A missing key is stored as "*" and returned, so the first read also seeds the shared map;
     * the sibling getters do the same with 0 for offset and result size and 10 for the limit.
     */
    protected String getLastSearchEntry() {
        if (LastSearchEntries.containsKey(this.getIdenticator())) {
            return LastSearchEntries.get(this.getIdenticator());
        } else {
            LastSearchEntries.put(this.getIdenticator(), "*");
        }

        return "*";
    }

    protected void setLastOffset(Integer p_intOffset) {
        LastOffsets.put(this.getIdenticator(), p_intOffset);
    }

    protected Integer getLastOffset() {
        if (LastOffsets.containsKey(this.getIdenticator())) {
            return LastOffsets.get(this.getIdenticator());
        } else {
            LastOffsets.put(this.getIdenticator(), 0);
        }

        return 0;
    }

    protected void setLastResultSizes(Integer i) {
        LastResultSizes.put(this.getIdenticator(), i);
    }

    protected Integer getLastResultSizes() {
        if (LastResultSizes.containsKey(this.getIdenticator())) {
            return LastResultSizes.get(this.getIdenticator());
        } else {
            LastResultSizes.put(this.getIdenticator(), 0);
        }

        return 0;
    }

    protected void setLimit(Integer i) {
        Limits.put(this.getIdenticator(), i);
    }

    protected Integer getLimit() {
        if (Limits.containsKey(this.getIdenticator())) {
            return Limits.get(this.getIdenticator());
        } else {
            Limits.put(this.getIdenticator(), 10);
        }

        return 10;
    }

    protected void addRunnable(Runnable run) {
        this.runs.add(run);
    }

    protected void addToBuffer(View view) {
        BasicViewAdapter<View> target = this.adpt;
        // Views built by an interrupted search thread are dropped instead of being added.
        if (!Thread.currentThread().isInterrupted()) {
            target.add(view);
        }
    }

    protected abstract String getIdenticator();

    @Override
    public void onPaging(int pageNumber) {
        // The new offset is the stored offset plus one page per step: with offset 20 and limit 10,
        // a pageNumber of 1 gives 30 and -1 gives 10.
        this.search(this.getLastSearchEntry(), this.getLastOffset() + (this.getLimit() * pageNumber));
    }

    @Override
    public void search(String entry, int offset) {
        // A changed entry always restarts at the first result, whatever offset the caller passed.
        if (!entry.equals(this.getLastSearchEntry())) {
            offset = 0;
        }

        this.setLastOffset(offset);
        this.setLastSearchEntry(entry);
        // The size is cleared before the new search runs, so the pager never shows the previous
        // search's count.
        this.setLastResultSizes(0);

        // The previous search thread and every helper thread started from its queued runnables are
        // interrupted, and runnables that were queued but never started are discarded.
        if (this.th_Search != null) {
            this.th_Search.interrupt();

            for (Thread th : this.views) {
                th.interrupt();
            }

            this.views.clear();
            this.runs.clear();
        }

        // Posted because search may be called off the UI thread.
        UI.post(() -> this.slv_DataList.setBusy(true));

        // The adapter is replaced before the thread starts, so addToBuffer in the new onSearch
        // fills the new adapter rather than the one being shown.
        this.adpt = new BasicViewAdapter<>();
        this.th_Search = this.doInBackground(this::onSearch);
    }

    protected abstract void onSearch();

    @Override
    protected void applyProperties() {
        super.applyProperties();

        // A BACK, REBUILD or RESTORE step keeps the stored search; any other step resets it to
        // "*", offset 0 and size 0, and writes "*" into the field.
        switch (this.getControler().getNextCurrentUIStepType()) {
            case BACK:
            case REBUILD:
            case RESTORE:
                break;
            default:
                this.setLastSearchEntry("*");
                this.setLastResultSizes(0);
                this.setLastOffset(0);
                this.slv_DataList.setSearchFieldText(this.getLastSearchEntry());
        }
    }

    protected void applySearch() {
        if (!Thread.currentThread().isInterrupted()) {
            this.slv_DataList.setAdapter(this.adpt);
            this.slv_DataList.getPager().setEnablePrev(this.getLastOffset() > 0);
            // Next is enabled only when more rows than the limit were recorded, so one extra row
            // signals that a further page exists.
            this.slv_DataList.getPager().setEnableNext(this.getLastResultSizes() > this.getLimit());
            // With offset 20 and limit 10, a size of 11 gives "21 - 30" (the extra row is not
            // counted), a size of 5 gives "21 - 25", and a size of 0 gives "No Results".
            this.slv_DataList.getPager().setTitle(this.getLastResultSizes() == 0 ? "No Results" : Str.combine(this.getLastOffset() + 1, " - ", this.getLastOffset() + (this.getLastResultSizes() > this.getLimit() ?
                    this.getLastResultSizes() - 1 : this.getLastResultSizes())));

            // Queued runnables are started in insertion order, each on its own background thread.
            // The threads are kept in views so the next search can interrupt them, and the loop
            // stops as soon as this thread is interrupted.
            while (!Thread.currentThread().isInterrupted() && runs.size() > 0) {
                this.views.add(this.doInBackground(this.runs.remove(0)));
            }
        }
    }

}
