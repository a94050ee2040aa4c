/*
 * WR_Address is a concrete address that reads every field from its data set by a fixed German
 * column name through getSave. Coordinates are read through get and parsed to doubles. It also
 * builds display lines and an InfoItem whose whole row opens the address editor, and whose three
 * icons start navigation, an email, or a phone-number picker.
 */
package jsg.mobile.modle.entities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.Var;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.entities.types.AddressType;

public class WR_Address extends Address {
    /* Constructors */
    public WR_Address(HashMap<String, Object> map) {
        super(map);
    }

    public WR_Address(final String string_ID, HashMap<String, Object> dataSet) {
        super(string_ID, dataSet);
    }

    public WR_Address(final long id, final String query, HashMap<String, Object> dataSet) {
        super(id, query, dataSet);
    }

    /* Accessors & Mutators */
    @Override public AddressType getType() {
        // The stored ADRESSTYP value is resolved into an AddressType through AddressType.find.
        return AddressType.find(this.getSave("ADRESSTYP"));
    }

    @Override public String getOrderID() {
        // The order ID is read from the NUMMER column.
        return this.getSave("NUMMER");
    }

    @Override public String getIndicator() {
        return this.getSave("INDICATOR");
    }

    @Override public String getTitle() {
        return this.getSave("ANREDE");
    }

    @Override public String getName1() {
        return this.getSave("NAME1");
    }

    @Override public String getName2() {
        return this.getSave("NAME2");
    }

    @Override public String getName3() {
        return this.getSave("NAME3");
    }

    @Override public String getZip() {
        return this.getSave("PLZ");
    }

    @Override public String getCity() {
        return this.getSave("ORT");
    }

    @Override public String getCityQuarter() {
        return this.getSave("ORTSTEIL");
    }

    @Override public String getCountry() {
        return this.getSave("LAND");
    }

    @Override public String getStreet() {
        return this.getSave("STRASSE");
    }

    @Override public String getEmail() {
        return this.getSave("EMAIL");
    }

    @Override public String getPhone1() {
        return this.getSave("TELEFON1");
    }

    @Override public String getPhone2() {
        return this.getSave("TELEFON2");
    }

    @Override public String getPhone3() {
        return this.getSave("TELEFON3");
    }

    @Override public String getPhoneNote1() {
        return this.getSave("BEMERKUNGTELEFON1");
    }

    @Override public String getPhoneNote2() {
        return this.getSave("BEMERKUNGTELEFON2");
    }

    @Override public String getPhoneNote3() {
        return this.getSave("BEMERKUNGTELEFON3");
    }

    @Override public String getNameLine() {
        // The name line puts NAME2 ahead of NAME1, separated by a space.
        return Str.combine(this.getName2(), " ", this.getName1());
    }

    @Override public String getZipCityLine() {
        return Str.combine(this.getZip(), " ", this.getCity());
    }

    @Override public String getNavLine() {
        // Street comes first, then a comma, then zip and city; the navigation lambda below orders
        // these parts differently.
        return Str.combine(this.getStreet(), ", ", this.getZip(), " ", this.getCity());
    }

    @Override public double getLatitude() {
        // Unlike the other getters, the coordinates are read with get instead of getSave and then
        // converted through Str.toDbl.
        return Str.toDbl(this.get("LAT"));
    }

    @Override public double getLongitude() {
        return Str.toDbl(this.get("LNG"));
    }

    @Override public InfoItem getInfoItem() {
        // The row shows the address type label, the title with NAME2 and NAME1 joined by spaces,
        // and a line of zip, city, a dash and street.
        InfoItem ii = InfoItem.create(null, 16790544, this.getType().toString(), Str.csv(" ", this.getTitle(), this.getName2(), this.getName1()), Str.combine(this.getZip(), " ", this.getCity(), " - ",this.getStreet()));

        //Setting the correct listeners to each Active Parts of the Icons.
        //First the listener (by default) is added to the whole Layout
        ii.setOnClick(v -> {
            //Sets the UIMode that opens the address editor for this address
            App.getControler().setUIMode(Controler.UIStepType.NORMAL, new UIStage(AcxUIMode.CLIPBOARD_ADDRESS_EDIT, Property.createSet(AcxProperties.REF_ADDRESS_ID, this.getId())));
        });
        // The icon slots line up by position with the listeners set next: slot one is empty, then
        // map for navigation, at-sign for email, and smartphone for calling.
        ii.setIcons(null, R.drawable.ex_map_roads_medium, R.drawable.ex_symbol_at_medium, R.drawable.ex_smartphone_medium);
        ii.setOnClickListeners(null,
                v -> {
                    // The navigation target is built as zip, city, comma and street, which is not
                    // the same order as getNavLine.
                    App.getControler().getDevice().startNavigation(Str.combine(this.getZip(), " ", this.getCity(), ",", this.getStreet()));
                },
                v -> {
                    App.getControler().getDevice().startEmail(this.getEmail());
                },
                v -> {
                    // Only non-empty numbers are offered. Each is labeled with its phone note, or
                    // with the matching resource label when Str.ifValueless finds the note
                    // valueless.
                    List<Var<String>> li_Number = new ArrayList<>();
                    if(!getPhone1().isEmpty()) {
                        li_Number.add(new Var(Str.ifValueless(this.getPhoneNote1(), App.getResString(R.string.e_address__lbl_phone_1)), this.getPhone1()));
                    }
                    if(!getPhone2().isEmpty()) {
                        li_Number.add(new Var(Str.ifValueless(this.getPhoneNote2(), App.getResString(R.string.e_address__lbl_phone_2)), this.getPhone2()));
                    }
                    if(!getPhone3().isEmpty()) {
                        li_Number.add(new Var(Str.ifValueless(this.getPhoneNote3(), App.getResString(R.string.e_address__lbl_phone_3)), this.getPhone3()));
                    }

                    // Shows one selectable row per collected number, and tapping a row starts a
                    // call to that number. When all three numbers are empty, the dialog receives
                    // an empty list.
                    Dlg.select(new BasicViewAdapter<>(li_Number, var -> InfoItem.create(null, 16789504, Str.valueOf(var.getLabel()), var.getValue()).setOnClick(v1 -> App.getControler().getDevice().startCall(var.getValue()))));
                }
        );

        return ii;
    }

    @Override public InfoItem getInfoItem_Addtion() {
        // This address type provides no additional info item and returns null.
        return null;
    }
}
