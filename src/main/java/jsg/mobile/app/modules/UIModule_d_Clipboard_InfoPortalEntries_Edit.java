/*
 * Form for one info message of an order. Without a passed entry it works as a create form. The
 * type is preset to the only option, and the send button creates a filled entry for the order,
 * notifies the log and steps back. With a passed entry the type is locked and the send button is
 * hidden. Text edits are written back through the validate callback, and a two-state read toggle
 * writes the read flag.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.views.edit.EditState;
import jsg.mobile.core.ui.views.form.FormItemDropbox;
import jsg.mobile.core.ui.views.form.FormItemMultiAutoComplete;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.InfoPortalEntry;
import jsg.mobile.modle.entities.Order;

/**
 * Modul einer Infomeldung.
 * Übergabeparameter: AcxProperties.INFOPORTALENTRY (fehlende Einträge gelten als neue!)
 */
public class UIModule_d_Clipboard_InfoPortalEntries_Edit extends UIModule {

    //Instanzen:
    protected FormItemDropbox te_Type;
    protected FormItemMultiAutoComplete te_Info;
    protected LinearLayout lay_State;
    /**
     * Created only when an entry is passed, so it stays null in create mode.
     */
    protected EditState es_Read;
    protected FloatingActionButton fab_Send; //sichtbar nur während der Neuanlage - sonst ausgeblendet!

    @Override
    protected View init_Content(LayoutInflater inf) {
        return inf.inflate(R.layout.uim_d_clipboard_infoportalentries_edit, null);
    }

    @Override
    protected void init_Views(View v) {
        te_Type = (FormItemDropbox) castView(R.id.uim_d_clipboard_infoportalentries_edit_te_type);
        te_Info = (FormItemMultiAutoComplete) castView(R.id.uim_d_clipboard_infoportalentries_edit_te_message);
        lay_State = (LinearLayout) castView(R.id.uim_d_clipboard_infoportalentries_edit_lay_state);
        fab_Send = (FloatingActionButton) castView(R.id.uim_d_clipboard_infoportalentries_edit_fab_send);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        InfoPortalEntry inf = (InfoPortalEntry) getProperty(AcxProperties.INFOPORTALENTRY);
        // The order comes from REF_ORDER_ID in both modes, so that id must always be passed.
        Order ord = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
        setToolbarTitle(ord.getToolbarHeadLine());

        // A null entry selects create mode.
        if (inf == null) {

            //NEU: Typenauswahl:
            String[] options = new String[]{"Info von Techniker"};
            // With the single option preset, the type is already filled, so in practice only the
            // message text decides whether send does anything.
            te_Type.setText(Str.eatNull(options[0]));
            te_Type.setOptions(options);
            te_Type.setRequired(true);

            //NEU: Abschicken:
            fab_Send.setOnClickListener(v -> {
                // Both fields must be non-empty. Otherwise the tap does nothing and shows nothing.
                if (!te_Type.getText().isEmpty() && !te_Info.getText().isEmpty()) {
                    // The entry is created for the order first, and its fields are set afterwards.
                    InfoPortalEntry entr = Workbench.createEmptyInfoPortalEntry(ord);
                    entr.setInfoText(te_Info.getText()); //Text immer obligatorisch!
                    // A newly sent entry starts as read.
                    entr.setReadState(true);
                    entr.setType(te_Type.getText()); //Typ immer obligatorisch
                    // The timestamp is epoch milliseconds at the moment of the tap.
                    entr.setTimestamp(System.currentTimeMillis());
                    // MLUSER holds the login of the current user.
                    entr.setField("MLUSER", getControler().getUser().getLogin());
                    Workbench.Log.notify(ord);
                    // The log is notified before stepping back to the previous stage.
                    getControler().setUIModeBackStep();
                }
            });
        } else {

            //Typ:
            te_Type.setTitle(inf.getTimeLine()).setText(inf.getType());
            te_Type.setEditable(false); //darf nicht geändert werden!

            //Informationstext:
            te_Info.setTitle(0, "");
            // The entry's text is updated only through the validate callback below.
            te_Info.setText(inf.getInfoText());
            te_Info.setOnValidateValue(n -> inf.setInfoText(n));
            // Whether the text may be edited comes from the entry itself.
            te_Info.setEditable(inf.isEditable());

            //Lesezustand:
            es_Read = new EditState(App.getInstance());
            es_Read.addOption(R.drawable.ex_mail_medium, getString(R.string.e_infoportalentry__lbl_not_read), false);
            es_Read.addOption(R.drawable.ex_mail_open_medium, getString(R.string.e_infoportalentry__lbl_read), true);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the toggle takes full width and
            // content height.
            es_Read.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            es_Read.nextState();
            // The read flag is shown as text. An unread entry gives !true, so the text is "false",
            // which maps to the not-read option added with false.
            es_Read.setText(Str.valueOf(Boolean.valueOf(!inf.isUnread())));
            lay_State.addView(es_Read);
            // The new state value is turned into text and then into a boolean before it is stored
            // as the read state.
            es_Read.setOnStateChange((n, v) -> inf.setReadState(Str.toBln(Str.valueOf(v))));

            //Häkchen ausblenden:
            fab_Send.setVisibility(View.GONE);
        }
    }

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }
}
