/*
 * Presents one stored attribute map as an environment-details record of type OBJECT, reading every
 * value through getSave with upper-case keys such as NUMMER, INDICATOR, KURZTEXT, ETAGE,
 * FAHRSTUHL, MAXHOEHE and ENDKUNDENKONTAKT. getEditorViews looks up the order named by NUMMER and
 * INDICATOR and builds a page whose form fields are bound to attributes of this instance. Those
 * fields can be edited only when the order exists and grants permission 1024. modifyInfoItem and
 * modifyInfoItem_Addons fill a supplied InfoItem with four status icons and matching info dialogs
 * derived from the same attributes. Only modifyInfoItem also sets the main icon, titles,
 * navigation and visibility.
 */
package jsg.mobile.modle.entities;

import android.view.View;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.adapter.Frm;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.form.FormItemCheckbox;
import jsg.mobile.core.ui.views.form.FormItemMultiLineText;
import jsg.mobile.core.ui.views.form.FormItemSingleLineText;
import jsg.mobile.modle.coordination.NWorkbench;

public class WR_EnviromentDetails extends EnviromentDetails {
  //####################################################################################################################
  // KONSTRUKTOR
  //####################################################################################################################
  // ************************************************************************************************************* init
   public WR_EnviromentDetails ( HashMap<String, Object> attributes ) {
    super(attributes);
  }

  // ************************************************************************************************************* init
   public WR_EnviromentDetails ( String preFix, HashMap<String, Object> attributes ) {
    super(preFix, attributes);
  }

  // ************************************************************************************************************* init
   public WR_EnviromentDetails ( long id, String domain, HashMap<String, Object> attributes ) {
    super(id, domain, attributes);
  }

  //####################################################################################################################
  // PROPERTIES
  //####################################################################################################################
  // *********************************************************************************************************** getType
  @Override
  public EnviromentType getType () {
    // getEditorViews and modifyInfoItem both use this type for the main icon of the item.
    return EnviromentDetails.EnviromentType.OBJECT;
  }

  // ********************************************************************************************************* getOrderID
  @Override
  public String getOrderID () {
    // NUMMER doubles as the order's primary key in the lookup in getEditorViews.
    return getSave("NUMMER");
  }

  // ******************************************************************************************************* getIndicator
  @Override
  public String getIndicator () {
    return getSave("INDICATOR");
  }

  // *********************************************************************************************************** getTitle
  @Override
  public String getTitle () {
    // The title comes from a string resource, not from the attributes, so it is the same for every
    // instance.
    return App.getResString(R.string.e_wr_enviromentdetails__lbl_title);
  }

  // ******************************************************************************************************* getSubTitle
  @Override
  public String getSubTitle () {
    return getSave("KURZTEXT");
  }

  // ******************************************************************************************************* getHeadLine
  @Override
  public String getHeadLine () {
    // No headline is provided; every instance returns null.
    return null;
  }

  // ******************************************************************************************************* getPreTitle
  @Override
  public String getPreTitle () {
    // No pre-title is provided; every instance returns null.
    return null;
  }

  //####################################################################################################################
  // INTERFACE METHODS
  //####################################################################################################################
  // **************************************************************************************************** getEditorViews
  @Override
  public List<View> getEditorViews () {
    String orderID = getOrderID();
    String madant = getIndicator();
    // The order is fetched by primary key and indicator; the null checks on each form field below
    // leave the whole form read-only when no order comes back.
    Order order = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.PRIMARYKEY, orderID, AcxProperties.INDICATOR, madant), null));

    // The header passes null for the first icon slot, so the ETAGE icon appears only in
    // modifyInfoItem and modifyInfoItem_Addons. The ladder icon uses a strict threshold of 1.5:
    // MAXHOEHE "1.6" shows it, while "1.5" shows the empty drawable.
    return Frm.makePage(
      InfoItem.create(getType().getIcon(), 13328, getTitle(), getSubTitle())
                  .setIcons( null,
                          Str.toBln(getSave("FAHRSTUHL"))?R.drawable.ex_window_split_hor_medium:R.drawable.ex_z_empty_medium,
                          Str.toFlt(getSave("MAXHOEHE")) > 1.5f?R.drawable.ex_ladder_medium:R.drawable.ex_z_empty_medium,
                          Str.toBln(getSave("ENDKUNDENKONTAKT"))?R.drawable.ex_user_message_medium:R.drawable.ex_z_empty_medium
                  ),
      Frm.makeForm(

        Frm.makeSingleLineText("Dachneigung", null, fields -> (FormItemSingleLineText) fields.setEntity(this, "DACHNEIGUNG")).setEditable(order != null && order.hasPermission(1024)),
        Frm.makeSingleLineText("Dacheindeckung", null, fields -> (FormItemSingleLineText) fields.setEntity(this, "DACHEINDECKUNG")).setEditable(order != null && order.hasPermission(1024)),
        Frm.makeSingleLineText("Etage", null, fields -> (FormItemSingleLineText) fields.setEntity(this, "ETAGE")).setEditable(order != null && order.hasPermission(1024)),
        Frm.makeCheckbox("Fahrstuhl", null, fields -> (FormItemCheckbox) fields.setEntity(this, "FAHRSTUHL")).setEditable(order != null && order.hasPermission(1024)),
        Frm.makeMultiLineText("Info von SP an Kunde", R.layout.vw_form_item_02, fields -> (FormItemMultiLineText) fields.setEntity(this, "EINBAUSITUATION")).setEditable(order != null && order.hasPermission(1024)),
        Frm.makeCheckbox("Endkundenkontakt", null, fields -> (FormItemCheckbox) fields.setEntity(this, "ENDKUNDENKONTAKT")).setEditable(order != null && order.hasPermission(1024))

      )
    );
  }

  // **************************************************************************************************** modifyInfoItem
  @Override
  public void modifyInfoItem ( InfoItem infoItem ) {
    // The main icon and titles are set again here, so a reused InfoItem shows this record rather
    // than whatever it showed before.
    infoItem.setIcon(getType().getIcon());
    infoItem.setTitles(13328, getTitle(), getSubTitle());
    // The first slot depends on the sign of ETAGE: "3" gives stairs up, "-1" gives stairs down and
    // "0" gives the empty drawable. Here the ladder appears above 1.5, so MAXHOEHE "1.8" shows it,
    // while modifyInfoItem_Addons would not.
    infoItem.setIcons(
                      Str.toInt(getSave("ETAGE"))>0?R.drawable.ex_stairs_up_medium:(Str.toInt(getSave("ETAGE")) != 0?R.drawable.ex_stairs_down_medium:R.drawable.ex_z_empty_medium),
                      Str.toBln(getSave("FAHRSTUHL"))?R.drawable.ex_window_split_hor_medium:R.drawable.ex_z_empty_medium,
                      Str.toFlt(getSave("MAXHOEHE"))>1.5f?R.drawable.ex_ladder_medium:R.drawable.ex_z_empty_medium,
                      Str.toBln(getSave("ENDKUNDENKONTAKT"))?R.drawable.ex_user_message_medium:R.drawable.ex_z_empty_medium
              );
    // The listeners are given in the same order as the icons: floor, lift, maximum height,
    // customer contact. The floor and height dialogs read the attribute when tapped, not when the
    // item is built.
    infoItem.setOnClickListeners(
                      view -> Dlg.info(Str.combine("Etage: ", getSave("ETAGE"))),
                      view -> Dlg.info("Fahrstuhl vorhanden"),
                      view -> Dlg.info(Str.combine("Maximale Einbauhöhe: ", getSave("MAXHOEHE"))),
                      view -> Dlg.info("Endkundenkontakt")
              );
    // A tap on the item switches the UI to the environment-details clipboard mode and hands this
    // instance over under the ENVIROMENTDETAILS property.
    infoItem.setOnClick(view -> App.getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_ENVIROMENTDETAILS, AcxProperties.ENVIROMENTDETAILS, this)));
    infoItem.setVisible(true);
  }

  // ********************************************************************************************* modifyInfoItem_Addons
  @Override
  public void modifyInfoItem_Addons(InfoItem infoItem){
    // Same four icons as in modifyInfoItem, except that the ladder needs MAXHOEHE of at least 2.
    // Main icon, titles, tap action and visibility are left unchanged.
    infoItem.setIcons(
                    Str.toInt(getSave("ETAGE"))>0?R.drawable.ex_stairs_up_medium:(Str.toInt(getSave("ETAGE")) != 0?R.drawable.ex_stairs_down_medium:R.drawable.ex_z_empty_medium),
                    Str.toBln(getSave("FAHRSTUHL"))?R.drawable.ex_window_split_hor_medium:R.drawable.ex_z_empty_medium,
                    Str.toFlt(getSave("MAXHOEHE"))>=2?R.drawable.ex_ladder_medium:R.drawable.ex_z_empty_medium,
                    Str.toBln(getSave("ENDKUNDENKONTAKT"))?R.drawable.ex_user_message_medium:R.drawable.ex_z_empty_medium
            );
    // The dialogs match the icon order set just above.
    infoItem.setOnClickListeners(
                    view -> Dlg.info(Str.combine("Etage: ", getSave("ETAGE"))),
                    view -> Dlg.info("Fahrstuhl vorhanden"),
                    view -> Dlg.info(Str.combine("Maximale Einbauhöhe: ", getSave("MAXHOEHE"))),
                    view -> Dlg.info("Endkundenkontakt")
            );
  }

}
