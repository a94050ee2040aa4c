/*
 * IconPanel is a LinearLayout set to horizontal orientation that keeps a list meant for
 * ImageViews.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class IconPanel
extends LinearLayout {

    List<ImageView> list_Views;

    // <editor-fold defaultstate="collapsed" desc="Constructors">
    public IconPanel(Context context) {
        super(context);
        this.c_Constructor();
    }

    public IconPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.c_Constructor();
    }

    public IconPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.c_Constructor();
    }

    /**
     * All three constructors run this, so the orientation and the empty view list are set before
     * any other method is called.
     */
    protected void c_Constructor() {
        this.setOrientation(HORIZONTAL);
        this.list_Views = new ArrayList<>();
    }

    public IconPanel add(int resId, View.OnClickListener listener) {
        return this;
    }

    // </editor-fold>
}
