/*
 * A form item that wraps a multi-token autocomplete editor and accepts only values from an option
 * list. setOptions fills hmp_Keys and a filterable adapter of TitleView rows. Picking a row, or
 * typing text that ends or starts with a newline, runs validateValue. The wrapper installed by
 * setOnValidateValue then either accepts a known key or puts back the last accepted value held in
 * str_Current_Value. The text watcher also hands new prefixes to the on-fly handler so options can
 * be loaded while typing. setItemBuilder has to be called before setOptions, because the rows are
 * built inside setOptions.
 */
package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.Var;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.CodeTokinizer;
import jsg.mobile.core.ui.adapter.FilterableViewAdapter;
import jsg.mobile.core.ui.views.TitleView;
import jsg.mobile.core.ui.views.edit.EditMultiAutoCompleteTextView;

public class FormItemCode extends FormItem<EditMultiAutoCompleteTextView> {
    /**
     * Keyed by the text form of each option's getValue(); a later option with the same value replaces the earlier
     * one.
     */
    protected HashMap<Object, Var<?>> hmp_Keys;
    /**
     * Both the adapter and the option array are replaced on every setOptions call, never merged.
     */
    protected FilterableViewAdapter<TitleView> adpt_Options;
    protected Var<?>[] vr_Options;
    /**
     * str_Current_Value is the last value accepted by validation: it is empty until one is
     * accepted, and it becomes the fallback text when input matches no key. str_AdapterBaseSearch
     * is the last text handed to the on-fly handler.
     */
    protected String str_Current_Value, str_AdapterBaseSearch;
    /**
     * bln_Selected is true while the typed text, minus any stripped newline, equals the accepted
     * value.
     */
    protected boolean bln_Selected, bln_LastKeyWasEnter = false, bln_IsMultiEdit;
    protected TextWatcher twa_TextWatcher;
    protected ListItemBuilder lib_Builder = null;

    /**
     * Builds the row for one option in place of the default TitleView. The row's toString should
     * start with the option's key, because an item click takes the text before the first "€€€" as
     * the value.
     */
    public interface ListItemBuilder {
        TitleView get(Var var);
    }

    /**
     * Turns one caller object into an option for setOptions(List, OptionFetcher).
     */
    public interface OptionFetcher<T> {
        Var fetch(T genericData);
    }

    public FormItemCode(Context context) {
        super(context);
    }

    public FormItemCode(Context context, int orientation) {
        super(context, orientation);
    }

    public FormItemCode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormItemCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void c_Constructor() {
        super.c_Constructor();

        // This starting value is only ever tested with contains, so any typed text that does not
        // contain it can trigger the on-fly handler.
        str_AdapterBaseSearch = "ÄÖÜ";
        str_Current_Value = "";
        bln_Selected = false;
        hmp_Keys = new HashMap<>();

        getInputView().setTokenizer(new CodeTokinizer());
        getInputView().setOnItemClickListener((parent, view, position, id) -> {
            // The clicked row's toString is cut at the first separator, and the leading part is
            // stored as the accepted value before validation runs.
            str_Current_Value = view.toString().split("€€€")[0];
            validateValue();
        });
        twa_TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str_New_Value = s.toString().split("€€€")[0];

                // The handler fires only for text that is long enough and no longer contains the
                // last searched text. For example, after "ab" has fired, typing "abc" does not
                // fire again, but changing the text to "ax" does.
                if (str_New_Value.length() >= getOnFlyOffset() && !str_New_Value.contains(str_AdapterBaseSearch) && getOnFlyHandler() != null) {
                    str_AdapterBaseSearch = str_New_Value;
                    getOnFlyHandler().onFly(str_New_Value);
                }

                // Clearing the field drops the accepted value and reopens the full list if the
                // item has focus.
                if (str_New_Value.isEmpty()) {
                    str_Current_Value = "";

                    if (FormItemCode.this.hasFocus())
                        tm_Value.showDropDown();
                } else {
                    boolean bln_EndValidate = false;

                    // A newline at either end, as Enter produces, is stripped and forces
                    // validation; a newline in the middle does not.
                    if (str_New_Value.endsWith("\n")) {
                        str_New_Value = str_New_Value.substring(0, str_New_Value.length() - 1);
                        bln_EndValidate = true;
                    } else if (str_New_Value.startsWith("\n")) {
                        str_New_Value = str_New_Value.substring(1, str_New_Value.length());
                        bln_EndValidate = true;
                    }

                    bln_Selected = str_New_Value.equals(str_Current_Value);

                    if (bln_EndValidate)
                        validateValue();
                }
            }
        };
        getInputView().addTextChangedListener(twa_TextWatcher);
        // Focus and clicks both open the list explicitly, so options appear even before anything
        // is typed.
        setOnFocus(event -> {
            try {
                EditMultiAutoCompleteTextView view = (EditMultiAutoCompleteTextView) tm_Value;
                view.showDropDown();
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }
        });
        tm_Value.setThreshold(0);
        tm_Value.setOnClickListener(event -> {
            try {
                EditMultiAutoCompleteTextView view = (EditMultiAutoCompleteTextView) tm_Value;
                view.showDropDown();
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }
        });
    }

    @Override
    protected EditMultiAutoCompleteTextView createContentView() {
        return new EditMultiAutoCompleteTextView(getContext());
    }

    @Override
    public <F extends FormItem> F setOnValidateValue(OnValidateValue onValidateValue) {
        return super.setOnValidateValue(value -> {
            // The text is cut at the separator and checked against hmp_Keys. For example, with
            // keys "A1" and "B2" and "A1" accepted, typing "B2" accepts it and shows that option's
            // toString as info. Typing "ZZ" instead resets the text to "A1" and clears the info.
            String str_Value = value.split("€€€")[0];
            String str_Return = str_Value;

            if (hmp_Keys != null && hmp_Keys.containsKey(str_Value)) {
                str_Current_Value = str_Value;
                setInfo(hmp_Keys.get(str_Value).toString());
            } else {
                str_Return = str_Current_Value;
                setInfo("");
            }

            // Setting the text re-enters the text watcher; only text that begins or ends with a
            // newline causes another validation from there.
            getInputView().setText(str_Return);
            onValidateValue.onValidate(str_Return);
        });
    }

    /**
     * The builder is read only inside setOptions, so options set earlier keep their old rows.
     */
    public <F extends FormItemCode> F setItemBuilder(ListItemBuilder builder) {
        lib_Builder = builder;

        return (F) this;
    }

    public <F extends FormItemCode> F setOptions(List<Var<?>> vr_Options) {
        return setOptions(vr_Options.toArray(new Var[0]));
    }

    /**
     * For each map, the Var constructor receives the entry under str_Value first and the entry
     * under str_Key second.
     */
    public <F extends FormItemCode> F setOptions(String str_Key, String str_Value, ArrayList<? extends HashMap> lis_Options) {
        ArrayList<Var<?>> lis_Converted = new ArrayList<>();

        for (HashMap hmp_Option : lis_Options)
            lis_Converted.add(new Var(hmp_Option.get(str_Value), hmp_Option.get(str_Key)));

        return setOptions(lis_Converted);
    }

    public <F extends FormItemCode, T> F setOptions(List<T> t_Options, OptionFetcher<T> ft) {
        ArrayList<Var<?>> lis_Converted = new ArrayList<>();

        for (T option : t_Options)
            lis_Converted.add(ft.fetch(option));

        return setOptions(lis_Converted);
    }

    /**
     * Each call starts from a fresh map and adapter. An empty array leaves no options, so no typed
     * value can be accepted after that.
     */
    public <F extends FormItemCode> F setOptions(Var<?>... options) {
        vr_Options = options;
        hmp_Keys = new HashMap<>();
        adpt_Options = new FilterableViewAdapter<>(new TitleView[0]);

        for (Var var : vr_Options) {
            // Keys are the string form of getValue(). With duplicate values, the map keeps the
            // later option, but both rows stay in the adapter.
            hmp_Keys.put(String.valueOf(var.getValue()), var);

            adpt_Options.add(
                    lib_Builder == null ?
                            new TitleView(getContext())
                                    .setToStringAction(titleView -> {
                                        TextView title = titleView.getTitle();
                                        TextView prevTitle = titleView.getPreTitle();

                                        // The default row renders as pre-title, separator, title,
                                        // which is the format the click listener and validation
                                        // split on.
                                        return Str.combine(prevTitle.getText(), "€€€", title.getText());
                                    })
                                    .setPadding(R.dimen.spacing_medium)
                                    .setAppearance(16790528, new CharSequence[]{Str.valueOf(var.getValue()), Str.valueOf(var.getLabel())}) :
                            lib_Builder.get(var));
        }

        getInputView().setAdapter(adpt_Options);

        return (F) this;
    }
}
