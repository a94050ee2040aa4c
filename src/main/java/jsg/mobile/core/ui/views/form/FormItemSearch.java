package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import jsg.mobile.core.App;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.helper.ExtThread;
import jsg.mobile.core.system.helper.Generator;
import jsg.mobile.core.ui.adapter.FilterableViewAdapter;
import jsg.mobile.core.ui.views.edit.EditSearch;

/**
 * This element shows text-input with search-request-ability.
 */
public class FormItemSearch
    extends FormItem<EditSearch>{
    /** Thread for the search */
    protected ExtThread th_Search;
    /** Adapter for search-results */
    protected FilterableViewAdapter adpt_Results;
    /** Listener for searches */
    protected FormItemSearch.OnSearchRequest lis_OnSearch;
    /** Listener for value-requests */
    protected FormItemSearch.OnSearchRequest lis_OnValue;
    /** Generator for the search */
    protected Generator gen_Search;

    /**
     * This element shows text-input with search-request-ability.
     *
     * @param ctx Context
     */
    public FormItemSearch(Context ctx) {
        super(ctx);
    }

    /**
     * This element shows text-input with search-request-ability.
     *
     * @param ctx   Context
     * @param style Style {@see android.util.R.styleable}
     */
    public FormItemSearch(Context ctx, int style) {
        super(ctx, style);
    }

    /**
     * This element shows text-input with search-request-ability.
     *
     * @param ctx       Context
     * @param atsAttr   {@see android.util.AttributeSet}
     */
    public FormItemSearch(Context ctx, AttributeSet atsAttr) {
        super(ctx, atsAttr);
    }

    /** Constructor */
    @Override
    protected void c_Constructor() {
        super.c_Constructor();

        // Picking a result freezes the search until the key is released, so the text placed by the
        // selection does not start a new search, and then validates right away.
        getInputView().setOnItemClickListener((_adp_Parent, _vie_View, _int_Position, _lng_ID) -> {
            ((EditSearch)getInputView()).setFreezeUntilKeyUp(true);
            validateValue();
        });

        // An empty listener is installed so that the wrapper below is always present. Because
        // _lis_OnValue is not null, the value listener of the input still runs on every
        // validation.
        setOnValidateValue(_str_Value -> {});
    }

    /**
     * Create the {@see EditSearch} used as input
     *
     * @return View
     */
    @Override
    protected EditSearch createContentView() {
        return new EditSearch(getContext());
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
        return super.setOnValidateValue(_str_Value -> {
            if (_lis_OnValue != null) {
                // The value request is sent with time 0 before the outer listener receives the
                // current field text.
                if (((EditSearch)getInputView()).getOnValueListener() != null)
                    ((EditSearch)getInputView())
                        .getOnValueListener().search(_str_Value, 0);

                _lis_OnValue.onValidate(
                    ((EditSearch)getInputView()).getText().toString());
            }
        });
    }

    /**
     * Set the interface to retrieve search-events.
     *
     * @param _lis_OnSearch {@see FormItemSearch.OnSearchRequest}
     *
     * @return F extends FormItemSearch
     */
    public <F extends FormItemSearch>
    F setSearchListener(
        final FormItemSearch.OnSearchRequest _lis_OnSearch) {
        lis_OnSearch = _lis_OnSearch;

        getInputView().setOnSearchListener((_str_Value, _int_Time) -> {
            // The listener is read from the field at call time, so the first lambda set stays in
            // place and a later setSearchListener still takes effect through it.
            lis_OnSearch.search(FormItemSearch.this, _str_Value);
        });

        return (F) this;
    }

    /**
     * Set the interface to retrieve value-events.
     *
     * @param _lis_OnValue {@see FormItemSearch.OnSearchRequest}
     *
     * @return F extends FormItemSearch
     */
    public <F extends FormItemSearch>
    F setOnValueListener(
        final FormItemSearch.OnSearchRequest _lis_OnValue) {
        lis_OnValue = _lis_OnValue;

        getInputView().setOnValueListener((_str_Value, _int_Time) -> {
            lis_OnValue.search(FormItemSearch.this, _str_Value);
        });

        return (F) this;
    }

    /**
     * Indicates that the results are retrieving...
     *
     * @return F extends FormItemSearch
     */
    public <F extends FormItemSearch>
        F setBusy() {
        // Views may only be touched on the UI thread, so this can be called from a search thread.
        Ext.onMainThread(_obj_Null -> {
            // The spinner is built with the application context and becomes the only adapter
            // entry, standing in for the results until real ones are set.
            final ProgressBar pgb_Spinner = new ProgressBar(App.getInstance());

            // An empty click listener makes the spinner consume taps, so touching it does not act
            // as a result selection.
            pgb_Spinner.setOnClickListener(_vie_View -> { ; });

            setAdapter(new FilterableViewAdapter(pgb_Spinner));

            showDropDown(); //Erzwinge das Anzeigen.
        });

        return (F) this;
    }

    /**
     * Sets Suggestions as an adapter
     *
     * @param _adp_Results {@see FilterableViewAdapter}
     *
     * @return F extends FormItemSearch
     */
    public <F extends FormItemSearch>
    F setAdapter(
        final FilterableViewAdapter _adp_Results) {
        adpt_Results = _adp_Results;

        ((EditSearch) getInputView()).setAdapter(_adp_Results);

        return ((F) this);
    }

    /**
     * Shows the result-list.
     *
     * @return F extends FormItemSearch
     */
    public <F extends FormItemSearch>
    F showDropDown() {
        getInputView().showDropDown();

        return ((F) this);
    }

    /**
     * This Thread will be used for the search-operation.
     * When it is set, the previous thread will be interrupted.
     *
     * @param _th_Search {@see ExtThread}
     *
     * @return F extends FormItemSearch
     */
    public <F extends FormItemSearch>
    F setSearchThread(final ExtThread _th_Search) {
        // Only one search thread is kept at a time. The old one is interrupted before being
        // replaced, and any failure is ignored so the replacement always happens.
        if (th_Search != null) {
            try {
                th_Search.interrupt();
            } catch (Exception e) {
                ;
            }
        }

        th_Search = _th_Search;

        return (F) this;
    }

    /**
     * Sets the Generator used for the search.
     * When it is set, the previous generator will be interrupted.
     *
     * @param _gen_Search {@see Generator}
     *
     * @return F extends FormItemSearch
     */
    public <F extends FormItemSearch>
    F setSearchGenerator(final Generator _gen_Search) {
        // The same rule applies to generators: the old one is interrupted, errors are ignored, and
        // it is then dropped.
        if (gen_Search != null) {
            try {
                gen_Search.interrupt();
            } catch (Exception e) {
                ;
            }
        }

        gen_Search = _gen_Search;

        return (F) this;
    }


    /** @return the lis_OnSearch {@see FormItemSearch.OnSearchRequest} */
    public OnSearchRequest getOnSearchListener() {
        return lis_OnSearch;
    }

    /** @return the lis_OnValue {@see FormItemSearch.OnSearchRequest} */
    public OnSearchRequest getOnValueListener() {
        return lis_OnValue;
    }

    /**
     * Interface for retrieving a search-request
     */
    public interface OnSearchRequest {
        /**
         * Will be called when a search-request is given.
         *
         * @param _tfm_Source       {@see FormItemSearch} Data-source
         * @param _str_SearchFor    Value to search for
         */
        void search(FormItemSearch _tfm_Source, String _str_SearchFor);
    }
}
