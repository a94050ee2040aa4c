/*
 * Shows the editor views of the Report object carried in the REPORT property as one list. It then
 * looks up the report's order by matching the primary key to the report's order id and the
 * indicator to the report's indicator.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Report;

public class UIModule_d_Clipboard_OrderActivities_Report_Edit extends UIModule {


    // UI-Components
    protected LinearView lv_Main;


    @Override
    protected View init_Content(LayoutInflater inflater) {
        return inflater.inflate(R.layout.uim_d_clipboard_orderactivities_report_edit,null);
    }

    @Override
    protected void init_Views(View view) {
        lv_Main = castView(R.id.uim_d_clipboard_orderactivities_report_edit_lv_main);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();

        // find current report
        Report rpt = (Report) getProperty( AcxProperties.REPORT);
        // The report itself supplies all editor rows; the adapter starts empty and takes them
        // through addList.
        lv_Main.setAdapter(new BasicViewAdapter().addList(rpt.getEditorViews()));

        // Permission checks
        Order ordr = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.PRIMARYKEY, rpt.getOrderID(), AcxProperties.INDICATOR, rpt.getIndicator()), null));
        if(ordr.hasPermission( 128 ))
            {
            }
    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }
}
