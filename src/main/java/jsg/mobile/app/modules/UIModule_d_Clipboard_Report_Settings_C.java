/*
 * Collects the signing contact and the minutes worked before an order's report document is opened.
 * The duration field is prefilled with the order's current duration divided by 60000; integer
 * division drops partial minutes, so 5,399,999 gives 89. Next moves on only when both fields
 * validate.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.views.form.FormItemInteger;
import jsg.mobile.core.ui.views.form.FormItemSingleLineText;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;

/**
 * First step of finishing an order: asks for the contact person who signs and the duration of the
 * work in minutes, both required, and hands them to the report document as CONTACT and DURATION.
 * Übergabeparameter: REF_ORDER_ID (long)
 */
public class UIModule_d_Clipboard_Report_Settings_C extends UIModule {

    protected FormItemSingleLineText te_Contact;
    protected FormItemInteger te_Duration;
    protected Button btn_Next;

    @Override
    protected View init_Content(LayoutInflater inflater) {

        return inflater.inflate(R.layout.uim_d_clipboard_report_settings_c, null);

    }

    @Override
    protected void init_Views(View view) {

        te_Contact = (FormItemSingleLineText) castView(R.id.uim_d_clipboard_report_settings_c_te_contact);
        te_Duration = (FormItemInteger) castView(R.id.uim_d_clipboard_report_settings_c_te_duration);
        btn_Next = (Button) castView(R.id.uim_d_clipboard_report_settings_c_btn_next);

    }

    @Override
    protected void applyProperties() {

        super.applyProperties();

        try {

            // Loaded once; the toolbar, the prefilled duration and the Next button's stage all use
            // this order.
            Order _order = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));

            setToolbarTitle(_order.getToolbarHeadLine());

            // The order's clock suggests the minutes worked so far.
            te_Duration.setText(Str.valueOf(_order.getCurrentDuration() / 60000L));

            // Each click reads the fields afresh, so any edits made after the prefill are what get
            // passed on.
            btn_Next.setOnClickListener(view -> {

                // Both are validated, so each shows its state.
                if (te_Contact.validateValue().isComplete() & te_Duration.validateValue().isComplete()) {

                    // The contact goes on trimmed and the duration as an int parsed from the field
                    // text; the id comes from the loaded order rather than from the property.
                    getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_REPORT_DOCUMENT,
                            AcxProperties.REF_ORDER_ID, _order.getId(),
                            AcxProperties.CONTACT, te_Contact.getText().trim(),
                            AcxProperties.DURATION, Str.toInt(te_Duration.getText())));

                }

            });

        } catch (Exception _ex) {
            // An exception thrown before the listener is set leaves the Next button without one.
            ExceptionHandler.handle(_ex);
        }

    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }

}
