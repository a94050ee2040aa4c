/*
 * Clipboard row for the order's info portal entries. prepare_Item reads the order from the active
 * bundle and stores a listener that opens the info portal entry list with the order id, plus a
 * visibility flag. modify_Item sets the icon, a title and subtitle pair, the listener and the
 * flag.
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;
import jsg.mobile.modle.entities.Order;

public class ListItem_Clipboard_Infoportal extends UI_Integrated_Item {
    public ListItem_Clipboard_Infoportal(Context context) {
        super(context);
    }

    public ListItem_Clipboard_Infoportal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItem_Clipboard_Infoportal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void prepare_Item() {
        /* init parameters */
        Order order =(Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);

        /* register the parameters */
        setValue("onclick_main",
                (View.OnClickListener) view -> getControler().setUIMode(Controler.UIStepType.NORMAL,
                        UIStage.set(AcxUIMode.CLIPBOARD_INFOPORTALENTRY_LIST, AcxProperties.REF_ORDER_ID, order.getId())
                )
        );

        // The row shows only when order.hasModuleInMind(16) is true.
        setValue("visible", order.hasModuleInMind(16));

    }

    @Override
    protected void modify_Item() {
        /* prepare the texts */
        setIcon(R.drawable.ex_mails_large);
        // Unlike the single-text rows that pass 13312, this one passes 13328 together with two
        // texts, the title and subtitle resources fetched at once with getStrings.
        setTitles(
                13328,
                getStrings(R.string.litm_clipboard_infoportalentries__title, R.string.litm_clipboard_infoportalentries__subtitle)
        );
        setOnClickListener((View.OnClickListener)getValue("onclick_main"));

        setVisible((Boolean)getValue("visible"));
    }
}
