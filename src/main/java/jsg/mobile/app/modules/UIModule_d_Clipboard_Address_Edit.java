/*
 * Address editor. applyProperties loads the address whose id is in REF_ADDRESS_ID and the first
 * order linked to that address. On the UI thread it then fills one edit field per address
 * attribute and wires each field to write its text back into the address when the field loses
 * focus. It enables or disables all fields according to the order's permission for the address
 * type and hides the geo coordinates item. An exception from the lookups or the cast goes to
 * ExceptionHandler and leaves the fields unfilled.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.TitleView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Address;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.types.AddressType;

public class UIModule_d_Clipboard_Address_Edit extends UIModule {

    // A VIEW

    protected TextView tv_Title, tv_Name_1, tv_Name_2, tv_Street, tv_Zip, tv_City, tv_City_Quarter, tv_Country, tv_Email;
    /**
     * The three te_Note_Phone fields hold the remarks for phone 1 to 3 and write back to the
     * BEMERKUNGTELEFON keys.
     */
    protected EditText te_Note_Phone_1, te_Note_Phone_2, te_Note_Phone_3, te_Title, te_Name_1, te_Name_2, te_Street, te_Zip, te_City, te_City_Quarter, te_Country, te_Email, te_Phone_1, te_Phone_2, te_Phone_3;
    /**
     * Always hidden once the address has loaded.
     */
    protected InfoItem itm_GeoCoords;

    // I INIT

    @Override
    protected View init_Content(LayoutInflater inflater) {
        return inflater.inflate(R.layout.uim_d_clipboard_address_edit, null);
    }

    @Override
    protected void init_Views(View view) {
        tv_Title = castView(R.id.uim_d_clipboard_address_edit_tv_title);
        tv_Name_1 = castView(R.id.uim_d_clipboard_address_edit_tv_name_1);
        tv_Name_2 = castView(R.id.uim_d_clipboard_address_edit_tv_name_2);
        tv_Street = castView(R.id.uim_d_clipboard_address_edit_tv_street);
        tv_Zip = castView(R.id.uim_d_clipboard_address_edit_tv_zip);
        tv_City = castView(R.id.uim_d_clipboard_address_edit_tv_city);
        tv_City_Quarter = castView(R.id.uim_d_clipboard_address_edit_tv_city_quarter);
        tv_Country = castView(R.id.uim_d_clipboard_address_edit_tv_country);
        tv_Email = castView(R.id.uim_d_clipboard_address_edit_tv_email);
        te_Note_Phone_1 = castView(R.id.uim_d_clipboard_address_edit_tv_phone_1);
        te_Note_Phone_2 = castView(R.id.uim_d_clipboard_address_edit_tv_phone_2);
        te_Note_Phone_3 = castView(R.id.uim_d_clipboard_address_edit_tv_phone_3);
        te_Title = castView(R.id.uim_d_clipboard_address_edit_te_title);
        te_Name_1 = castView(R.id.uim_d_clipboard_address_edit_te_name_1);
        te_Name_2 = castView(R.id.uim_d_clipboard_address_edit_te_name_2);
        te_Street = castView(R.id.uim_d_clipboard_address_edit_te_street);
        te_Zip = castView(R.id.uim_d_clipboard_address_edit_te_zip);
        te_City = castView(R.id.uim_d_clipboard_address_edit_te_city);
        te_City_Quarter = castView(R.id.uim_d_clipboard_address_edit_te_city_quarter);
        te_Country = castView(R.id.uim_d_clipboard_address_edit_te_country);
        te_Email = castView(R.id.uim_d_clipboard_address_edit_te_email);
        te_Phone_1 = castView(R.id.uim_d_clipboard_address_edit_te_phone_1);
        te_Phone_2 = castView(R.id.uim_d_clipboard_address_edit_te_phone_2);
        te_Phone_3 = castView(R.id.uim_d_clipboard_address_edit_te_phone_3);
        itm_GeoCoords = castView(R.id.uim_d_clipboard_address_edit_itm_geo_coords);
        // apply styles
        TextView[] tvs = new TextView[]{tv_Title, tv_Name_1, tv_Name_2, tv_Street, tv_Zip, tv_City, tv_City_Quarter, tv_Country, tv_Email};
        EditText[] tes = new EditText[]{te_Note_Phone_1, te_Note_Phone_2, te_Note_Phone_3, te_Title, te_Name_1, te_Name_2, te_Street, te_Zip, te_City, te_City_Quarter, te_Country, te_Email, te_Phone_1, te_Phone_2, te_Phone_3};
        // Labels get style 13 and edit fields get style 12. A new view only gets its style if it
        // is added to the matching array above.
        for (TextView tv : tvs) TitleView.applyStyle(13, tv);
        for (EditText et : tes) TitleView.applyStyle(12, et);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        // sync get selected address
        try {
            // The property must hold a Long. Any other type throws here, and the exception goes to
            // ExceptionHandler before anything is posted.
            Address address = NWorkbench.getAddress((Long) getProperty(AcxProperties.REF_ADDRESS_ID));
            // Only the first order returned for this address is used, and that order alone decides
            // the access rights and the popup below.
            Order order = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.ADDRESS, address), null));
            // Both lookups finish before posting, so the posted block only reads these two locals
            // and touches views on the UI thread.
            UI.post(() -> {
                // apply values
                te_Note_Phone_1.setText(address.getPhoneNote1());
                te_Note_Phone_2.setText(address.getPhoneNote2());
                te_Note_Phone_3.setText(address.getPhoneNote3());
                te_Title.setText(address.getTitle());
                te_Name_1.setText(address.getName1());
                te_Name_2.setText(address.getName2());
                te_Street.setText(address.getStreet());
                te_Zip.setText(address.getZip());
                te_City.setText(address.getCity());
                te_City_Quarter.setText(address.getCityQuarter());
                te_Country.setText(address.getCountry());
                te_Email.setText(address.getEmail());
                te_Phone_1.setText(address.getPhone1());
                te_Phone_2.setText(address.getPhone2());
                te_Phone_3.setText(address.getPhone3());
                // fillback
                te_Title.setOnFocusChangeListener((view, focus) -> {
                    // On focus loss, the field's current text is written into the address under
                    // its key. This is the only path by which edits reach the address.
                    if (!focus) address.setField("ANREDE", ((EditText) view).getText());
                });
                te_Name_1.setOnFocusChangeListener((view, focus) -> {
                    if (!focus) address.setField("NAME1", ((EditText) view).getText());
                });
                te_Name_2.setOnFocusChangeListener((view, focus) -> {
                    if (!focus) address.setField("NAME2", ((EditText) view).getText());
                });
                te_Street.setOnFocusChangeListener((view, focus) -> {
                    if (!focus) address.setField("STRASSE", ((EditText) view).getText());
                });
                te_Zip.setOnFocusChangeListener((view, focus) -> {
                    if (!focus) address.setField("PLZ", ((EditText) view).getText());
                });
                te_City.setOnFocusChangeListener((view, focus) -> {
                    if (!focus) address.setField("ORT", ((EditText) view).getText());
                });
                te_City_Quarter.setOnFocusChangeListener((view, focus) -> {
                    if (!focus) address.setField("ORTSTEIL", ((EditText) view).getText());
                });
                te_Country.setOnFocusChangeListener((view, focus) -> {
                    if (!focus) address.setField("LAND", ((EditText) view).getText());
                });
                te_Email.setOnFocusChangeListener((view, focus) -> {
                    if (!focus) address.setField("EMAIL", ((EditText) view).getText());
                });
                te_Phone_1.setOnFocusChangeListener((view, focus) -> {
                    if (!focus) address.setField("TELEFON1", ((EditText) view).getText());
                });
                te_Phone_2.setOnFocusChangeListener((view, focus) -> {
                    if (!focus) address.setField("TELEFON2", ((EditText) view).getText());
                });
                te_Phone_3.setOnFocusChangeListener((view, focus) -> {
                    if (!focus) address.setField("TELEFON3", ((EditText) view).getText());
                });
                te_Note_Phone_1.setOnFocusChangeListener((view, focus) -> {
                    if (!focus) address.setField("BEMERKUNGTELEFON1", ((EditText) view).getText());
                });
                te_Note_Phone_2.setOnFocusChangeListener((view, focus) -> {
                    if (!focus) address.setField("BEMERKUNGTELEFON2", ((EditText) view).getText());
                });
                te_Note_Phone_3.setOnFocusChangeListener((view, focus) -> {
                    if (!focus) address.setField("BEMERKUNGTELEFON3", ((EditText) view).getText());
                });
                // lock values
                boolean hasAccess = (address.getType() == AddressType.TARGET && order.hasPermission(2)) || (address.getType() != AddressType.TARGET && order.hasPermission(1));
                // notify about (no) access
                if (address.getType() == AddressType.TARGET) getApp().showAngryPopup(order.getAccessNotification(2));
                else getApp().showAngryPopup(order.getAccessNotification(1));
                // set status
                te_Note_Phone_1.setEnabled(hasAccess);
                // hasAccess checks permission 2 for TARGET addresses and permission 1 for all
                // others. For example, a TARGET address on an order with permission 1 but not 2
                // stays read-only. The popup above uses the notification for the same permission
                // number whether or not access is granted.
                te_Note_Phone_2.setEnabled(hasAccess);
                te_Note_Phone_3.setEnabled(hasAccess);
                te_Title.setEnabled(hasAccess);
                te_Name_1.setEnabled(hasAccess);
                te_Name_2.setEnabled(hasAccess);
                te_Street.setEnabled(hasAccess);
                te_Zip.setEnabled(hasAccess);
                te_City.setEnabled(hasAccess);
                te_City_Quarter.setEnabled(hasAccess);
                te_Country.setEnabled(hasAccess);
                te_Email.setEnabled(hasAccess);
                te_Phone_1.setEnabled(hasAccess);
                te_Phone_2.setEnabled(hasAccess);
                te_Phone_3.setEnabled(hasAccess);
                // hide geo coordinates
                itm_GeoCoords.setVisible(false);
            });
        } catch (Exception e) { ExceptionHandler.handle(e); }
    }

    // UI

    @Override
    public String getDefaultToolbarTitle() { return null; }
}
