/*
 * Shows the order's target address with its type, name and location, plus shortcuts for
 * navigation, email and calling, and opens the address editor when the row is tapped. prepare_Item
 * stores three display strings under "type", "name" and "location". modify_Item reads them for the
 * titles and builds its handlers from the target address, which it reads again from the bundle's
 * order.
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Var;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.modle.entities.Address;
import jsg.mobile.modle.entities.Order;

public class ListItem_Clipboard_Target extends UI_Integrated_Item {

    public ListItem_Clipboard_Target(Context context_) {
        super(context_);
    }

    public ListItem_Clipboard_Target(Context context_, AttributeSet attrs_) {
        super(context_, attrs_);
    }

    public ListItem_Clipboard_Target(Context context_, AttributeSet attrs_, int defStyleAttr_) {
        super(context_, attrs_, defStyleAttr_);
    }

    @Override
    protected void prepare_Item() {
        // The bundle must hold an order whose target is set; a null at either step throws here.
        Address target = ((Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER)).getTarget();
        setValue("type", target.getType().toString());
        setValue("name", Str.csv(" ", target.getTitle(), target.getName2(), target.getName1()));
        setValue("location", Str.combine(target.getZip(), " ", target.getCity(), " - ", target.getStreet()));
    }

    @Override
    protected void modify_Item() {
        final Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
        final Address target = order.getTarget();
        setIcon(R.drawable.ex_document_attachment_large);
        // Slot positions match the handlers below: nothing, navigation, email, phone.
        setIcons(null, R.drawable.ex_map_roads_medium, R.drawable.ex_symbol_at_medium, R.drawable.ex_smartphone_medium);
        setTitles(16790544, (CharSequence) getValue("type"), (CharSequence) getValue("name"), (CharSequence) getValue("location"));
        setOnClickListeners(null, (View.OnClickListener) vw -> {
            // The navigation query joins zip and city with a space and adds the street after a
            // comma, unlike the stored location text.
            getControler().getDevice().startNavigation(Str.combine(target.getZip(), " ", target.getCity(), ",", target.getStreet()));
        }, vw -> {
            getControler().getDevice().startEmail(target.getEmail());
        }, (View.OnClickListener) vw -> {
            // Collects up to three labelled numbers. Each phone getter must return non-null,
            // because isEmpty is called on its result.
            List<Var<String>> params = new ArrayList<>();

            if (!target.getPhone1().isEmpty()) {
                // The phone note serves as the label; the numbered label resource is used instead
                // when Str.ifValueless judges the note valueless.
                params.add(new Var(Str.ifValueless(target.getPhoneNote1(), App.getResString(R.string.e_address__lbl_phone_1)), target.getPhone1()));
            }
            if (!target.getPhone2().isEmpty()) {
                params.add(new Var(Str.ifValueless(target.getPhoneNote2(), App.getResString(R.string.e_address__lbl_phone_2)), target.getPhone2()));
            }
            if (!target.getPhone3().isEmpty()) {
                params.add(new Var(Str.ifValueless(target.getPhoneNote3(), App.getResString(R.string.e_address__lbl_phone_3)), target.getPhone3()));
            }
            // Each number becomes one dialog row whose tap starts a call to it. With no numbers,
            // the dialog gets an empty list.
            Dlg.select(new BasicViewAdapter<>(params, param -> InfoItem.create(null, 16789504, new CharSequence[]{Str.valueOf(param.getLabel()), param.getValue()}).setOnClick(vw2 -> getControler().getDevice().startCall(param.getValue()))));
        }
        );
        setOnClickListener(vw -> {
            getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_ADDRESS_EDIT, AcxProperties.REF_ADDRESS_ID, target.getId()));
        });
    }
}
