/*
 * Shows every report text of one order, with an add button that depends on the order's permission
 * 1048576. With the permission, the button switches to the CLIPBOARD_REPORT_TEXTS_ADDITION UI mode
 * and passes the same order id. Without it, the button is hidden and the order's access
 * notification is shown. The list uses each report text's getInfoItem.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.ReportText;

public class UIModule_d_Clipboard_WR_ReportTexts_List extends UIModule
{

   protected LinearView lv_Data;
   protected FloatingActionButton fab_Add;

   @Override
   protected View init_Content (LayoutInflater inf)
   {
      return inf.inflate(R.layout.uim_d_clipboard_reporttexts_list, null);
   }

   @Override
   protected void init_Views (View vw)
   {
      lv_Data = castView(R.id.uim_d_clipboard_reporttexts_list_lv_data);
      fab_Add = castView(R.id.uim_d_clipboard_reporttexts_list_fab_add);
   }

   @Override
   protected void applyProperties ()
   {
      super.applyProperties();

      Order order = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
      setToolbarTitle(order.getToolbarHeadLine());

      // The same permission value selects the access notification in the else branch, so the popup
      // matches the check that hid the button.
      if (order.hasPermission(1048576))
         fab_Add.setOnClickListener((v) -> getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_REPORT_TEXTS_ADDITION, AcxProperties.REF_ORDER_ID, order.getId())));
      else
      {
         fab_Add.setVisibility(View.GONE);
         getApp().showAngryPopup(order.getAccessNotification(1048576));
      }

      // No filter is set here, unlike the addition screen's ADDABLE filter, so every report text
      // of the order is listed.
      List<ReportText> lstReportTexts = NWorkbench.getReportTexts(Property.createMap(AcxProperties.ORDER, order), null);
      lv_Data.setAdapter(new BasicViewAdapter(lstReportTexts, (x) -> ((ReportText) x).getInfoItem()));
   }

   @Override
   public String getDefaultToolbarTitle ()
   {
      return null;
   }
}
