/*
 * Shows the order's customer address as a row with four tap targets. prepare_Item takes the order
 * from the active bundle, looks up its CUSTOMER address and stores both. modify_Item reads the
 * address back, wires navigation, call, email and second-call listeners plus a row click that
 * opens the address editor, and fills three text lines from the address fields.
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;
import jsg.mobile.modle.entities.Address;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.types.AddressType;

public class ListItem_Clipboard_Customer extends UI_Integrated_Item {
    public ListItem_Clipboard_Customer(Context context) {
        super(context);
    }

    public ListItem_Clipboard_Customer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItem_Clipboard_Customer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void prepare_Item() {
        /* init parameters */
        Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
        // modify_Item reads this address's fields in the titles and listeners without checking it,
        // so the order must carry a customer address.
        Address address = order.getAddress(AddressType.CUSTOMER);

        /* register the parameters */
        setValue("ord", order);
        setValue("adr", address);
    }

    @Override
    protected void modify_Item() {
        /* add parameters */
        Order order = (Order) getValue("ord");
        Address address = (Address) getValue("adr");

        // The four listeners match, in order, the four icons set at the end: map, telephone, at
        // sign, smartphone. The navigation target is zip, space, city, comma, street, so "12345",
        // "Town" and "Main St 1" become "12345 Town,Main St 1".
        setOnClickListeners(
                // navigation
                view -> getControler().getDevice().startNavigation(Str.combine(address.getZip(), " ", address.getCity(), ",", address.getStreet())),
                // phone
                view -> getControler().getDevice().startCall(address.getPhone1()),
                // email
                view -> getControler().getDevice().startEmail(address.getEmail()),
                view -> getControler().getDevice().startCall(address.getPhone3())
        );

        // The row click switches to the address edit stage, passing this address's id as the
        // reference.
        setOnClickListener(v -> getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_ADDRESS_EDIT, AcxProperties.REF_ADDRESS_ID, address.getId())));

        // The first text is the address type's name, the second passes title, name2 and name1 to
        // Str.csv with a space separator, and the third joins them as "zip city - street".
        setTitles(
                16790544,
                address.getType().toString(),
                Str.csv(" ", address.getTitle(), address.getName2(), address.getName1()),
                Str.combine(address.getZip(), " ", address.getCity(), " - ", address.getStreet())
        );
        setIcon(R.drawable.ex_document_attachment_large);
        setIcons(R.drawable.ex_map_roads_medium, R.drawable.ex_telephone2_medium, R.drawable.ex_symbol_at_medium, R.drawable.ex_smartphone_medium);
    }
}
