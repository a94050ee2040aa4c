/*
 * Lists all reports of the order given by REF_ORDER_ID and sets the toolbar to the order's
 * headline. With permission code 65536, the add button is shown and on each click offers the
 * reports that Workbench.getAddableReports returns for the order. Otherwise the order's access
 * notification is shown.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Report;

public class UIModule_d_Clipboard_OrderActivities_List extends UIModule {


    // UI-Components
    protected LinearView lv_Data;

    protected FloatingActionButton fab_Add;



    @Override
    protected View init_Content(LayoutInflater inflater) {
        return inflater.inflate(R.layout.uim_d_clipboard_orderactivities_list,null);
    }

    @Override
    protected void init_Views(View view) {
        lv_Data = castView(R.id.uim_d_clipboard_orderactivities_list_lv_data);
        fab_Add = castView(R.id.uim_d_clipboard_orderactivities_list_fab_add);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();

        Order order = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));

        // Permission
        if(order.hasPermission(65536))
        {
            fab_Add.setVisibility(View.VISIBLE);
            fab_Add.setOnClickListener((b)->
            {
                // Built at click time, so the offered reports reflect the order's state when the
                // button is pressed.
                BasicViewAdapter sugg_reports = new BasicViewAdapter<>(Workbench.getAddableReports(order), Report::getInfoItem_Addition);
                // An empty candidate list gives an info dialog instead of an empty selection.
                if(sugg_reports.getCount()==0) Dlg.info(getString(R.string.e_report__dlg_info_no_reports_to_add_title));
                else Dlg.select(sugg_reports);
            });
        }
        else
        {
            getApp().showAngryPopup( order.getAccessNotification(65664));
        }


        setToolbarTitle(order.getToolbarHeadLine());





        // Show list of all reports
        BasicViewAdapter report_list= new BasicViewAdapter<>(NWorkbench.getReports(Property.createMap(AcxProperties.ORDER,order),null),Report::getInfoItem);

        // The report list is set regardless of permission; only adding is gated.
        lv_Data.setAdapter(report_list);

    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }
}
