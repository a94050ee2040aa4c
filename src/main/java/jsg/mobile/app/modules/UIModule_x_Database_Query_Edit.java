/*
 * Shows a query in an editable field and runs it against either the database or the storage, then
 * renders the result as HTML in a web view. Which source is used depends only on which property
 * key is present. applyProperties reads the query and installs a search listener. It then fires
 * that listener once with the initial text, so the query runs as soon as the module opens. Each
 * run happens on the thread that Ext.fxThread supplies. The static th_CurrentSearch is shared by
 * every instance: a new search interrupts the previous thread, so a superseded result is not
 * written to the view.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.views.InteractiveWebView;
import jsg.mobile.core.ui.views.edit.EditSearch;

/**
 * Displays and executes a Query from the Database or the Storage, given in the Property
 * {@link AcxProperties#LOAD_FROM_DATABASE} or {@link AcxProperties#LOAD_FROM_STORAGE}
 */
public class UIModule_x_Database_Query_Edit extends UIModule {

    protected static String     str_LastSearch;
    /**
     * Static, so it is shared across all instances; it holds the thread of the most recently
     * started search and is the one the next search interrupts.
     */
    protected static Thread     th_CurrentSearch;

    /**
     * Called both by te_Input and once directly at the end of applyProperties; its second argument
     * is ignored.
     */
    protected        EditSearch.OnSearchListener  lis_OnSearch;

    /**
     * Edit: Displays the Query to execute.
     */
    protected EditSearch te_Input;
    /**
     * ProgressBar: Indicates a running background query.
     */
    protected ProgressBar pbr_Busy;
    /**
     * Web: Interactive WebViewp to render the data
     */
    protected InteractiveWebView web_Data;

    static {

        str_LastSearch = "";

    }

    @Override
    protected View init_Content (LayoutInflater inf) {

        return inf.inflate(R.layout.uim_x_database_query_edit, null);

    }

    @Override
    protected void init_Views (View root) {

        te_Input = castView(R.id.uim_x_database_query_edit_te_input);
        pbr_Busy = castView(R.id.uim_x_database_query_edit_pbr_busy);
        web_Data = castView(R.id.uim_x_database_query_edit_web_data);

    }

    @Override
    protected void applyProperties () {

        super.applyProperties();

        // Only the presence of the key matters, not its value. If both keys are set, the database
        // wins; if neither is set, the storage branch is taken.
        boolean     fromDatabase = getProperties().containsKey(AcxProperties.LOAD_FROM_DATABASE);

        String      search;

        if (fromDatabase) {

            search = Str.eatNull(getProperty(AcxProperties.LOAD_FROM_DATABASE));

        }
        else {

            search = Str.eatNull(getProperty(AcxProperties.LOAD_FROM_STORAGE));

        }

        App.getInstance().getSwipeListener().setEnabled(false);
        te_Input.setText(search);

        // Multi-line so that longer queries can be typed and shown over several lines.
        te_Input.setSingleLine(false);

        lis_OnSearch = ((query, i) -> Ext.fxThread("ExecuteSelect", () -> {

            // Interrupting the older thread does not stop its select directly. The flag is checked
            // once that select returns, so the older result is dropped and only the latest search
            // updates the view.
            if ( (th_CurrentSearch != null) ) {

                try {

                    th_CurrentSearch.interrupt();

                }
                catch (Exception e) {

                    e.printStackTrace();

                }

            }

            // Recorded after the interrupt, so the next search interrupts this thread and not an
            // older one.
            th_CurrentSearch = Thread.currentThread();

            // View changes are posted to the UI thread because this code runs on the search
            // thread.
            UI.post(() -> pbr_Busy.setVisibility(View.VISIBLE));

            // fromDatabase was captured when applyProperties ran, so every later search from this
            // field goes to the same source.
            String          cex = ((fromDatabase) ? getControler().getDatabase().select(query) : getControler().getStorage().select(query)).toHtml(30);

            // An interrupted search leaves the busy bar to the newer search, which hides it when
            // it posts its own result.
            if (!Thread.currentThread().isInterrupted()) {

                UI.post(() -> {

                    web_Data.setBasicContent(cex);
                    pbr_Busy.setVisibility(View.GONE);

                });

            }

        }));

        te_Input.setOnSearchListener(lis_OnSearch);

        // Runs the initial query straight away, with 0 as the unused second argument.
        lis_OnSearch.search(search, 0);

    }

    @Override
    public String getDefaultToolbarTitle() {

        return null;

    }


}
