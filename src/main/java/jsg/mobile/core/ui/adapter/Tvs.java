/*
 * Static helpers that build text widgets and adjust them in a chainable style. makeText overloads
 * produce Label objects through RTTextBits, and makeTextView overloads produce plain TextViews;
 * both use the App instance as context and 12 as the default size. Overloads that take an int ID
 * first resolve it with App.getResString. padding, center, left, right and fit change an existing
 * widget and return it, so calls can be nested, e.g. center(padding(id, makeText(s))). The Label
 * versions act on the Label's inner TextView.
 */
package jsg.mobile.core.ui.adapter;

import android.graphics.Paint;
import android.text.InputType;
import android.view.Gravity;
import android.widget.TextView;

import jsg.mobile.core.App;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.ui.views.Label;

public final class Tvs {

    /* -- COLABELS -- */

    public static Label makeText(Object obj_Text) {
        // 12 is the default text size for every overload without an explicit size.
        return makeText(12, obj_Text);
    }

    public static Label makeText(int int_TextSize, Object obj_Text) {
        return RTTextBits.makeText(
                App.getInstance(),
                int_TextSize,
                obj_Text);
    }

    /**
     * Java picks this overload for any plain int argument, so a bare int is read as a string
     * resource ID; to show a number as text, pass it as an Integer or String so that
     * makeText(Object) is chosen.
     */
    public static Label makeText(int int_TextID) {
        return makeText(App.getResString(int_TextID));
    }

    public static Label makeText(int int_TextSize, int int_TextID) {
        return makeText(int_TextSize, App.getResString(int_TextID));
    }

    public static Label makeText(boolean bln_SingleLine, Object obj_Text) {
        return makeText(12, obj_Text).setSingleLine(bln_SingleLine);
    }

    /**
     * Builds directly through RTTextBits, with the same result as makeText(int, Object) followed
     * by setSingleLine.
     */
    public static Label makeText(boolean bln_SingleLine, int int_TextSize, Object obj_Text) {
        return RTTextBits.makeText(
                App.getInstance(),
                int_TextSize, obj_Text).setSingleLine(bln_SingleLine);
    }

    public static Label makeText(boolean bln_SingleLine, int int_TextID) {
        return makeText(App.getResString(int_TextID)).setSingleLine(bln_SingleLine);
    }

    public static Label makeText(boolean bln_SingleLine, int int_TextSize, int int_TextID) {
        return makeText(int_TextSize, App.getResString(int_TextID)).setSingleLine(bln_SingleLine);
    }

    /**
     * The same dimension value is applied to all four sides.
     */
    public static Label padding(int int_DimenID, Label cvw) {
        int i = App.getDimenAsInt(int_DimenID);
        cvw.setPadding(i, i, i, i);
        return cvw;
    }

    public static Label center(Label cvw) {
        // Alignment is set on the TextView returned by getTextView, not on the Label itself.
        cvw.getTextView().setGravity(Gravity.CENTER);
        return cvw;
    }

    public static Label left(Label cvw) {
        cvw.getTextView().setGravity(Gravity.LEFT);
        return cvw;
    }

    public static Label right(Label cvw) {
        cvw.getTextView().setGravity(Gravity.RIGHT);
        return cvw;
    }

    /**
     * Measures with the TextView's own Paint, so its current size and typeface count; e.g. a
     * measured 87.6 px becomes a width of 87.
     */
    public static Label fit(String str_Text, Label cvw) {
        Paint p = cvw.getTextView().getPaint();

        int i = (int) p.measureText(str_Text);

        cvw.getTextView().setWidth(i);

        return cvw;
    }


    /* -- TEXT VIEWS -- */

    public static TextView makeTextView(Object obj_Text) {
        return makeTextView(12, obj_Text);
    }

    public static TextView makeTextView(int int_TextSize, Object obj_Text) {
        return RTTextBits.makeTextView(App.getInstance(), int_TextSize, obj_Text);
    }

    public static TextView makeTextView(int int_TextID) {
        return makeTextView(App.getResString(int_TextID));
    }

    public static TextView makeTextView(int int_TextSize, int int_TextID) {
        return makeTextView(int_TextSize, App.getResString(int_TextID));
    }

    public static TextView makeTextView(boolean bln_SingleLine, Object obj_Text) {
        TextView tvw = makeTextView(12, obj_Text);
        tvw.setSingleLine(bln_SingleLine);
        // Multi-line views also get the text class with the multi-line flag; single-line views
        // keep whatever input type RTTextBits gave them.
        if (!bln_SingleLine) {
            tvw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        return tvw;
    }

    public static TextView makeTextView(boolean bln_SingleLine, int int_TextSize, Object obj_Text) {
        // Same steps as the two-argument version, with a caller-chosen size.
        TextView tvw = RTTextBits.makeTextView(App.getInstance(), int_TextSize, obj_Text);
        tvw.setSingleLine(bln_SingleLine);
        if (!bln_SingleLine) {
            tvw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        return tvw;
    }

    public static TextView makeTextView(boolean bln_SingleLine, int int_TextID) {
        TextView tvw = makeTextView(App.getResString(int_TextID));
        tvw.setSingleLine(bln_SingleLine);
        if (!bln_SingleLine) {
            tvw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        return tvw;
    }

    public static TextView makeTextView(boolean bln_SingleLine, int int_TextSize, int int_TextID) {
        TextView tvw = makeTextView(int_TextSize, App.getResString(int_TextID));
        tvw.setSingleLine(bln_SingleLine);
        if (!bln_SingleLine) {
            tvw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        return tvw;
    }

    /**
     * Mirrors the Label helpers above but acts on the TextView directly.
     */
    public static TextView padding(int int_DimenID, TextView tvw) {
        int i = App.getDimenAsInt(int_DimenID);
        tvw.setPadding(i, i, i, i);
        return tvw;
    }

    public static TextView center(TextView tvw) {
        tvw.setGravity(Gravity.CENTER);
        return tvw;
    }

    public static TextView left(TextView tvw) {
        tvw.setGravity(Gravity.LEFT);
        return tvw;
    }

    public static TextView right(TextView tvw) {
        tvw.setGravity(Gravity.RIGHT);
        return tvw;
    }

    /**
     * setWidth fixes the view's width in pixels to the measured text advance, truncated to int.
     */
    public static TextView fit(String str_Text, TextView tvw) {
        Paint p = tvw.getPaint();
        int i = (int) p.measureText(str_Text);
        tvw.setWidth(i);
        return tvw;
    }
}
