/*
 * Lists the report texts that can still be added to one order. applyProperties loads the order
 * from REF_ORDER_ID, puts its headline in the toolbar, and fetches the order's report texts with
 * the ADDABLE filter. It shows each one through its addition info item.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.ReportText;

public class UIModule_d_Clipboard_WR_ReportTexts_Addition extends UIModule
{

   protected LinearView lv_Data;

   protected Order ord;

   @Override
   protected View init_Content (LayoutInflater inf)
   {
      return inf.inflate(R.layout.uim_d_clipboard_reporttexts_addition, null);
   }

   @Override
   protected void init_Views (View vw)
   {
      lv_Data = castView(R.id.uim_d_clipboard_reporttexts_addition_lv_data);
   }

   @Override
   protected void applyProperties ()
   {
      super.applyProperties();

      // A missing or wrong-typed REF_ORDER_ID property fails here before the toolbar or list is
      // set.
      ord = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));

      setToolbarTitle(ord.getToolbarHeadLine());

      List<ReportText> lstReportTexts = NWorkbench.getReportTexts(Property.createMap(AcxProperties.ORDER, ord, AcxProperties.FILTER, ReportText.Filter.ADDABLE), null);
      // Row views come from each ReportText's getInfoItem_Addition, not the getInfoItem used in
      // the full list.
      lv_Data.setAdapter(new BasicViewAdapter(lstReportTexts, (x) -> ((ReportText) x).getInfoItem_Addition()));
   }

   @Override
   public String getDefaultToolbarTitle ()
   {
      return null;
   }
}
