/*
 * DisplayItem inflates vw_display_item and shows a main icon, a prefix and a titles TitleView, up
 * to four button icons and an addon area, and it can also hold an arbitrary data object. Icons of
 * every kind go through setIconForButton, which accepts a resource id, Drawable or Bitmap and
 * hides the view for anything else. Clicks on the icon, prefix and titles are routed to one head
 * listener, which receives this item as its view. toString builds searchable text from whichever
 * prefix and title lines are not GONE.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import jsg.mobile.R;

/**
 * Contains the definitions of a data item.
 */
public class DisplayItem
extends LinearLayout {

    // <editor-fold defaultstate="collapsed" desc="Variables">
    /**
     * Basic padding.
     */
    protected int int_BasicPadding;

    /**
     * Data object put into this view.
     */
    protected Object obj_Data;

    /**
     * Container for the leading big image.
     */
    protected ImageView img_Icon;

    /**
     * Title views for the prefix and the titles.
     */
    protected TitleView ttv_Prefix, ttv_Titles;

    /**
     * Layout holding the buttons.
     */
    protected LinearLayout lay_Buttons;

    /**
     * Contains the addon layout section.
     */
    protected LinearLayout lay_Addon;

    /**
     * Holding the icons.
     */
    protected ImageView img_Btn_1, img_Btn_2, img_Btn_3, img_Btn_4;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Constructors">
    public DisplayItem(Context context) {
        super(context);
        this.c_Constructor();
    }

    public DisplayItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.c_Constructor();
    }

    public DisplayItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.c_Constructor();
    }
    // </editor-fold>

    /**
     * Constructor for this view.  Performs the inflating of the layout.
     */
    protected void c_Constructor() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vw_display_item, this, true);

        // The small-spacing dimension is converted to whole pixels once and reused as the gap
        // after the main icon and the prefix.
        this.int_BasicPadding = (int) this.getContext().getResources().getDimension(R.dimen.spacing_small);

        this.img_Icon = findViewById(R.id.vw_display_item_img_icon);
        this.ttv_Prefix = findViewById(R.id.vw_display_item_ttv_prefix);
        this.ttv_Titles = findViewById(R.id.vw_display_item_ttv_titles);

        this.lay_Buttons = findViewById(R.id.vw_display_item_lay_buttons);
        this.lay_Addon = findViewById(R.id.vw_display_item_lay_addon);

        this.img_Btn_1 = findViewById(R.id.vw_display_item_img_btn_1);
        this.img_Btn_2 = findViewById(R.id.vw_display_item_img_btn_2);
        this.img_Btn_3 = findViewById(R.id.vw_display_item_img_btn_3);
        this.img_Btn_4 = findViewById(R.id.vw_display_item_img_btn_4);

        // Both TitleViews start in appearance mode 0, and all four button icons start hidden.
        this.ttv_Prefix.setAppearance(0);
        this.ttv_Titles.setAppearance(0);

        this.setIcons(null, null, null, null);
    }

    // <editor-fold defaultstate="collapsed" desc="Getters">
    public LinearLayout getAddonLayout() {
        return this.lay_Addon;
    }

    public LinearLayout getButtonLayout() {
        return this.lay_Buttons;
    }

    public ImageView getImageView() {
        return this.img_Icon;
    }

    public TitleView getPrefix() {
        return this.ttv_Prefix;
    }

    public TitleView getTitleView() {
        return this.ttv_Titles;
    }

    public Object getData() {
        return this.obj_Data;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Setters">

    public DisplayItem setOnHeadClickListener(View.OnClickListener listener) {
        View.OnClickListener clickListener = null;
        View.OnTouchListener touchListener = null;

        if (listener != null) {
            // The listener is called with this item rather than the child that was tapped, so
            // handlers see the same view whichever head part was clicked.
            clickListener = v -> listener.onClick(this);
            // The touch listener returns false, so it never consumes the event and normal click
            // handling still runs.
            touchListener = (v, event) -> false;
        }

        // A null listener clears both the touch and click listeners on all three head views.
        this.img_Icon.setOnTouchListener(touchListener);
        this.ttv_Titles.setOnTouchListener(touchListener);
        this.ttv_Prefix.setOnTouchListener(touchListener);

        this.img_Icon.setOnClickListener(clickListener);
        this.ttv_Titles.setOnClickListener(clickListener);
        this.ttv_Prefix.setOnClickListener(clickListener);

        return this;
    }

    public DisplayItem setOnHeadLongClickListener(View.OnLongClickListener listener) {
        View.OnLongClickListener clickListener = null;

        if (listener != null) {
            clickListener = v -> listener.onLongClick(this);
        }

        this.img_Icon.setOnLongClickListener(clickListener);
        this.ttv_Titles.setOnLongClickListener(clickListener);
        this.ttv_Prefix.setOnLongClickListener(clickListener);

        return this;
    }

    public DisplayItem setOnButtonClickListeners(View.OnClickListener listener1, View.OnClickListener listener2, View.OnClickListener listener3, View.OnClickListener listener4) {
        this.img_Btn_1.setOnClickListener(listener1);
        this.img_Btn_2.setOnClickListener(listener2);
        this.img_Btn_3.setOnClickListener(listener3);
        this.img_Btn_4.setOnClickListener(listener4);

        return this;
    }

    public DisplayItem setMainIcon(Object icon) {
        // Null hides the icon; a non-null value of an unsupported type is also hidden by
        // setIconForButton, but still receives the right padding.
        if (icon == null) {
            this.img_Icon.setVisibility(GONE);
        } else {
            this.setIconForButton(this.img_Icon, icon);
            this.img_Icon.setPadding(0, 0, this.int_BasicPadding, 0);
        }

        return this;
    }

    public DisplayItem setPreFix(int mode, CharSequence... text) {
        this.ttv_Prefix.setAppearance(mode, text);
        // The right gap is applied only when the prefix reports itself visible, so a hidden prefix
        // leaves no empty space before the titles.
        this.ttv_Prefix.setPadding(0, 0, this.ttv_Prefix.isVisible() ? this.int_BasicPadding : 0, 0);
        return this;
    }

    /**
     * Adds real data to the display item.
     *
     * @param mode Appearance mode of the view.
     * @param strings Strings to be displayed.
     * @return Object of this view.
     */
    public DisplayItem setTitles(int mode, CharSequence... strings) {
        this.ttv_Titles.setAppearance(mode, strings);

        return this;
    }

    public DisplayItem setIcons(Object b1, Object b2, Object b3, Object b4) {
        this.setIconForButton1(b1);
        this.setIconForButton2(b2);
        this.setIconForButton3(b3);
        this.setIconForButton4(b4);

        return this;
    }

    public DisplayItem setIconForButton1(Object data) {
        this.setIconForButton(this.img_Btn_1, data);

        return this;
    }

    public DisplayItem setIconForButton2(Object data) {
        this.setIconForButton(this.img_Btn_2, data);

        return this;
    }

    public DisplayItem setIconForButton3(Object data) {
        this.setIconForButton(this.img_Btn_3, data);

        return this;
    }

    public DisplayItem setIconForButton4(Object data) {
        this.setIconForButton(this.img_Btn_4, data);

        return this;
    }

    public DisplayItem setData(Object data) {
        this.obj_Data = data;

        return this;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Embedded class-single functions">
    protected void setIconForButton(ImageView target, Object obj) {
        // Visibility is set first, so the view is shown before the type check and hidden again in
        // the final branch if the type is not recognised.
        target.setVisibility(obj == null ? GONE : VISIBLE);

        if (obj == null) {
            return;
        } else if (obj instanceof Integer) {
            // An Integer is treated as a drawable resource id.
            target.setImageResource((Integer) obj);
        } else if (obj instanceof Drawable) {
            target.setImageDrawable((Drawable) obj);
        } else if (obj instanceof Bitmap) {
            target.setImageBitmap((Bitmap) obj);
        } else {
            target.setVisibility(GONE);
        }
    }
    // </editor-fold>

    /**
     * Generates the text of this display item.
     *
     * @return Displayable String of this object.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        int int_AppendedViews = 0;

        TextView ttl_PreTitle1 = this.ttv_Prefix.getPreTitle();
        TextView ttl_Titles1 = this.ttv_Prefix.getTitle();
        TextView ttl_SubTitle1 = this.ttv_Prefix.getSubTitle();
        TextView ttl_PreTitle2 = this.ttv_Titles.getPreTitle();
        TextView ttl_Titles2 = this.ttv_Titles.getTitle();
        TextView ttl_SubTitle2 = this.ttv_Titles.getSubTitle();

        // The order is prefix pre-title, title and subtitle, then the same three for the titles
        // view.
        TextView[] tvs_View = new TextView[] {ttl_PreTitle1, ttl_Titles1, ttl_SubTitle1, ttl_PreTitle2, ttl_Titles2, ttl_SubTitle2};

        for (TextView view : tvs_View) {
            // Only GONE views are skipped, so INVISIBLE text still counts. For example, a prefix
            // title "A" and a titles title "B" and subtitle "C" give "A B C".
            if (view.getVisibility() != GONE) {
                // The space is placed before every appended text except the first, so the result
                // has no leading or trailing space.
                builder.append(int_AppendedViews++ > 0 ? " " : "");
                builder.append(view.getText());
            }
        }

        return builder.toString();
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // Listeners set on the item itself are redirected to the head views, so taps on the
        // buttons or the addon area do not trigger them.
        this.setOnHeadClickListener(l);
    }

}
