/*
 * Builds an edit form for one clipboard WR_Product and writes each field change straight back into
 * that product. init_Views binds the form items and registers those driven by requirements in
 * hmp_Items under their field keys. applyProperties depends on that map: it loads the product and
 * its first order, fills the items, hides them, then uses the product's requirement list for the
 * order's client to re-show, relabel, lock or require them. Each item's validate callback passes
 * its key and value to applyFocusChange, and applyAutoCompleteAdapter hands Ext.cxStack one task
 * per field to build its suggestion list.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.JsonObjectStore;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Ctx;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.ActionTask;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.adapter.FilterableViewAdapter;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.TitleView;
import jsg.mobile.core.ui.views.form.FormItem;
import jsg.mobile.core.ui.views.form.FormItemCheckbox;
import jsg.mobile.core.ui.views.form.FormItemDate;
import jsg.mobile.core.ui.views.form.FormItemMultiAutoComplete;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;
import jsg.mobile.modle.entities.WR_Product;

import org.json.JSONArray;
import org.json.JSONObject;

public class UIModule_d_Clipboard_WR_Product_Edit extends UIModule
{

   /**
    * Header row that applyProperties fills with the product match code and title; its fourth icon
    * opens the product web page.
    */
   protected InfoItem itm_Head;

   protected FormItemMultiAutoComplete me_ProductId;
   protected FormItemMultiAutoComplete me_Room;
   protected FormItemDate ed_InstallationDate;
   protected FormItemDate ed_ProblemSince;
   protected FormItemCheckbox sw_FollowingOrder;
   protected FormItemMultiAutoComplete me_FollowingOrderInfo;
   protected FormItemCheckbox chk_CorrectProduct;

   protected FormItemMultiAutoComplete me_Note;
   protected FormItemMultiAutoComplete me_Invoice;

   protected FormItemMultiAutoComplete me_ErrorDescription;
   protected FormItemMultiAutoComplete me_Reason;
   protected FormItemMultiAutoComplete me_Action;
   protected FormItemMultiAutoComplete me_Result;

   protected FormItemMultiAutoComplete me_FC1;
   protected FormItemMultiAutoComplete me_FC2;
   protected FormItemMultiAutoComplete me_FC3;
   protected FormItemMultiAutoComplete me_AddOn1;
   protected FormItemMultiAutoComplete me_AddOn2;
   protected FormItemMultiAutoComplete me_AddOn3;
   protected FormItemMultiAutoComplete me_AddOn4;
   protected FormItemMultiAutoComplete me_Special1;
   protected FormItemMultiAutoComplete me_Special2;

   /**
    * Maps requirement field keys (the FELD values) to form items, using the same keys passed to
    * applyFocusChange. me_FollowingOrderInfo has no entry, so requirement entries never change it;
    * only the following-order value controls its visibility.
    */
   protected HashMap<String, FormItem> hmp_Items;

   protected HashMap<Integer, JsonObjectStore> hmp_Lookup;

   @Override
   protected View init_Content (LayoutInflater inf)
   {
      return inf.inflate(R.layout.uim_d_clipboard_wr_product_edit, null);
   }

   @Override
   protected void init_Views (View vw)
   {
      Ext.cxStack("", new ActionTask.Call[] { (task) -> {
         hmp_Lookup = new HashMap<>();
      } });

      // Must be filled here before applyProperties reads it. An unknown FELD key makes get return
      // null, and the per-entry catch in the requirements loop absorbs the resulting exception.
      hmp_Items = new HashMap<String, FormItem>();

      itm_Head = (InfoItem) castView(R.id.uim_d_clipboard_wr_product_edit_itm_head);
      // Clears all icons and shows "-" as both titles until applyProperties has the product.
      itm_Head.setIcon(null).setIcons(null, null, null, null).setTitles(12592128, "-", "-");

      ed_InstallationDate = castView(R.id.uim_d_clipboard_wr_product_edit_ed_installationdate);
      ed_ProblemSince = castView(R.id.uim_d_clipboard_wr_product_edit_ed_problemsince);
      sw_FollowingOrder = castView(R.id.uim_d_clipboard_wr_product_edit_sw_followingorder);
      chk_CorrectProduct = castView(R.id.uim_d_clipboard_wr_product_edit_te_correct_product);

      me_ProductId = castView(R.id.uim_d_clipboard_wr_product_edit_me_productid);
      me_Room = castView(R.id.uim_d_clipboard_wr_product_edit_me_room);

      me_Note = castView(R.id.uim_d_clipboard_wr_product_edit_me_note);
      me_Invoice = castView(R.id.uim_d_clipboard_wr_product_edit_me_warranty);

      me_ErrorDescription = castView(R.id.uim_d_clipboard_wr_product_edit_me_errordescription);
      me_Reason = castView(R.id.uim_d_clipboard_wr_product_edit_me_reason);
      me_Action = castView(R.id.uim_d_clipboard_wr_product_edit_me_action);
      me_Result = castView(R.id.uim_d_clipboard_wr_product_edit_me_result);
      me_FollowingOrderInfo = castView(R.id.uim_d_clipboard_wr_product_edit_me_followingorderinfo);

      me_FC1 = castView(R.id.uim_d_clipboard_wr_product_edit_me_fc1);
      me_FC2 = castView(R.id.uim_d_clipboard_wr_product_edit_me_fc2);
      me_FC3 = castView(R.id.uim_d_clipboard_wr_product_edit_me_fc3);

      me_AddOn1 = castView(R.id.uim_d_clipboard_wr_product_edit_me_addon1);
      me_AddOn2 = castView(R.id.uim_d_clipboard_wr_product_edit_me_addon2);
      me_AddOn3 = castView(R.id.uim_d_clipboard_wr_product_edit_me_addon3);
      me_AddOn4 = castView(R.id.uim_d_clipboard_wr_product_edit_me_addon4);

      me_Special1 = castView(R.id.uim_d_clipboard_wr_product_edit_me_special1);
      me_Special2 = castView(R.id.uim_d_clipboard_wr_product_edit_me_special2);

      // Each key must match both the FELD values in the requirement list and the field names given
      // to setField. Putting a key twice would keep only the last item.
      hmp_Items.put("SERIENNUMMER", me_ProductId);
      hmp_Items.put("RAUM", me_Room);
      hmp_Items.put("EINBAUDATUM", ed_InstallationDate);

      hmp_Items.put("FC1", me_FC1);
      hmp_Items.put("FC2", me_FC2);
      hmp_Items.put("FC3", me_FC3);

      hmp_Items.put("ZUSATZ1", me_AddOn1);
      hmp_Items.put("ZUSATZ2", me_AddOn2);
      hmp_Items.put("ZUSATZ3", me_AddOn3);
      hmp_Items.put("ZUSATZ4", me_AddOn4);

      hmp_Items.put("SPEZIAL1", me_Special1);
      hmp_Items.put("SPEZIAL2", me_Special2);

      hmp_Items.put("BEMERKUNG", me_Note);
      hmp_Items.put("FAKTURENTSCHEID", me_Invoice);
      hmp_Items.put("FEHLERBESCHREIBUNG", me_ErrorDescription);
      hmp_Items.put("PROBLEMBEGINN", ed_ProblemSince);
      hmp_Items.put("URSACHE", me_Reason);
      hmp_Items.put("ERGEBNIS", me_Result);
      hmp_Items.put("FOLGEAUFTRAG", sw_FollowingOrder);
      hmp_Items.put("MASSNAHME", me_Action);
   }

   @Override
   protected void applyProperties ()
   {
      super.applyProperties();

      try
      {
         // The product id comes from the REF_PRODUCT_ID property and is cast to WR_Product. A
         // missing id or another product type throws, and the outer catch sends it to
         // ExceptionHandler, leaving the placeholder header.
         WR_Product opr = (WR_Product) NWorkbench.getProduct((Long) getProperty(AcxProperties.REF_PRODUCT_ID));
         // Only the first order returned for this product is used; it supplies the client ID, the
         // permission check and the access notification.
         Order ord = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.PRODUCT, opr), null));

         Ext.ppn("Kategorie: ", opr.getSave("KATEORIE"), opr.getReqirements(ord.getClientID()));

         // bolEditable caps every setEditable call below, including in the requirements loop
         // (bolEditable && not read-only). A requirement can make an item read-only but cannot
         // unlock it when the order lacks permission 4.
         final boolean bolEditable = ord.hasPermission(4);
         final String strClientID = ord.getClientID();

         // Passes the order's access notification for the same permission 4 to showAngryPopup.
         this.getApp().showAngryPopup(ord.getAccessNotification(4));

         // Shows the earth icon only when the product has a URL and an empty icon otherwise. The
         // click handler is set in both cases and opens the product URL in a web page dialog.
         itm_Head.setIcons(null, null, null, opr.hasURL() ? R.drawable.ex_earth_medium : R.drawable.ex_z_empty_medium)
                 .setTitles(12592128, opr.getMatchCode(), opr.getTitle())
                 .setOnClickListeners(null, null, null, (v) -> Dlg.showWebPage(opr.getURL()));

         // Values are loaded before any item is hidden, so hidden items still hold the product's
         // current data.
         ed_InstallationDate.setText(opr.getInstallationDate()).setEditable(bolEditable);
         ed_ProblemSince.setText(opr.getStartOfProblem()).setEditable(bolEditable);
         sw_FollowingOrder.setText(opr.getFollowingOrder()).setEditable(bolEditable);
         me_ProductId.setText(opr.getSerialID()).setEditable(bolEditable);

         me_Room.setText(opr.getRoom()).setEditable(bolEditable);
         me_Note.setText(opr.getNote()).setEditable(bolEditable);
         me_Invoice.setText(opr.getInvoice()).setEditable(bolEditable);
         me_ErrorDescription.setText(opr.getErrorDescription()).setEditable(bolEditable);
         me_Reason.setText(opr.getReason()).setEditable(bolEditable);
         me_Action.setText(opr.getAction()).setEditable(bolEditable);
         me_Result.setText(opr.getResult()).setEditable(bolEditable);
         me_FollowingOrderInfo.setText(opr.getFollowingOrderReason()).setEditable(bolEditable);
         // The info field is shown only when Str.toBln reads the stored following-order value as
         // true. It is marked required here because no requirement entry can reach it.
         me_FollowingOrderInfo.setVisibility(Str.toBln(opr.getFollowingOrder()) ? View.VISIBLE : View.GONE);
         me_FollowingOrderInfo.setRequired(true);

         me_FC1.setText(opr.getFC1()).setEditable(bolEditable);
         me_FC2.setText(opr.getFC2()).setEditable(bolEditable);
         me_FC3.setText(opr.getFC3()).setEditable(bolEditable);

         me_AddOn1.setText(opr.getAddon1()).setEditable(bolEditable);
         me_AddOn2.setText(opr.getAddon2()).setEditable(bolEditable);
         me_AddOn3.setText(opr.getAddon3()).setEditable(bolEditable);
         me_AddOn4.setText(opr.getAddon4()).setEditable(bolEditable);

         me_Special1.setText(opr.getSpecial1()).setEditable(bolEditable);
         me_Special2.setText(opr.getSpecial2()).setEditable(bolEditable);

         // Every requirement-driven item starts hidden. Only items listed in the requirements with
         // the visible flag become visible again, so an empty requirement list shows none of them.
         ed_ProblemSince.setVisibility(View.GONE);
         ed_InstallationDate.setVisibility(View.GONE);
         sw_FollowingOrder.setVisibility(View.GONE);
         me_ProductId.setVisibility(View.GONE);
         me_Room.setVisibility(View.GONE);
         me_Note.setVisibility(View.GONE);
         me_Invoice.setVisibility(View.GONE);
         me_ErrorDescription.setVisibility(View.GONE);
         me_Reason.setVisibility(View.GONE);
         me_Action.setVisibility(View.GONE);
         me_Result.setVisibility(View.GONE);

         me_FC1.setVisibility(View.GONE);
         me_FC2.setVisibility(View.GONE);
         me_FC3.setVisibility(View.GONE);

         me_AddOn1.setVisibility(View.GONE);
         me_AddOn2.setVisibility(View.GONE);
         me_AddOn3.setVisibility(View.GONE);
         me_AddOn4.setVisibility(View.GONE);

         me_Special1.setVisibility(View.GONE);
         me_Special2.setVisibility(View.GONE);

         try
         {
            // The outer catch covers failures of the list as a whole, for example null, which
            // throws on length(). It skips every entry but still lets the callbacks below be
            // registered.
            JSONArray objReqirements = opr.getReqirements(strClientID);
            for (int i = 0; i < objReqirements.length(); i++)
            {
               // The per-entry catch covers an entry without FELD or WERT, or with a key missing
               // from hmp_Items. It prints the trace and the loop continues with the next entry.
               try
               {
                  // WERT flags: 1 = visible, 2 = required, 8 = read-only
                  JSONObject objReq = objReqirements.getJSONObject(i);
                  // Using the flags above, WERT 3 (1+2) gives a visible, required item that is
                  // editable when bolEditable holds. WERT 9 (1+8) gives a visible, read-only item,
                  // and WERT 2 keeps the item hidden but required.
                  int intValue = objReq.getInt("WERT");
                  hmp_Items.get(objReq.getString("FELD")).setEditable(bolEditable && !Ctx.mask(intValue, 8));
                  hmp_Items.get(objReq.getString("FELD")).setVisibility(Ctx.mask(intValue, 1) ? View.VISIBLE : View.GONE);
                  hmp_Items.get(objReq.getString("FELD")).setRequired(Ctx.mask(intValue, 2));

                  // The label override is read from the entry's member named by the app's language
                  // string resource. A missing or JSON-null member keeps the label from the
                  // layout.
                  if (objReq.has(getString(R.string.language)) && !objReq.isNull(getString(R.string.language)))
                     hmp_Items.get(objReq.getString("FELD")).setTitle(objReq.getString(getString(R.string.language)));
               }
               catch (Exception ex)
               {
                  ex.printStackTrace();
               }
            }
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }

         // The installation date is stored from the input view's getSqlDate result, not from the
         // value handed to the callback.
         ed_InstallationDate.setOnValidateValue((task) -> { applyFocusChange(opr, "EINBAUDATUM", ed_InstallationDate.getInputView().getSqlDate()); });
         ed_ProblemSince.setOnValidateValue((v) -> { applyFocusChange(opr, "PROBLEMBEGINN", v); });
         // Shows the info field while the switch is checked and empties its text when unchecked,
         // then stores the switch value under FOLGEAUFTRAG.
         sw_FollowingOrder.setOnValidateValue((task) -> { me_FollowingOrderInfo.setVisibility(sw_FollowingOrder.getInputView().isChecked() ? View.VISIBLE : View.GONE);
            if (!sw_FollowingOrder.getInputView().isChecked())
               me_FollowingOrderInfo.setText("");
            applyFocusChange(opr, "FOLGEAUFTRAG", task); });
         me_ProductId.setOnValidateValue((v) -> { applyFocusChange(opr, "SERIENNUMMER", v); });
         me_Room.setOnValidateValue((v) -> { applyFocusChange(opr, "RAUM", v); });
         me_Note.setOnValidateValue((v) -> { applyFocusChange(opr, "BEMERKUNG", v); });
         me_Invoice.setOnValidateValue((v) -> { applyFocusChange(opr, "FAKTURENTSCHEID", v); });
         me_ErrorDescription.setOnValidateValue((v) -> { applyFocusChange(opr, "FEHLERBESCHREIBUNG", v); });
         me_Reason.setOnValidateValue((v) -> { applyFocusChange(opr, "URSACHE", v); });
         me_Action.setOnValidateValue((v) -> { applyFocusChange(opr, "MASSNAHME", v); });
         me_Result.setOnValidateValue((v) -> { applyFocusChange(opr, "ERGEBNIS", v); });
         // FOLGEAUFTRAGINFO is stored like the other keys even though it has no entry in
         // hmp_Items.
         me_FollowingOrderInfo.setOnValidateValue((v) -> { applyFocusChange(opr, "FOLGEAUFTRAGINFO", v); });

         me_FC1.setOnValidateValue((v) -> { applyFocusChange(opr, "FC1", v); });
         me_FC2.setOnValidateValue((v) -> { applyFocusChange(opr, "FC2", v); });
         me_FC3.setOnValidateValue((v) -> { applyFocusChange(opr, "FC3", v); });

         me_AddOn1.setOnValidateValue((v) -> { applyFocusChange(opr, "ZUSATZ1", v); });
         me_AddOn2.setOnValidateValue((v) -> { applyFocusChange(opr, "ZUSATZ2", v); });
         me_AddOn3.setOnValidateValue((v) -> { applyFocusChange(opr, "ZUSATZ3", v); });
         me_AddOn4.setOnValidateValue((v) -> { applyFocusChange(opr, "ZUSATZ4", v); });

         me_Special1.setOnValidateValue((v) -> { applyFocusChange(opr, "SPEZIAL1", v); });
         me_Special2.setOnValidateValue((v) -> { applyFocusChange(opr, "SPEZIAL2", v); });

         // Called last, after all values, flags and callbacks are in place; suggestion lists are
         // built per field from the order's client ID.
         applyAutoCompleteAdapter(strClientID, opr);
      }
      catch (Exception ex)
      {
         // Any exception above ends the remaining setup; for example, no matching order leaves ord
         // null and fails at its first use.
         ExceptionHandler.handle(ex);
      }
   }

   /**
    * Gives Ext.cxStack one task per field. Free-text fields allow multiple auto-complete entries
    * with plain suggestions, FAKTURENTSCHEID allows one plain suggestion, and the FC, ZUSATZ and
    * SPEZIAL fields allow one entry with CODE and BEZEICHNUNG suggestions.
    */
   protected void applyAutoCompleteAdapter (final String strClientID, Product opr)
   {
      Ext.cxStack("", new ActionTask.Call[] { (task) -> {

         addAutoCompleteAdapter(true, false, me_ProductId, strClientID, "SERIENNUMMER", opr.getIndicator());
      }, (task) -> {

         addAutoCompleteAdapter(true, false, me_Room, strClientID, "RAUM", opr.getIndicator());
      }, (task) -> {

         addAutoCompleteAdapter(true, false, me_Note, strClientID, "BEMERKUNG", opr.getIndicator());
      }, (task) -> {

         addAutoCompleteAdapter(false, false, me_Invoice, strClientID, "FAKTURENTSCHEID", opr.getIndicator());
      }, (task) -> {

         addAutoCompleteAdapter(true, false, me_ErrorDescription, strClientID, "FEHLERBESCHREIBUNG", opr.getIndicator());
      }, (task) -> {

         addAutoCompleteAdapter(true, false, me_Reason, strClientID, "URSACHE", opr.getIndicator());
      }, (task) -> {

         addAutoCompleteAdapter(true, false, me_Action, strClientID, "MASSNAHME", opr.getIndicator());
      }, (task) -> {

         addAutoCompleteAdapter(true, false, me_Result, strClientID, "ERGEBNIS", opr.getIndicator());
      }, (task) -> {

         addAutoCompleteAdapter(true, false, me_FollowingOrderInfo, strClientID, "FOLGEAUFTRAGINFO", opr.getIndicator());
      }, (task) -> {

         addAutoCompleteAdapter(false, true, me_FC1, strClientID, "FC1", opr.getIndicator());
      }, (task) -> {

         addAutoCompleteAdapter(false, true, me_FC2, strClientID, "FC2", opr.getIndicator());
      }, (task) -> {

         addAutoCompleteAdapter(false, true, me_FC3, strClientID, "FC3", opr.getIndicator());
      }, (task) -> {

         addAutoCompleteAdapter(false, true, me_AddOn1, strClientID, "ZUSATZ1", opr.getIndicator());
      }, (task) -> {

         addAutoCompleteAdapter(false, true, me_AddOn2, strClientID, "ZUSATZ2", opr.getIndicator());
      }, (task) -> {

         addAutoCompleteAdapter(false, true, me_AddOn3, strClientID, "ZUSATZ3", opr.getIndicator());
      }, (task) -> {

         addAutoCompleteAdapter(false, true, me_AddOn4, strClientID, "ZUSATZ4", opr.getIndicator());
      }, (task) -> {

         addAutoCompleteAdapter(false, true, me_Special1, strClientID, "SPEZIAL1", opr.getIndicator());
      }, (task) -> {

         addAutoCompleteAdapter(false, true, me_Special2, strClientID, "SPEZIAL2", opr.getIndicator());
      }
      });

   }

   /**
    * Every validate callback ends here; the value goes to the product's setField under the given
    * key, and this module does nothing else with it.
    */
   protected void applyFocusChange (Product opr, String strField, String strValue)
   {
      opr.setField(strField, strValue);
   }

   /**
    * Looks up auto texts under strKey, "x" and the product indicator joined by Str.combine (for
    * example "RAUM", "x" and the indicator), then takes the array stored for the client ID. When
    * bolDescription is set, entries are objects with CODE and BEZEICHNUNG; otherwise they are
    * plain strings.
    */
   protected void addAutoCompleteAdapter (final boolean bolMultiAutoComplete, final boolean bolDescription, final FormItemMultiAutoComplete mac, final String strClientID, String strKey, String strIndicator)
   {
      try
      {
         FilterableViewAdapter av = new FilterableViewAdapter();
         JSONArray obj = getControler().getAutoTextValues(Str.combine(strKey, "x", strIndicator)).getArray(strClientID);

         for (int i = 0; i < obj.length(); i++)
         {
            if (bolDescription)
               av.add(new TitleView(getApp()).setPadding(R.dimen.spacing_medium).setAppearance(16790528, obj.getJSONObject(i).getString("CODE"), obj.getJSONObject(i).getString("BEZEICHNUNG")));
            else
               av.add(new TitleView(getApp()).setPadding(R.dimen.spacing_medium).setAppearance(13312, obj.getString(i)));
         }

         // The multi flag is set right away, but the adapter is attached through UI.post once the
         // whole list is built. If the lookup or parsing fails, ExceptionHandler is called and the
         // field has no suggestions.
         mac.setMultiAutoComplete(bolMultiAutoComplete);
         UI.post(() -> {
            mac.setAdapter(av);
         });
      }
      catch (Exception ex)
      {
         ExceptionHandler.handle(ex);
      }
   }

   @Override
   public String getDefaultToolbarTitle ()
   {
      return null;
   }
}
