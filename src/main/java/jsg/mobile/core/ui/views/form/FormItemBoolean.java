/*
 * Turns the dropdown form item into a yes/no picker: after the inherited setup it installs three
 * options, a blank one and the localized yes and no strings paired with the codes J and N, and
 * switches the dropdown to coded values.
 */
package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.util.AttributeSet;

import jsg.mobile.R;
import jsg.mobile.core.basics.adt.Var;

public class FormItemBoolean extends FormItemDropbox
    {
        // Main
        public FormItemBoolean(Context p_context)
            {
                super(p_context);
            }

        public FormItemBoolean(Context p_context, int p_layout)
            {
                super(p_context, p_layout);
            }

        public FormItemBoolean(Context p_context, AttributeSet ps_attribute)
            {
                super(p_context, ps_attribute);
            }

        @Override
        protected void c_Constructor()
            {
                // Options are set only after the inherited setup, so they land on the input view
                // it prepares.
                super.c_Constructor();

                this.setOptions(new Var(""), new Var(getContext().getResources().getString(R.string.core_str__yes), "J"), new Var(getContext().getResources().getString(R.string.core_str__no), "N"));
                this.setCoded(true);
            }
    }
