/*
 * Makes an autocomplete view behave as a pick-only drop-down list over Var options. In coded mode
 * the field shows an option's label but is read and written as its value. setOptions fills the
 * adapter and two lookup maps, which setText, getText, getCodedValue and uic_getText use to
 * translate between the two forms. A selectionInProgress flag, set by beginSelection and cleared
 * by endSelection or by the popup closing, keeps the list from opening.
 */
package jsg.mobile.core.ui.views.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.basics.adt.Var;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adaptation.UI_TextComponent;

public class EditDropDown extends AppCompatAutoCompleteTextView implements UI_TextComponent {

    /**
     * Maps a label (the option's toString) to its value; filled by setOptions and read when the
     * field is read in coded mode.
     */
    protected HashMap<String, Object> hmp_Options;
    /**
     * Maps a value's toString to its label, so setText can accept a coded value and show its
     * label.
     */
    protected HashMap<String, String> hmp_Keys;
    protected Var<?>[] vr_Options;

    protected boolean bln_Coded;

    public EditDropDown(Context context) {
        super(context);
        c_Constructor();
    }

    public EditDropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        c_Constructor();
    }

    public EditDropDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        c_Constructor();
    }

    protected void c_Constructor() {
        hmp_Options = new HashMap<>();
        hmp_Keys = new HashMap<>();
        bln_Coded = false;
        // With no key listener the user cannot type, and without focus a tap reaches the click
        // listener below.
        setKeyListener(null);
        setFocusable(false);
        setFocusableInTouchMode(false);

        setOnClickListener(view -> {
            // A tap while the list is already open, or during a selection, does not reopen it.
            if (!selectionInProgress && !isPopupShowing()) {
                showDropDown();
            }
        });

        setOnFocusChangeListener((view, hasFocus) -> {
        });

        // Closing the popup ends any selection, so the next tap can open the list again.
        setOnDismissListener(() -> selectionInProgress = false);
    }

    private boolean selectionInProgress = false;

    public void beginSelection() {
        selectionInProgress = true;
    }

    public void endSelection() {
        selectionInProgress = false;
    }

    @Override
    public void showDropDown() {
        if (!selectionInProgress)
            super.showDropDown();
    }

    public EditDropDown setCoded(boolean bln_Coded) {
        this.bln_Coded = bln_Coded;
        return this;
    }

    public EditDropDown setOptions(String... vr_Options) {
        Var<?>[] vr_ListOptions = new Var[vr_Options.length];
        for (int n_Index = 0; n_Index < vr_Options.length; n_Index++)
            vr_ListOptions[n_Index] = new Var<>(vr_Options[n_Index]);

        return setOptions(vr_ListOptions);
    }

    public EditDropDown setOptions(List<Var<?>> vr_Options) {
        return setOptions(vr_Options.toArray(new Var[0]));
    }

    public EditDropDown setOptions(Var<?>... vr_Options) {
        this.vr_Options = vr_Options;

        hmp_Options = new HashMap<>();
        hmp_Keys = new HashMap<>();

        for (Var<?> vr_Option : this.vr_Options) {
            hmp_Options.put(vr_Option.toString(), vr_Option.getValue());
            // An option whose toString is "Red" with value 1 adds "Red"->1 and "1"->"Red"; a
            // repeated label or value keeps the last option's entry.
            hmp_Keys.put(vr_Option.getValue().toString(), vr_Option.toString());
        }
        // ArrayAdapter shows each option's toString, so the list rows are the labels.
        setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, vr_Options));
        return this;
    }

    @Override
    public void setText(CharSequence charSequence, BufferType type) {
        if (bln_Coded && charSequence != null && charSequence.length() > 0) {
            // A known display text is kept, a coded value is mapped to its display text
            Object obj_Cast = charSequence;
            if (hmp_Options.get(charSequence.toString()) == null) {
                obj_Cast = hmp_Keys.get(charSequence.toString());
                // Text that is neither a label nor a known value blanks the field, for example "9"
                // when only "Red"->1 exists.
                if (obj_Cast == null) {
                    charSequence = "";
                    obj_Cast = "";
                }
            }
            Ext.out(obj_Cast);
            super.setText(Str.valueOf(obj_Cast), type);
        } else
            super.setText(charSequence, type);


    }

    @Override
    public Editable getText() {
        // In coded mode the shown label is translated back to its value, so a field showing "Red"
        // reads as value 1; with no options set, the label itself is returned.
        if (bln_Coded && !super.getText().toString().isEmpty() && vr_Options != null)
            return Editable.Factory.getInstance().newEditable(Str.eatNull(hmp_Options.get(super.getText().toString())));
        else
            return super.getText();
    }

    public String getDisplayText() {
        return String.valueOf(super.getText());
    }

    public String getCodedValue() {
        // Unlike getText, a label with no map entry gives "" here rather than going through
        // Str.eatNull.
        return bln_Coded ? String.valueOf(hmp_Options.get(getDisplayText()) == null ? "" : hmp_Options.get(getDisplayText())) : getDisplayText();
    }

    @Override
    public CharSequence uic_getText() {
        return bln_Coded ? getCodedValue() : getDisplayText();
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Ignored: watchers would act on the wrong CharSequence and break the coded value logic
    }

    @Override
    public TextView uic_getTextViewInstance() {
        return this;
    }

    @Override
    public View uic_getView() {
        return this;
    }
}
