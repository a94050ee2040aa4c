/*
 * Lays out FormItem rows in a vertical LinearLayout with equal medium-spacing padding on every
 * side. The varargs constructor hands its items to c_Constructor, which applies padding and
 * orientation and then adds them, while the XML constructors run the same setup with no items.
 */
package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import jsg.mobile.R;
import jsg.mobile.core.App;

public class Form extends LinearLayout
    {
        public static final int TITLE_STYLE = 0x9400;


        // Main
        public Form(Context p_context, FormItem<?> ... p_formItems)
            {
                super(p_context);

                c_Constructor(p_formItems);
            }

        public Form(Context p_context, AttributeSet ps_attribute)
            {
                super(p_context, ps_attribute);

                c_Constructor();
            }

        public Form(Context p_context, AttributeSet ps_attribute, int p_defstyle)
            {
                super(p_context, ps_attribute, p_defstyle);

                c_Constructor();
            }

        protected void c_Constructor(FormItem<?> ... p_formItems)
            {
                int                                                                                                 tmp_dim_formPadding    = App.getDimenAsInt(R.dimen.spacing_medium);

                // Settings
                this.setPadding(tmp_dim_formPadding,tmp_dim_formPadding,tmp_dim_formPadding,tmp_dim_formPadding);
                this.setOrientation(LinearLayout.VERTICAL);

                // Items are added in argument order, so they stack top to bottom; an empty or
                // omitted varargs list adds nothing.
                for (FormItem<?> tmp_formItem : p_formItems) { this.addView(tmp_formItem); }
            }
    }
