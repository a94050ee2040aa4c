package jsg.mobile.core.ui.views.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.adaptation.UI_TextComponent;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.SearchList;
import jsg.mobile.core.ui.views.VarView;

/**
 * An edit field for linked Entity selection.
 */
public class EditEntity extends EditText implements UI_TextComponent, BasicViewAdapter.ViewFetcher<Entity, VarView<Entity>> {

    protected OnSearchListener lis_OnSearch;
    protected OnDisplayValue lis_OnDisplayValue;
    protected OnChangeValue lis_OnChangeValue;
    protected BasicViewAdapter.ViewFetcher<Entity, VarView<Entity>> vwf_PrepareViews;

    protected Entity e_Value;
    protected boolean bln_InstantSearch;

    public EditEntity(Context vr_Context) {
        super(vr_Context);
        c_Constructor();
    }

    public EditEntity(Context vr_Context, AttributeSet vr_Attr) {
        super(vr_Context, vr_Attr);
        c_Constructor();
    }

    public EditEntity(Context vr_Context, AttributeSet vr_Attr, int vr_StyleAttr) {
        super(vr_Context, vr_Attr, vr_StyleAttr);
        c_Constructor();
    }

    protected void c_Constructor() {
        // Not focusable, so a tap opens the search dialog instead of the keyboard.
        setFocusable(false);
        setOnChangeValue((vr_Edit, vl_NewValue) -> {
        });
        // Default label is domain and id, for example "Customer: 42".
        setOnDisplayValue((e_Entity) -> e_Entity.getDomain().concat(": ").concat(Str.valueOf(e_Entity.getId())));

        setOnClickListener(this::search);

        bln_InstantSearch = false;
    }

    public EditEntity setOnChangeValue(OnChangeValue lis_OnChangeValue) {
        this.lis_OnChangeValue = lis_OnChangeValue;
        return this;
    }

    public EditEntity setOnSearchListener(OnSearchListener lis_OnSearch) {
        this.lis_OnSearch = lis_OnSearch;
        return this;
    }

    public EditEntity setOnDisplayValue(OnDisplayValue lis_OnDisplayValue) {
        this.lis_OnDisplayValue = lis_OnDisplayValue;
        return this;
    }

    public EditEntity setViewFetcher(BasicViewAdapter.ViewFetcher<Entity, VarView<Entity>> vwf_PrepareViews) {
        this.vwf_PrepareViews = vwf_PrepareViews;
        return this;
    }

    public EditEntity setValue(Entity e_Entity) {
        return setValue(e_Entity, true);
    }

    /**
     * bln_Expilict is passed on to lis_OnChangeValue. setText("") makes the field show the new
     * value.
     */
    public EditEntity setValue(Entity e_Entity, boolean bln_Expilict) {
        e_Value = e_Entity;
        // The argument is ignored; setText rebuilds the text from e_Value.
        setText("");
        if (lis_OnChangeValue != null) {
            lis_OnChangeValue.onChange(this, bln_Expilict);
        }
        return this;
    }

    public EditEntity setInstantSearch(boolean bln_InstantSearch) {
        this.bln_InstantSearch = bln_InstantSearch;
        return this;
    }

    public Entity getValue() {
        return e_Value;
    }

    public void search(View view) {

        SearchList vr_SearchList = new SearchList(getContext());

        // With no lis_OnSearch set, searching shows no results. The adapter is set through UI.post
        // because the search may run off the UI thread.
        vr_SearchList.setOnSearchListener((s_Search, n_Limit) -> {
            if (lis_OnSearch != null) {
                List<Entity> list_Search = lis_OnSearch.search(s_Search, n_Limit);

                UI.post(() ->
                        vr_SearchList.setAdapter(new BasicViewAdapter<VarView<Entity>>(list_Search, this))
                );
            }
        });

        Dlg.show(vr_SearchList, vr_Null -> {
        });
        // "*" is entered so the list fills without the user typing.
        if (bln_InstantSearch)
            vr_SearchList.setSearchFieldText("*");
    }

    @Override
    public void setText(CharSequence charSequence, BufferType type) {
        // Any text passed in is replaced by the display of the current value, or "" with no value.
        super.setText(getValue() != null ? lis_OnDisplayValue.display(getValue()) : "", type);
    }

    /**
     * Wraps each row from vwf_PrepareViews, which must be set before searching, so a tap picks the
     * row's value and closes the dialog.
     */
    @Override
    public VarView<Entity> get(Entity element) {
        VarView<Entity> view = vwf_PrepareViews.get(element);
        view.setOnClickListener(clicked -> {
            UI.post(() -> setValue(view.getValue()));
            Dlg.closeLastOpenedDialog();
        });
        return view;
    }

    @Override
    public TextView uic_getTextViewInstance() {
        return this;
    }

    @Override
    public View uic_getView() {
        return this;
    }

    public interface OnDisplayValue {

        /**
         * Called for each {@link Entity} value when updating the Text in the EditEntity view.
         * Function should convert the Entity e_Entity into a String representation.
         *
         * @param e_Entity to convert to a String representation.
         * @return String representation of the Entity e_Entity.
         */
        String display(Entity e_Entity);
    }

    public interface OnChangeValue {

        /**
         * use getValue() to act on the new Entity e_Value.
         */
        void onChange(EditEntity vr_EditEntity, boolean bln_Expilict);
    }

    public interface OnSearchListener<E extends Entity> {
        /**
         * Generate a list of optional values for the search String.
         *
         * @param s_Search for a list of optional values to choose from.
         * @param n_Limit  the maximum amount of values to generate in list form.
         * @return list of Entity values from params (s_Search, n_Limit)
         */
        List<E> search(String s_Search, int n_Limit);
    }
}
