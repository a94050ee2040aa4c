/*
 * Runs an address search for the order named by REF_ORDER_ID. The last search text, result list
 * and adapter are kept in static fields, so they outlive a single module instance. Coming back
 * through a BACK or RESTORE step with saved results restores the old text, list and scroll
 * position, and any other entry clears the saved text. Each search runs in a body handed to
 * Ext.fxThread. It interrupts the previous search, marks itself current in th_CurrentSearch and
 * posts its adapter to the list when done.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.SearchList;
import jsg.mobile.core.ui.views.edit.EditSearch;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Address;
import jsg.mobile.modle.entities.Order;

public class UIModule_d_Planner_Address_Search extends UIModule
{
    /**
     * Static, so shared by every instance of this module; the empty default means the first text
     * of two or more characters is always searched.
     */
    protected static String str_LastSearch = "";
    protected static List<Address> list_Last = null;
    protected static BasicViewAdapter<InfoItem> adpt_Last = null;
    protected static int int_LastScroll = 0;
    /**
     * Holds the thread of the newest search; a new search interrupts this one before taking its
     * place.
     */
    protected static Thread th_CurrentSearch = null;

    protected EditSearch.OnSearchListener lis_OnSearch;
    protected SearchList slv_DataList;

    @Override
    protected View init_Content(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.uim_d_planner_address_search, null);
    }

    @Override
    protected void init_Views(View view)
    {
        // the SearchList
        slv_DataList = castView(R.id.uim_d_planner_address_search_slv_datalist);
    }

    @Override
    protected void applyProperties()
    {
        super.applyProperties();

        try
        {
            Order parentOrder = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
            boolean load_from_database = Str.toBln(getProperty(AcxProperties.LOAD_FROM_DATABASE));

            // when coming back, re-set the previous values
            // as well as the search (and maybe the scroll pos)
            if(list_Last != null && (getControler().getNextCurrentUIStepType() == Controler.UIStepType.BACK || getControler().getNextCurrentUIStepType() == Controler.UIStepType.RESTORE))
            {
                // A non-null list_Last is the test for saved results, so if no search has ever
                // stored a list there is nothing to restore.
                slv_DataList.setSearchFieldText(str_LastSearch);
                slv_DataList.setAdapter(adpt_Last = new BasicViewAdapter<>(list_Last, (a) -> a.getInfoItem_Addtion()));
                slv_DataList.getLinearView().scrollTo(0, int_LastScroll);
            }
            else
            {
                // Clearing the saved text means that retyping the same expression after a fresh
                // entry runs the search again instead of being skipped as a repeat.
                str_LastSearch = "";
            }

            lis_OnSearch = (expression, sS) -> Ext.fxThread("AddressSearch", () ->
            {
                // Example: with str_LastSearch set to "ab", typing "ab" again or the single letter
                // "a" does nothing, while "abc" starts a new search.
                if(!str_LastSearch.equals(expression) && expression.length() >= 2)
                {
                    if(th_CurrentSearch != null)
                        try { th_CurrentSearch.interrupt(); } catch(Exception x) { x.printStackTrace(); }

                    th_CurrentSearch = Thread.currentThread();
                    // The expression is recorded before the query runs, so typing it again while
                    // it is still loading does not start a second search.
                    str_LastSearch = expression;

                    UI.post(() -> slv_DataList.setBusy(true));

                    // A search that is no longer the current one drops its results.
                    List<Address> list_Found = Workbench.getAddableAddresses(parentOrder, load_from_database, expression);
                    if(th_CurrentSearch != Thread.currentThread()) return;
                    list_Last = list_Found;

                    if(!Thread.currentThread().isInterrupted())
                        adpt_Last = new BasicViewAdapter<>(list_Last, (a) -> a.getInfoItem_Addtion());

                    UI.post(() ->
                    {
                        slv_DataList.setAdapter(adpt_Last);
                        slv_DataList.setBusy(false);
                    });
                }
            });

            slv_DataList.setOnSearchListener(lis_OnSearch);
        }
        catch(Exception x)
        {
            ExceptionHandler.handle(x);
        }
    }

    @Override
    public String getDefaultToolbarTitle()
    {
        return null;
    }
}
