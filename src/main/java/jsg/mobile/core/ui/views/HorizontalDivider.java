/*
 * HorizontalDivider is a FrameLayout that inflates vw_horizontal_divider into itself and gives
 * itself LinearLayout parameters that fill the parent's width and wrap its own height. The static
 * create helper builds one with the application instance as context.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import jsg.mobile.R;
import jsg.mobile.core.App;

public class HorizontalDivider
extends FrameLayout {

    // <editor-fold defaultstate="collapsed" desc="Constructors">
    public HorizontalDivider(@NonNull Context context) {
        super(context);

        this.c_Constructor();
    }

    public HorizontalDivider(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.c_Constructor();
    }

    public HorizontalDivider(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.c_Constructor();
    }

    /**
     * Only this constructor requires API level 21, because the four-argument FrameLayout
     * constructor it calls needs that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HorizontalDivider(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.c_Constructor();
    }
    // </editor-fold>

    protected void c_Constructor() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vw_horizontal_divider, this, true);

        // The parameters are LinearLayout ones, matching a LinearLayout parent: full width and
        // wrap-content height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
    }

    // <editor-fold defaultstate="collapsed" desc="Functions">
    public static HorizontalDivider create() {
        return new HorizontalDivider(App.getInstance());
    }
    // </editor-fold>
}
