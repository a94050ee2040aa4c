/*
 * Adapts a Report entity to a record whose values are read from named fields. The order number,
 * indicator, operator and activity come from NUMMER, INDICATOR, BEZEICHNUNG and MATCHCODE, while
 * the report text, duration and timer methods return fixed values or do nothing. Persistence goes
 * through the Workbench default inserter, updater and deleter, which are set in c_Constructor. The
 * editor and the list item both look up the owning Order by order number and indicator. That order
 * gates editing and picks the timer icon. Click handlers store or destroy the entity and then ask
 * the App controller to refresh or switch the UI mode.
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
import jsg.mobile.core.basics.adt.PropertyMap;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.adapter.Frm;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.form.FormItemInteger;
import jsg.mobile.core.ui.views.form.FormItemSingleLineText;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.types.ReportType;

public class WR_Report extends Report {

    public WR_Report(HashMap<String, Object> Feldbelegungen) {
        super(Feldbelegungen);
    }

    public WR_Report(String domain, HashMap<String, Object> Feldbelegungen) {
        super(domain, Feldbelegungen);
    }

    public WR_Report(long id, String domain, HashMap<String, Object> Feldbelegungen) {
        super(id, domain, Feldbelegungen);
    }

    @Override
    protected void c_Constructor() {
        // The super call runs first, so these three Workbench defaults are set after the base
        // setup and are the actions in effect for store and destroy.
        super.c_Constructor();
        setOnUpdateAction(Workbench.getDefaultUpdater());
        setOnInsertAction(Workbench.getDefaultInserter());
        setOnDeleteAction(Workbench.getDefaultDeleter());
    }

    @Override
    public String getOrderID() {
        return getSave("NUMMER");
    }

    @Override
    public String getIndicator() {
        return getSave("INDICATOR");
    }

    @Override
    public ReportType getType() {
        // MATCHCODE also serves as the type key: ReportType.find receives the same value that
        // getActivity returns.
        return ReportType.find(getSave("MATCHCODE"));
    }

    @Override
    public <R extends Report> R setOperator(String operator) {
        // The operator is kept in BEZEICHNUNG, the same field the editor's first form item binds
        // to, so getOperator reads back what is set here.
        return (R) setField("BEZEICHNUNG", operator);
    }

    @Override
    public String getReportText() {
        // This report kind keeps no text or duration and never runs a timer. The getters return
        // fixed empty values, and the matching setters and timer methods only return this, so
        // chained calls have no effect.
        return "";
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean isStarted() {
        // Because this is always false, the click handler in getInfoItem always takes the
        // startTimer branch, which does nothing here.
        return false;
    }

    @Override
    public <R extends Report> R setDuration(long duration) {
        return (R) this;
    }

    @Override
    public <R extends Report> R setReportText(String reportText) {
        return (R) this;
    }

    @Override
    public String getOperator() {
        return getSave("BEZEICHNUNG");
    }

    @Override
    public String getActivity() {
        return getSave("MATCHCODE");
    }

    @Override
    public <R extends Report> R startTimer() {
        return (R) this;
    }

    @Override
    public <R extends Report> R stopTimer() {
        return (R) this;
    }

    @Override
    public List<View> getEditorViews() {
        String orderID = getOrderID();
        String indicator = getIndicator();

        PropertyMap<AcxProperties, Object> fieldcontents = Property.createMap(AcxProperties.PRIMARYKEY, orderID, AcxProperties.INDICATOR, indicator);
        // Reg.first picks the first order with this order number and indicator; without one the
        // form is not editable.
        Order order = Reg.first(NWorkbench.getOrders(fieldcontents, null));

        // The list holds two views. The first is an info item whose fourth icon destroys this
        // report. The second is a form whose fields write straight into BEZEICHNUNG and MENGE
        // through setEntity.
        List<View> result = Reg.list(
                InfoItem.create(null, 9216, getActivity())
                        .setIcons(null, null, null, R.drawable.ex_error_small)
                        .setOnClickListeners(null,
                                null,
                                null,
                                v -> {
                                    // destroy runs before the refresh, so the rebuilt screen no
                                    // longer lists this report.
                                    destroy();
                                    App.getControler().setUIModeRefresh();
                                }
                        ),
                Frm.makeForm(
                        Frm.makeSingleLineText("Mitarbeiter", null, s -> (FormItemSingleLineText) s.setEntity(this, "BEZEICHNUNG")).setRequired(true).setEditable(order != null && order.hasPermission(128)),
                        Frm.makeInteger("Zeitaufwand", null, s -> (FormItemInteger) s.setEntity(this, "MENGE")).setEditable(order != null && order.hasPermission(128))
                )
        );

        return result;
    }

    @Override
    public InfoItem getInfoItem() {
        // The fourth icon shows the ok image when NWorkbench.isComplete accepts this report and a
        // warning otherwise; the click listener below recomputes it on each click.
        InfoItem result = InfoItem.create(null, 13312, getType().toString())
            .setIcons(null,
                null,
                null,
                NWorkbench.isComplete(this) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium
            );

        // The order is looked up again on every click, so the toggle and icons follow the order's
        // current state rather than its state when the item was built.
        result.setOnClickListeners(v -> {
                    String orderID = getOrderID();
                    String indicator = getIndicator();

                    PropertyMap<AcxProperties, Object> fieldcontents = Property.createMap(AcxProperties.PRIMARYKEY, orderID, AcxProperties.INDICATOR, indicator);
                    Order order = Reg.first(NWorkbench.getOrders(fieldcontents, null));
                    // toggle the time tracking of active orders
                    if (order.isActive()) {
                        if (isStarted()) {
                            stopTimer();
                        } else {
                            startTimer();
                        }
                    }
                    // The first icon becomes pause or play only while the order is both unfinished
                    // and active; otherwise it is blanked. Since isStarted is fixed to false here,
                    // an active unfinished order always shows play.
                    result.setIcons(order.isNotFinished() && order.isActive() ? isStarted() ? R.drawable.ex_media_pause_medium : R.drawable.ex_media_play_medium : R.drawable.ex_z_empty_medium,
                            R.drawable.ex_z_empty_medium,
                            R.drawable.ex_z_empty_medium,
                            NWorkbench.isComplete(this) ? R.drawable.ex_ok_medium : R.drawable.ex_sign_warning_medium);
                },
                null, null, null)
            .setOnClick(v -> {
                // A plain click opens the report edit mode and passes this report to the UI stage
                // under the REPORT property.
                App.getControler().setUIMode(
                    Controler.UIStepType.NORMAL,
                    UIStage.set(
                        AcxUIMode.CLIPBOARD_ORDERACTIVITIES_REPORT_EDIT,
                        AcxProperties.REPORT,
                        this
                    )
                );
            })
            .setOnLongClick(getType().isEraseable() ? v -> {
                // The long-click listener exists only for eraseable types; otherwise null is
                // passed. The dialog callback destroys and refreshes only when the user confirms.
                // Returning true marks the long click as consumed.
                Dlg.submit(
                        App.getResString(R.string.e_report__dlg_delete_title),
                        App.getResString(R.string.e_report__dlg_delete_ok),
                        App.getResString(R.string.e_report__dlg_delete_cancel),
                        b -> {
                            if (b) {
                                destroy();
                                App.getControler().setUIModeRefresh();
                            }
                        }
                );
                return true;
            } : null)
        ;

        return result;
    }

    @Override
    public InfoItem getInfoItem_Report() {
        // The duration is in milliseconds, and integer division by 60000 gives whole minutes, e.g.
        // 150000 gives 2. Because getDuration returns 0 here, n stays empty.
        String n = getDuration() == 0 ? "" : Str.combine("(", getDuration() / 60000, "min)");
        // Each newline in the report text gets a tab after it, so continuation lines stay indented
        // under the first line.
        return InfoItem.create(null, 13648050, new CharSequence[]{Str.combine(getType()), Str.combine("\t", getReportText().replaceAll("\n", "\n\t")), Str.combine(getOperator(), n)});
    }

    @Override
    public InfoItem getInfoItem_Addition() {
        InfoItem result = InfoItem.create(Integer.valueOf(R.drawable.ex_add_small), 13312, getType().toString())
                .setOnClick(v -> {
                    // The open dialog is closed first. Then the report is stored, and the refresh
                    // redraws the list with it.
                    Dlg.closeLastOpenedDialog();
                    store();
                    App.getControler().setUIModeRefresh();
                });

        return result;
    }

}
