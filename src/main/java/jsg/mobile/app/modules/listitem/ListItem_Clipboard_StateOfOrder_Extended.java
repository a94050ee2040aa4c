/*
 * Extended order state row that adds a drive phase: the fourth icon moves the order through
 * active, paused and driving, and the third icon stops a drive. modify_Item reads the order
 * straight from the bundle and builds its icons and handlers from the order's current work state.
 * The click handlers line up with the icon slots: info entries, documents, abort and mode switch.
 * After any state change the handlers call setUIModeRefresh.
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
import jsg.mobile.modle.coordination.WorkState;
import jsg.mobile.modle.entities.Order;

public class ListItem_Clipboard_StateOfOrder_Extended extends UI_Integrated_Item {

    public ListItem_Clipboard_StateOfOrder_Extended(Context context_) {
        super(context_);
    }

    public ListItem_Clipboard_StateOfOrder_Extended(Context context_, AttributeSet attrs_) {
        super(context_, attrs_);
    }

    public ListItem_Clipboard_StateOfOrder_Extended(Context context_, AttributeSet attrs_, int defStyleAttr_) {
        super(context_, attrs_, defStyleAttr_);
    }

    @Override
    protected void prepare_Item() {
        final Order ord = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
        setValue("ord", ord);
        setValue("icons", new Object[]{
                ((ord.hasInfoEntries()) ? (ord.hasNewInfoEntries()) ? R.drawable.ex_mail_medium : R.drawable.ex_mail_open_medium : null),
                ((ord.hasDocuments()) ? R.drawable.ex_document_gear_medium : R.drawable.ex_z_empty_medium),
                R.drawable.ex_z_empty_medium,
                ((ord.isActive()) ? R.drawable.ex_media_pause_medium : ((ord.isBlocked()) ? R.drawable.ex_lock_medium : R.drawable.ex_media_play_medium))
        });
    }

    @Override
    protected void modify_Item() {
        setIcon(R.drawable.ex_about_large);
        final Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
        setIcon(order.getStatusIcon(R.dimen.icon_large));
        // Every slot starts as the empty drawable. ico1 fills the document slot when the order has
        // no documents.
        int ico1 = R.drawable.ex_z_empty_medium;
        int ico2 = R.drawable.ex_z_empty_medium;
        int ico3 = R.drawable.ex_z_empty_medium;
        int ico4 = R.drawable.ex_z_empty_medium;

        View.OnClickListener l_switch_mode = vw -> {
            // A blocked order neither switches state nor refreshes.
            if (!order.isBlocked()) {
                // Transitions: ACTIVE goes to PAUSED, DRIVE_TO or PAUSED goes to ACTIVE, and any
                // other state goes to DRIVE_TO. A DRIVE_STOP order therefore starts a new drive on
                // the next tap.
                switch (order.getWorkState()) {
                    case ACTIVE:
                        order.setWorkState(WorkState.PAUSED);
                        break;
                    case DRIVE_TO:
                    case PAUSED:
                        order.setWorkState(WorkState.ACTIVE);
                        break;
                    default:
                        order.setWorkState(WorkState.DRIVE_TO);
                        break;
                }
                getControler().setUIModeRefresh();
            }
        };
        // only stops the drive while the order is on its way
        View.OnClickListener l_abort = vw -> {
            if (!order.isBlocked() && order.getWorkState() == WorkState.DRIVE_TO) {
                order.setWorkState(WorkState.DRIVE_STOP);
                getControler().setUIModeRefresh();
            }
        };
        // Blocked takes precedence over the work state and shows only the lock. Otherwise the
        // fourth icon shows what the tap will do: pause when active, play when paused or driving,
        // and a car for any other state. Only DRIVE_TO fills the third slot, which is the same
        // case in which l_abort acts.
        if (order.isBlocked()) {
            ico4 = R.drawable.ex_lock_medium;
        } else {
            switch (order.getWorkState()) {
                case ACTIVE:
                    ico4 = R.drawable.ex_media_pause_medium;
                    break;
                case PAUSED:
                    ico4 = R.drawable.ex_media_play_medium;
                    break;
                case DRIVE_TO:
                    ico3 = R.drawable.ex_parking_meter_medium;
                    ico4 = R.drawable.ex_media_play_medium;
                    break;
                default:
                    ico4 = R.drawable.ex_car_sedan_medium;
                    break;
            }
        }
        // Listener positions match the icons passed to setIcons below; the third slot is the abort
        // action.
        setOnClickListeners((View.OnClickListener) vw -> {
            getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_INFOPORTALENTRY_LIST, AcxProperties.REF_ORDER_ID, order.getId()));
        }, vw -> {
            getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_DOCUMENTS, AcxProperties.REF_ORDER_ID, order.getId()));
        }, l_abort, l_switch_mode
        );

        // Unlike the plain state row, no start time line is given here.
        setTitles(16790528, getString(R.string.litm_clipboard_stateoforder__pretitle), order.getWorkState().toString());
        setIcons(
                (order.hasInfoEntries()) ? (order.hasNewInfoEntries()) ? R.drawable.ex_mail_medium : R.drawable.ex_mail_open_medium : null,
                (order.hasDocuments()) ? R.drawable.ex_document_gear_medium : ico1,
                ico3,
                ico4
        );
    }
}
