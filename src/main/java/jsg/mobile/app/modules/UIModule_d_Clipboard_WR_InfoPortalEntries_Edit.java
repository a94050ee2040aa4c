/*
 * Screen that either composes a new info-portal entry for an order or shows an existing entry
 * read-only. applyProperties first resolves the entry from REF_INFOPORTALENTRY_ID, then the order,
 * either through that entry or from REF_ORDER_ID. With no entry, the type dropbox is filled from
 * the WR_InfoPortalEntry values and the send button inserts an ERM_Info row and steps back. With
 * an entry, a read/unread toggle is added, both fields are locked and the send button is hidden.
 * applyProperties relies on the view fields that init_Views assigns.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.views.edit.EditState;
import jsg.mobile.core.ui.views.form.FormItemDropbox;
import jsg.mobile.core.ui.views.form.FormItemMultiAutoComplete;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.InfoPortalEntry;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.WR_InfoPortalEntry;

/**
 * UIModule class that represents the Clipboard_WR_InfoPortalEntries_Edit view.
 */
public class UIModule_d_Clipboard_WR_InfoPortalEntries_Edit extends UIModule {
    protected FormItemDropbox te_Type;
    protected FormItemMultiAutoComplete te_Info;
    protected FloatingActionButton fab_Send;
    protected EditState es_Read;
    protected LinearLayout lay_State;

    /**
     * Entry being viewed; null means a new entry is being composed, which selects the branch in
     * applyProperties.
     */
    protected InfoPortalEntry inf = null;
    /**
     * Order the entry belongs to; its order ID and indicator fill NUMMER and MANDANT on insert.
     */
    protected Order ord = null;

    @Override
    public String getDefaultToolbarTitle() {
        return null;
    }

    @Override
    protected View init_Content(LayoutInflater inf) {
        View m = inf.inflate(R.layout.uim_d_clipboard_infoportalentries_edit, null);
        return m;
    }

    @Override
    protected void init_Views(View content) {
        te_Type = castView(R.id.uim_d_clipboard_infoportalentries_edit_te_type);
        te_Info = castView(R.id.uim_d_clipboard_infoportalentries_edit_te_message);
        lay_State = castView(R.id.uim_d_clipboard_infoportalentries_edit_lay_state);
        fab_Send = castView(R.id.uim_d_clipboard_infoportalentries_edit_fab_send);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();

        if (hasProperty(AcxProperties.REF_INFOPORTALENTRY_ID)) {
            inf = NWorkbench.getInfoPortalEntry((Long) getProperty(AcxProperties.REF_INFOPORTALENTRY_ID));
        }
        if (inf != null) {
            // For an existing entry the order is found by querying orders filtered by that entry
            // and taking the first match, so REF_ORDER_ID is not consulted.
            ord = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.INFOPORTALENTRY, inf),null));
        } else if (hasProperty(AcxProperties.REF_ORDER_ID)) {
            ord = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));
        }

        if (inf == null) {
            String[] emptyArray = new String[0];
            // The empty array only supplies the element type; toArray allocates a String array of
            // the right size.
            String[] entries = WR_InfoPortalEntry.Entries.values().toArray(emptyArray);
            // The first value is preselected so the required field starts filled.
            te_Type.setText(Str.eatNull(entries[0]));
            te_Type.setOptions(entries);
            te_Type.setRequired(true);

            fab_Send.setOnClickListener((send_v) -> {
                // If either field is empty the click does nothing and shows no message.
                if (!te_Type.getText().isEmpty() && !te_Info.getText().isEmpty()) {
                    // The row gets a fresh hash key as ID, the order's number and indicator, the
                    // current user's login, INFOID -1, the stored type code, GELESEN "J" and the
                    // typed text.
                    Query qr = new Query("insert into ERM_Info(ID,NUMMER,MANDANT,MLUSER,INFOID,INFOTYP,GELESEN,INFO) values (?,?,?,?,?,?,?,?)");
                    qr.setParameters(QueryParam.newLong(1, Database.createHashKey()),
                            QueryParam.newString(2, ord.getOrderID()),
                            QueryParam.newString(3, ord.getIndicator()),
                            QueryParam.newString(4, getControler().getUser().get(User.UserAttribute.LOGIN)),
                            QueryParam.newInteger(5, -1),
                            QueryParam.newString(6, WR_InfoPortalEntry.Translate.get(te_Type.getText())),
                            QueryParam.newString(7, "J"),
                            QueryParam.newString(8, te_Info.getText())
                    );
                    getControler().getDatabase().execute(qr);
                    // The screen is left only after the insert has been executed.
                    getControler().setUIModeBackStep();
                }
            });
        } else {

            es_Read = new EditState(App.getInstance());
            // Options are added in order not-read (false), then read (true).
            es_Read.addOption(R.drawable.ex_mail_medium, getString(R.string.e_infoportalentry__lbl_not_read),false);
            es_Read.addOption(R.drawable.ex_mail_open_medium, getString(R.string.e_infoportalentry__lbl_read),true);
            es_Read.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            es_Read.nextState();
            // The shown state is the negation of isUnread as a string, so a read entry shows
            // "true".
            es_Read.setText(Str.valueOf(!inf.isUnread()));

            lay_State.addView(es_Read);

            // Each toggle writes straight back to the entity: the new option value is turned into
            // a string and then a boolean.
            es_Read.setOnStateChange((i, o) -> {
                inf.setReadState(Str.toBln(Str.valueOf(o)));
            });
            
            // The title shows the entry's timeline, and the text is the label looked up for its
            // stored type.
            te_Type.setTitle(inf.getTimeLine()).setText(WR_InfoPortalEntry.Entries.get(inf.getType()));
            te_Type.setEditable(false);
            te_Info.setTitle(0,"");
            te_Info.setText(inf.getInfoText());
            te_Info.setEditable(false);
            // Nothing is sent when viewing, so the button is removed from the layout.
            fab_Send.setVisibility(View.GONE);
        }
    }
}
