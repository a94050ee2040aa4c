/*
 * A FrameLayout that inflates vw_label into itself and exposes the TextView found there through
 * getTextView. setSingleLine returns the label so calls can be chained.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import jsg.mobile.R;

public class Label extends FrameLayout {

    protected TextView tv_Content;

    //////////////////////
    ////////////////////
    // CONTRUCTOR METHODS //
    ///////////////////

    public Label(final Context acx_Context) {
        super(acx_Context);

        c_Constructor();
    }
    public Label(final Context acx_Context, final AttributeSet att_Attributes) {
        super(acx_Context, att_Attributes);

        c_Constructor();
    }
    public Label(final Context acx_Context, final AttributeSet att_Attributes, final int int_DefStyleAttributes) {
        super(acx_Context, att_Attributes, int_DefStyleAttributes);

        c_Constructor();
    }

    /**
     * Inflation with attachToRoot true must come first; otherwise findViewById could not find the
     * text view.
     */
    protected void c_Constructor() {
        LayoutInflater linflaterLayoutInflater;

        linflaterLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linflaterLayoutInflater.inflate(R.layout.vw_label, this, true);

        tv_Content = (TextView) findViewById(R.id.vw_label_tv_text);
    }

    ///////////////////////////////////////
    //////////////////
    // GETTER METHODS //
    /////////////////

    public TextView getTextView() {
        return tv_Content;
    }

    ///////////////////////////////////////
    /////////////////////
    // SETTING  METHODS //
    ////////////////////

    public Label setSingleLine(final boolean bln_Singleline) {
        tv_Content.setSingleLine(bln_Singleline);
        return this;
    }
    /**
     * The same listener goes on the frame and on the inner TextView. Setting a click listener
     * makes the TextView clickable, so it would consume taps on the text; registering it there too
     * keeps those taps working.
     */
    @Override
    public void setOnClickListener(final OnClickListener lis_OnClick) {
        super.setOnClickListener(lis_OnClick);
        tv_Content.setOnClickListener(lis_OnClick);
    }
}
