package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.Var;
import jsg.mobile.core.system.helper.CodeTokinizer;
import jsg.mobile.core.system.helper.SearchTokinizer;
import jsg.mobile.core.ui.adapter.FilterableViewAdapter;
import jsg.mobile.core.ui.views.edit.EditMultiAutoCompleteTextView;

/**
 * This element shows text-input supported by auto-complete .
 * <p>
 *    In the multi-modus a {@see jsg.mobile.core.system.helper.SearchTokinizer} is used,
 *    in single-modus a {@see jsg.mobile.core.system.helper.CodeTokinizer}.
 * </p>
 */
public class FormItemMultiAutoComplete
    extends FormItem<EditMultiAutoCompleteTextView> {
    /** TextWatcher for the input. **/
    protected TextWatcher twa_TextWatcher;
    /** Current Value */
    protected String str_Current_Value;
    /** Is coded? */
    protected boolean bln_Coded = false;
    /** Last key WAS enter? */
    protected boolean bln_LastKeyWasEnter = false;
    /** {@see jsg.mobile.core.basics.adt.Var } Options */
    protected Var<?>[] vr_Options;
    /** Hashmap for keys */
    protected HashMap<String, String> hmp_Keys;
    /** Hashmap for options */
    protected HashMap<String, Object> hmp_Options;
    /** Is a value selected? */
    protected boolean bln_Selected;
    /**  Is the element in multi-edit-modus */
    protected boolean bln_IsMultiEdit;

    /**
     * This element shows text-input supported by auto-complete .
     *
     * @param ctx Context
     */
    public FormItemMultiAutoComplete(Context ctx) {
        super(ctx);
    }

    /**
     * This element shows text-input supported by auto-complete .
     *
     * @param ctx   Context
     * @param style Style {@see android.util.R.styleable}
     */
    public FormItemMultiAutoComplete(Context ctx, int style) {
        super(ctx, style);
    }

    /**
     * This element shows text-input supported by auto-complete .
     *
     * @param ctx       Context
     * @param atsAttr   {@see android.util.AttributeSet}
     */
    public FormItemMultiAutoComplete(Context ctx, AttributeSet atsAttr) {
        super(ctx, atsAttr);
    }

    /**
     * This element shows text-input supported by auto-complete .
     *
     * @param ctx       Context
     * @param atsAttr   {@see android.util.AttributeSet}
     * @param style     Style {@see android.util.R.styleable}
     */
    public FormItemMultiAutoComplete(
        Context ctx, AttributeSet atsAttr, int style) {
        super(ctx, atsAttr, style);
    }

    /** Constructor */
    @Override
    protected void c_Constructor() {
        // The parent setup has to run first so that tm_Value exists before the listeners and
        // threshold below are attached to it.
        super.c_Constructor();

        str_Current_Value = "";

        bln_Selected = false;

        // The item starts in multi-modus with matching anywhere in the text, so a plain instance
        // uses the SearchTokinizer until setMultiAutoComplete is called again.
        setMultiAutoComplete(true, false);

        setOnFocus(_bln_Focused -> {
            try {
                // The drop-down is opened on focus, so the options appear before anything is
                // typed.
                tm_Value.showDropDown(); //Erzwinge das Anzeigen.
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        });

        // A threshold of 0 lets the drop-down open on empty input, which the empty-text branches
        // of the watchers depend on.
        tm_Value.setThreshold(0);

        tm_Value.setOnClickListener(_vie_View -> {
            try {
                // Tapping an already focused field raises no focus event, so the click opens the
                // list as well.
                tm_Value.showDropDown(); //Erzwinge das Anzeigen.
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        });
    }

    /**
     * Creates the {@see android.widget.AutoCompleteTextView}
     * used as input
     *
     * @return View
     */
    protected EditMultiAutoCompleteTextView createContentView() {
        return new EditMultiAutoCompleteTextView(getContext());
    }


    /**
     * Set whether the {@see EditMultiAutoCompleteTextView}
     * is capable to store more than one entry.
     *
     * @param bln_IsMultiEdit
     *
     * @return F extends FormItemMultiAutoComplete
     */
    public <F extends FormItemMultiAutoComplete>
    F setMultiAutoComplete(boolean bln_IsMultiEdit) {
        // The one-argument form always passes true for bln_MatchStartOnly, while the constructor
        // passes false.
        return setMultiAutoComplete(bln_IsMultiEdit, true);
    }

    /**
     * Set whether the {@see EditMultiAutoCompleteTextView}
     * is capable to store more than one entry.
     *
     * @param bln_IsMultiEdit
     * @param bln_MatchStartOnly Passed to the {@see SearchTokinizer} in multi-modus.
     *
     * @return F extends FormItemMultiAutoComplete
     */
    public <F extends FormItemMultiAutoComplete>
    F setMultiAutoComplete(boolean bln_IsMultiEdit,
                           boolean bln_MatchStartOnly) {
        this.bln_IsMultiEdit = bln_IsMultiEdit;

        try {
            // The previous watcher is removed before a new one is built; without this, switching
            // modus would leave both watchers reacting to every edit.
            getInputView().removeTextChangedListener(twa_TextWatcher);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

        if (bln_IsMultiEdit) {
            twa_TextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(
                    CharSequence _str_Value,
                    int _int_Start,
                    int _int_Before,
                    int _int_Count) {
                }

                @Override
                public void onTextChanged(
                    CharSequence _str_Value,
                    int _int_Start,
                    int _int_Before,
                    int _int_Count) {
                }

                @Override
                public void afterTextChanged(Editable _edt_Value) {
                    // In multi-modus the whole text, all tokens together, becomes the current
                    // value.
                    str_Current_Value = _edt_Value.toString();

                    if (hasFocus() && str_Current_Value.isEmpty()) {
                        tm_Value.showDropDown(); //Erzwinge das Anzeigen.
                    } else if (str_Current_Value.endsWith("\n\n")) {
                        str_Current_Value = str_Current_Value
                            .substring(0, str_Current_Value.length() - 2);

                        validateValue();

                        try {
                            // After committing, focus moves to the next view below. If there is
                            // none, focusSearch returns null and the exception is only printed.
                            focusSearch(View.FOCUS_DOWN).requestFocus();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            getInputView().setTokenizer(new SearchTokinizer(bln_MatchStartOnly));
        } else {
            getInputView().setTokenizer(new CodeTokinizer());
            // In single-modus a picked entry replaces the whole text rather than being appended as
            // a token.
            getInputView().setOnItemClickListener((_adp_View, _adp_Selected, _int_Position, _long_ID) -> {
                str_Current_Value = String.valueOf(_adp_View.getItemAtPosition(_int_Position));

                getInputView().setText(str_Current_Value);
            });

            twa_TextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(
                    CharSequence _str_Value,
                    int _int_Start,
                    int _int_Before,
                    int _int_Count) {
                }

                @Override
                public void onTextChanged(
                    CharSequence _str_Value,
                    int _int_Start,
                    int _int_Before,
                    int _int_Count) {
                }

                @Override
                public void afterTextChanged(Editable _edt_Value) {
                    String str_Value = _edt_Value.toString();

                    if (str_Value.isEmpty()) {
                        // Clearing the text also clears the remembered value, so a later
                        // equal-text check cannot match an old selection.
                        str_Current_Value = "";

                        if (hasFocus()) {
                            tm_Value.showDropDown(); //Erzwinge das Anzeigen.
                        }
                    } else {
                        boolean bln_Validate = str_Value.endsWith("\n\n");

                        if (bln_Validate) {
                            str_Value = str_Value
                                .substring(0, str_Value.length() - 2);
                        }

                        // bln_Selected is true only while the typed text, without the trailing
                        // "\n\n", equals the last picked entry. Typing over the text clears it.
                        bln_Selected = str_Value.equals(
                            str_Current_Value);

                        if (bln_Validate) {
                            validateValue();
                        }
                    }
                }
            };
        }

        // Exactly one watcher is attached per call, which is the one removeTextChangedListener
        // will detach on the next switch.
        getInputView().addTextChangedListener(twa_TextWatcher);

        return (F) this;
    }

    /**
     * Set the interface to validate a specific value.
     *
     * @param _lis_OnValue
     *
     * @return F extends FormItem
     */
    @Override
    public <F extends FormItem>
    F setOnValidateValue(
        final FormItem.OnValidateValue _lis_OnValue) {
        // The wrapper first writes str_Current_Value back into the field, which drops the stripped
        // "\n\n", and then hands the listener that value instead of the one it was given.
        return super.setOnValidateValue(_str_Value -> {
            // setText triggers the watcher again. Because the text no longer ends in "\n\n", this
            // does not re-enter validation.
            getInputView().setText(str_Current_Value);

            _lis_OnValue.onValidate(str_Current_Value);
        });
    }

    /**
     * Sets a given {@see jsg.mobile.core.ui.adapter.FilterableViewAdapter} as datasource.
     *
     * @param _adp_Source {@see jsg.mobile.core.ui.adapter.FilterableViewAdapter}
     *
     * @return F extends FormItemMultiAutoComplete
     */
    public <F extends FormItemMultiAutoComplete>
    F setAdapter(
        final FilterableViewAdapter<?> _adp_Source) {
        getInputView().setAdapter(_adp_Source);

        return ((F) this);
    }

    /**
     * Flag to define if Options are "coded".
     *
     * @param _bln_Coded The flag.
     *
     * @return F extends FormItemMultiAutoComplete
     */
    public <F extends FormItemMultiAutoComplete>
    F setCoded(final boolean _bln_Coded) {
        bln_Coded = _bln_Coded;

        return ((F) this);
    }

    /**
     * Sets accepted values.
     *
     * @param _str_Options List of values.
     *
     * @return F extends FormItemMultiAutoComplete
     */
    public <F extends FormItemMultiAutoComplete>
    F setOptions(final String... _str_Options) {
        // Each string is wrapped as a Var, so the shown text and the stored value start from the
        // same string.
        Var[] vr_Options = new Var[_str_Options.length];

        for (int i = 0; i < vr_Options.length; i++)
            vr_Options[i] = new Var<>(_str_Options[i]);

        return setOptions(vr_Options);
    }

    /**
     * Sets accepted values.
     *
     * @param _lng_Options List of values.
     *
     * @return F extends FormItemMultiAutoComplete
     */
    public <F extends FormItemMultiAutoComplete>
    F setOptions(final List<Var<?>> _lng_Options) {
        // The list is copied into an array, so later changes to the list do not reach the options.
        return setOptions(_lng_Options.toArray(new Var[0]));
    }

    /**
     * Sets accepted values.
     *
     * @param _vr_Options List of values.
     *
     * @return F extends FormItemMultiAutoComplete
     */
    public <F extends FormItemMultiAutoComplete>
    F setOptions(final Var<?>... _vr_Options) {
        this.vr_Options = _vr_Options;

        // Both maps are rebuilt on every call, so options from an earlier call are not kept.
        hmp_Options = new HashMap<>();
        hmp_Keys = new HashMap<>();

        for (Var vr_Item : this.vr_Options) {
            // hmp_Options maps shown text to value and hmp_Keys maps value to shown text. Entries
            // with equal text or equal values overwrite earlier ones, and a null value fails at
            // getValue().toString().
            hmp_Options.put(vr_Item.toString(), vr_Item.getValue());
            hmp_Keys.put(vr_Item.getValue().toString(), vr_Item.toString());
        }

        // The adapter set here replaces one given through setAdapter, and the reverse also holds;
        // whichever call comes last is used.
        getInputView().setAdapter(new ArrayAdapter(
            getContext(),
            android.R.layout.simple_spinner_dropdown_item,
            _vr_Options
        ));

        return (F) this;
    }
}
