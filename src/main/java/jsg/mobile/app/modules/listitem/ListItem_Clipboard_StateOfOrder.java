/*
 * Renders an order's state row: a status icon, the work state and start time, a schedule prefix,
 * and four action icons for info entries, documents, an empty slot and start/pause. prepare_Item
 * stores the order and the icon array under "ord" and "icons". modify_Item reads them back and
 * wires four click handlers whose positions match the icon slots, so it needs prepare_Item to have
 * run first.
 */
package jsg.mobile.app.modules.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Item;
import jsg.mobile.modle.coordination.WorkState;
import jsg.mobile.modle.entities.Order;

public class ListItem_Clipboard_StateOfOrder extends UI_Integrated_Item {

    public ListItem_Clipboard_StateOfOrder(Context context_) {
        super(context_);
    }

    public ListItem_Clipboard_StateOfOrder(Context context_, AttributeSet attrs_) {
        super(context_, attrs_);
    }

    public ListItem_Clipboard_StateOfOrder(Context context_, AttributeSet attrs_, int defStyleAttr_) {
        super(context_, attrs_, defStyleAttr_);
    }

    @Override
    protected void prepare_Item() {
        final Order ord = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
        setValue("ord", ord);
        // Mail slot: null when there are no info entries, closed mail when some are new, open mail
        // otherwise. Last slot: pause when active, lock when blocked, play otherwise.
        setValue("icons", new Object[]{
                (ord.hasInfoEntries()) ? (ord.hasNewInfoEntries()) ? R.drawable.ex_mail_medium : R.drawable.ex_mail_open_medium : null,
                (ord.hasDocuments()) ? R.drawable.ex_document_gear_medium : R.drawable.ex_z_empty_medium,
                R.drawable.ex_z_empty_medium,
                (ord.isActive()) ? R.drawable.ex_media_pause_medium : ((ord.isBlocked()) ? R.drawable.ex_lock_medium : R.drawable.ex_media_play_medium)
        });
    }

    @Override
    protected void modify_Item() {
        final Order ord = (Order) getValue("ord");
        setIcon(ord.getStatusIcon(R.dimen.icon_large));
        setOnClickListeners((View.OnClickListener) vw -> {
            getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_INFOPORTALENTRY_LIST, AcxProperties.REF_ORDER_ID, ord.getId()));
        }, vw -> {
            getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_DOCUMENTS, AcxProperties.REF_ORDER_ID, ord.getId()));
        }, null, vw -> {
            // A blocked order ignores the tap. Otherwise an active order becomes paused and any
            // other state becomes active, and then the UI mode refreshes.
            if (!ord.isBlocked()) {
                ord.setWorkState((ord.isActive()) ? WorkState.PAUSED : WorkState.ACTIVE);
                getControler().setUIModeRefresh();
            }
        });
        // The third title line is null when no start of working time is set, that is, when the
        // value is 0 or less.
        setTitles(16790546, getString(R.string.litm_clipboard_stateoforder__pretitle), ord.getWorkState().toString(), (ord.getStartOfWorkingTime() > 0L) ? Dcx.getGermanTimestamp(ord.getStartOfWorkingTime()) : null);
        if (ord.isScheduled()) {
            // Both operands of & are evaluated. Overdue and unfinished adds 134348800, finished
            // adds 67174400, anything else adds 0, and 0x1104400 is always added. Unfinished
            // orders show the start date and the start-end times; finished ones show the finish
            // date and clock.
            setPrefix(((ord.isOverdue() & ord.isNotFinished()) ? 134348800 : (!ord.isNotFinished()) ? 67174400 : 0) | 0x1104400, (ord.isNotFinished()) ? Str.array(ord.getDateOfStart(), Str.combine(ord.getTimeOfStart(), " - ", ord.getTimeOfEnd())) : Str.array(Dcx.getDate(ord.getDateFinish()), Dcx.getClock(ord.getDateFinish())));
        }
        Object[] icos = (Object[]) getValue("icons");
        setIcons(icos[0], icos[1], icos[2], icos[3]);
    }
}
