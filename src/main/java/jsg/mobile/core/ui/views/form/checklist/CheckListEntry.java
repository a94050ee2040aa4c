/*
 * Models one checklist row and builds the Android form widget that edits or shows it. A row is
 * created from a type code or a ViewType, along with a layout variant, a packed resource value, a
 * required flag, texts, parameters and a value. The parameters are wrapped in a JsonObjectStore.
 * initContentView must run before getView: it picks a FormItem subclass from the type, fills in
 * the title, info, additional text and value, and wires validation. Each validated value is then
 * passed through the UpdateValueAction, and the result is stored back into the row's value, which
 * getValue and isComplete read.
 */
package jsg.mobile.core.ui.views.form.checklist;

import android.content.Context;

import java.util.ArrayList;

import jsg.mobile.R;
import jsg.mobile.core.basics.adt.JsonObjectStore;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.views.form.FormItem;
import jsg.mobile.core.ui.views.form.FormItemBoolean;
import jsg.mobile.core.ui.views.form.FormItemDate;
import jsg.mobile.core.ui.views.form.FormItemDisplay;
import jsg.mobile.core.ui.views.form.FormItemDouble;
import jsg.mobile.core.ui.views.form.FormItemDropbox;
import jsg.mobile.core.ui.views.form.FormItemInteger;
import jsg.mobile.core.ui.views.form.FormItemMultiAutoComplete;
import jsg.mobile.core.ui.views.form.FormItemSingleLineText;
import jsg.mobile.core.ui.views.form.FormItemTime;
import jsg.mobile.core.ui.views.form.FormItemTimeSpan;

import org.json.JSONArray;

/**
 * One checklist row together with its lazily created FormItem view.
 */
public class CheckListEntry {

    /**
     * Key used by CheckListView to index rows and their views.
     */
    protected long lng_ItemId;
    protected String str_Title;
    protected Object obj_Value;
    protected ViewType vt_Type;
    protected String str_Info;
    protected String str_Add;
    protected String str_ProdId;

    /**
     * Maps each validated input to the value that is stored; it is an identity lambda unless
     * replaced.
     */
    protected UpdateValueAction uva_Updater;
    protected Entity e_Ref;

    /**
     * Packed resource value that initContentView hands to the form item, shifted by 20 for the
     * title, by 10 for the info text, and unshifted for the text and additional text.
     */
    protected long lng_Resources;
    protected boolean bln_Requiered;
    protected String str_Options;
    protected boolean bln_Strict;
    protected boolean bln_Coded;
    protected JsonObjectStore jso_Parameters;
    protected Object obj_RawParameters;

    /**
     * Null until initContentView runs, so getView returns null before that call.
     */
    protected FormItem<?> te_Value;
    protected int int_Layout;

    /**
     * @param lng_ItemId   ID des Checklistenelementes
     * @param str_Type     Typ des Checklistenelementes
     * @param int_Layout   Layout-Variante des Anzeigeelementes
     * @param lng_Resource Ressourcen für das Element (Textview IDs)
     * @param bln_Required Eingabe ist notwendig
     * @param str_Title    Titel des Elementes
     * @param str_Info     Info Text zum Eingabe Feld
     * @param str_Add      Zusatztext zum Eingabe Feld
     * @param obj_Param    Parameter je nach Typ
     * @param obj_Value    Wert des Elementes
     */
    public CheckListEntry(long lng_ItemId,
                          String str_Type,
                          int int_Layout,
                          long lng_Resource,
                          boolean bln_Required,
                          String str_Title,
                          String str_Info,
                          String str_Add,
                          Object obj_Param,
                          Object obj_Value,
                          String str_ProdId) {
        // The type code is resolved through ViewType.find, so an unknown code yields a TEXT row,
        // and a null code throws a NullPointerException.
        this(
                lng_ItemId,
                ViewType.find(str_Type),
                int_Layout,
                lng_Resource,
                bln_Required,
                str_Title,
                str_Info,
                str_Add,
                obj_Param,
                obj_Value,
                str_ProdId
        );
    }

    public CheckListEntry(long lng_ItemId,
                          CheckListEntry.ViewType vt_Type,
                          int int_Layout,
                          long lng_Resource,
                          boolean bln_Required,
                          String str_Title,
                          String str_Info,
                          String str_Add,
                          Object obj_Param,
                          Object obj_Value,
                          String str_ProdId) {
        this.lng_ItemId = lng_ItemId;
        this.vt_Type = vt_Type;
        this.int_Layout = int_Layout;
        this.lng_Resources = lng_Resource;
        this.bln_Requiered = bln_Required;
        // Title, info and additional text are stored after passing through Str.eatNull; the raw
        // parameters are also kept as a JsonObjectStore so that "options", "valid" and "invalid"
        // can be looked up later.
        this.str_Title = Str.eatNull(str_Title);
        this.str_Info = Str.eatNull(str_Info);
        this.str_Add = Str.eatNull(str_Add);
        this.obj_RawParameters = obj_Param;
        this.jso_Parameters = new JsonObjectStore(obj_Param, true);
        this.obj_Value = obj_Value;

        // The default updater stores validated values unchanged.
        this.uva_Updater = (ref, value) -> value;
        this.str_ProdId = str_ProdId;
    }


    public static CheckListEntry create(long lng_ItemId, String str_Type, int int_Layout, long lng_Resource, boolean bln_Required, String str_Title, String str_Info, String str_Add, Object obj_Param, Object obj_Value, String str_ProdId) {
        return new CheckListEntry(lng_ItemId, str_Type, int_Layout, lng_Resource, bln_Required, str_Title, str_Info, str_Add, obj_Param, obj_Value, str_ProdId);
    }

    public static CheckListEntry create(long lng_ItemId, CheckListEntry.ViewType vt_Type, int int_Layout, long lng_Resource, boolean bln_Required, String str_Title, String str_Info, String str_Add, Object obj_Param, Object obj_Value, String str_ProdId) {
        return new CheckListEntry(lng_ItemId, vt_Type, int_Layout, lng_Resource, bln_Required, str_Title, str_Info, str_Add, obj_Param, obj_Value, str_ProdId);
    }

    /**
     * Variants 2 to 5 select the matching layout; any other number, including 0 and 1, falls back
     * to layout 01. HEAD rows ignore this and always use layout 05.
     */
    public int getLayout() {
        switch (int_Layout) {
            case 2:
                return R.layout.vw_form_item_02;

            case 3:
                return R.layout.vw_form_item_03;

            case 4:
                return R.layout.vw_form_item_04;

            case 5:
                return R.layout.vw_form_item_05;

            //Standard-Layout
            default:
                return R.layout.vw_form_item_01;
        }
    }

    public String getValue() {
        return Str.eatNull(obj_Value);
    }

    public long getItemId() {
        return lng_ItemId;
    }

    public boolean isRequiered() {
        return bln_Requiered;
    }

    /**
     * A row that is not required always counts as complete. A required row counts as complete only
     * when getValue() is non-empty.
     */
    public boolean isComplete() {
        return !isRequiered() || !getValue().isEmpty();
    }

    public ViewType getViewType() {
        return vt_Type;
    }

    public Entity getRef() {
        return e_Ref;
    }

    /**
     * Returns this, so it can be chained after create().
     */
    public CheckListEntry setRef(Entity e_Ref) {
        this.e_Ref = e_Ref;
        return this;
    }

    /**
     * @param context Kontext für das zu erstellende FormItem
     * @return diesen Eintrag
     */
    public CheckListEntry initContentView(Context context) {
        // A resource value of zero selects a fixed default packed value.
        long lng_Res = (lng_Resources != 0) ? lng_Resources : 214976716L;

        switch (getViewType()) {
            case HEAD:
                te_Value = new FormItemDisplay(context, R.layout.vw_form_item_05);
                //Titel-Ressource fest setzen, Text-Ressource leeren
                lng_Res = ((lng_Res | 0x3ff00000L) ^ 0x3ff00000L | 0xc9003ffL) ^ 0x3ffL;
                te_Value.setBackgroundResource(R.color.ex_gray);
                break;

            case SPINNER:
                // te_Value must be assigned before setupAsDropbox, because that method casts
                // te_Value to FormItemDropbox.
                te_Value = new FormItemDropbox(context, getLayout());
                setupAsDropbox();
                break;

            case TEXT:
                te_Value = new FormItemSingleLineText(context, getLayout());
                break;

            case DECIMAL:
                te_Value = new FormItemDouble(context, getLayout());
                break;

            case DATE:
                te_Value = new FormItemDate(context, getLayout());
                break;

            case CHECKBOX:
                te_Value = new FormItemBoolean(context, getLayout());
                break;

            case TIME:
                te_Value = new FormItemTime(context, getLayout());
                break;

            case DISPLAY:
                te_Value = new FormItemDisplay(context, getLayout());
                break;

            case NUMERIC:
                te_Value = new FormItemInteger(context, getLayout());
                break;

            case TIMESPAN:
                te_Value = new FormItemTimeSpan(context, getLayout());
                break;

            case AUTOCOMPLETE:
                te_Value = new FormItemMultiAutoComplete(context, getLayout());
                break;

            // Unreachable for the listed constants, since every ViewType has its own case, but it
            // keeps te_Value from staying null.
            default:
                te_Value = new FormItemDisplay(context, getLayout());
                break;
        }

        te_Value.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.spacing_small));
        // The text and additional-text calls get the unshifted packed value, the title gets it
        // shifted right by 20 and the info gets it shifted right by 10, so each call sees a
        // different 10-bit group in its lowest bits.
        te_Value.setText((int) lng_Res, getValue());
        te_Value.setTitle((int) (lng_Res >> 20), str_Title);
        te_Value.setInfo((int) (lng_Res >> 10), str_Info);
        te_Value.setAdd((int) lng_Res, str_Add);
        // An empty or missing "valid" or "invalid" parameter is passed as null rather than as an
        // empty value.
        te_Value.setRequired(
                bln_Requiered,
                Str.eatNull(jso_Parameters.get("valid")).isEmpty() ? null : jso_Parameters.get("valid"),
                Str.eatNull(jso_Parameters.get("invalid")).isEmpty() ? null : jso_Parameters.get("invalid")
        );
        // Every validated value goes through the current updater, so an updater set after this
        // call is still used, because uva_Updater is read when the callback runs.
        te_Value.setOnValidateValue((value) -> {
            obj_Value = uva_Updater.update(this, value);
        });

        return this;
    }


    /**
     * Callback that maps a validated value to the value stored in the entry.
     */
    public interface UpdateValueAction {
        Object update(CheckListEntry ref, Object varb);
    }

    /**
     * Null restores the identity updater, so uva_Updater is never null when initContentView's
     * callback calls it.
     */
    public CheckListEntry setUpdateValueAction(UpdateValueAction uva_Updater) {
        if (uva_Updater == null) {
            this.uva_Updater = (ref, value) -> value;
            return this;
        }

        this.uva_Updater = uva_Updater;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <F extends FormItem> F getView() {
        return (F) te_Value;
    }


    /**
     * Fills the dropbox with the "options" parameter
     */
    protected void setupAsDropbox() {
        // Any failure, such as a non-string element, is only printed, and the dropbox keeps
        // whatever options it had.
        try {
            JSONArray arr = jso_Parameters.getArray("options");
            if (arr != null) {
                FormItemDropbox sp = (FormItemDropbox) te_Value;
                ArrayList<String> list = new ArrayList<>();
                // For example, "options" = ["a","b"] gives the dropbox the options a and b in that
                // order.
                for (int i = 0, s = arr.length(); i < s; i++) {
                    list.add(arr.getString(i));
                }

                sp.setOptions(list.toArray(new String[list.size()]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CheckListEntry applyParameters() {
        return this;
    }


    public enum Operator {
        REGEX("?"),
        EQUAL("="),
        UNEQUAL("!="),
        GREATER(">"),
        LESS("<"),
        GREATER_OR_EQUAL(">="),
        LESS_OR_EQUAL("<=");

        private String s;

        Operator(String sStr) {
            s = sStr;
        }

        /**
         * Operator does not override toString, so matching is by constant name: "GREATER" gives
         * GREATER, while any other string, including a symbol such as ">", gives REGEX. A null
         * argument throws a NullPointerException.
         */
        public static Operator find(String op) {
            for (Operator next : values()) {
                if (op.equals(next.toString())) {
                    return next;
                }

            }

            return REGEX;
        }
    }

    public enum ViewType {
        HEAD("HEAD"),
        TEXT("EDIT_TEXT"),
        DATE("EDIT_DATE"),
        TIME("EDIT_TIME"),
        TIMESPAN("EDIT_TIMESPAN"),
        NUMERIC("EDIT_NUMERISCH"),
        DECIMAL("EDIT_DECIMAL"),
        AUTOCOMPLETE("EDIT_MULTITEXT"),
        CHECKBOX("EDIT_CHECKBOX"),
        SPINNER("EDIT_LOOKUP"),
        DISPLAY("SHOW_TEXT");

        private String s;

        ViewType(String sStr) {
            s = sStr;
        }

        /**
         * Matches the type code returned by toString: "EDIT_LOOKUP" gives SPINNER, and any unknown
         * code gives TEXT.
         */
        public static ViewType find(String op) {
            for (ViewType next : values()) {
                if (op.equals(next.toString())) {
                    return next;
                }
            }
            return TEXT;
        }

        @Override
        public String toString() {
            return s;
        }
    }

}
