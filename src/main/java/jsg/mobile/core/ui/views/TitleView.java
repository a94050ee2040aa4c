package jsg.mobile.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.system.helper.ToStringAction;

/**
 * a custom view to be used for titles, made of a pretitle, a title and a subtitle
 *
 * <h3><i>Remarks</i></h3>
 * <div>
 *     to set the view use setText(strPreTitle,strTitle,strSubTitle), setAppearance(...) OR simply
 *     set it using the titles by accessing getPreTitle(), getTitle() and getSubTitle(), afterwards
 *     change its values.
 * </div>
 *
 */
public class TitleView extends LinearLayout {

    protected TextView tv_PreTitle;
    protected TextView tv_Title;
    protected TextView tv_SubTitle;
    protected ToStringAction<TitleView> tta_Text;


    /***************************
     * CONSTANTS
     ***************************/


    //local constants
    protected static final int V_DEFAULT = 24;
    protected static final int V_TINY = 20;
    protected static final int V_SMALL = 16;
    protected static final int V_MEDIUM = 12;
    protected static final int V_LARGE = 8;
    protected static final int V_HUGE = 4;
    /**
     * Style bits of one 10-bit slot: bit 0 bold, bit 1 cursive, bits 2-4 size, bits 5-7 color.
     */
    protected static final int V_CURSIVE = 0b10;
    protected static final int V_BOLD = 0b1;
    protected static final int C_NORMAL   = 0;
    protected static final int C_GREEN    = 0b010 << 5;
    protected static final int C_ORANGE   = 0b011 << 5;
    protected static final int C_RED      = 0b100 << 5;
    protected static final int C_WHITE    = 0b111 << 5;
    protected static final int C_GRAY     = 0b101 << 5;
    protected static final int C_BLUE     = 0b001 << 5;
    protected static final int C_BLACK    = 0b110 << 5;

    //local bitcuts
    protected static final int M_SIZE = 0b11100; //28
    protected static final int M_BC = 0b11;
    /**
     * Color codes are 3-bit values shifted by 5, e.g. C_RED = 0b100 << 5 = 128.
     */
    protected static final int M_COLOR = 0b11100000;
    /**
     * Ten bits per slot; the subtitle uses bits 0-9, the title 10-19 and the pre-title 20-29.
     */
    protected static final int M_BITMASK = 0b1111111111; //1023

    //tile builds
    protected static final int TILE_FONT = M_BC << 10;
    protected static final int SUBTILE_FONT = M_BC;

    //main bitID's
    protected static final int S_PRETITLE = 20;
    /**
     * Masks the pre-title slot, bits 20-29.
     */
    protected static final int PRETITLE = M_BITMASK << S_PRETITLE;
    protected static final int PRETILE_FONT = M_BC << S_PRETITLE;
    protected static final int S_TITLE = 10;
    protected static final int TITLE = M_BITMASK << S_TITLE;
    protected static final int S_SUBTITLE = 0;
    protected static final int SUBTITLE = M_BITMASK;

    /**
     * Medium bold title: (12 | 1) << 10 = 13312.
     */
    public static final int T = (V_MEDIUM | V_BOLD) << S_TITLE;
    /**
     * Adds a small subtitle to T: 13312 | 16 = 13328.
     */
    public static final int TS = T | V_SMALL;

    //colors
    protected static final int PRETITLE_COLOR = M_COLOR << S_PRETITLE;
    protected static final int TITLE_COLOR = M_COLOR << S_TITLE;
    protected static final int SUBTITLE_COLOR = M_COLOR;

    //pretitle color
    public static final int PRETITLE_BLUE    = C_BLUE << S_PRETITLE;


    //colors
    public static final int WHITE = C_WHITE;
    public static final int RED = C_RED;
    public static final int ORANGE = C_ORANGE;
    public static final int GRAY = C_GRAY;
    public static final int GREEN = C_GREEN;
    public static final int BLACK = C_BLACK;
    public static final int BLUE = C_BLUE;


    //apply color
    public static final int PRETITLE_WHITE = C_WHITE << S_PRETITLE;
    public static final int PRETITLE_RED = C_RED << S_PRETITLE;
    public static final int PRETITLE_ORANGE = C_ORANGE << S_PRETITLE;
    public static final int PRETITLE_GREEN = C_GREEN << S_PRETITLE;
    public static final int PRETITLE_GRAY = C_GRAY << S_PRETITLE;
    public static final int PRETITLE_BLACK = C_BLACK << S_PRETITLE;


    public static final int TITLE_WHITE = C_WHITE << S_TITLE;
    public static final int TITLE_RED = C_RED << S_TITLE;
    public static final int TITLE_ORANGE = C_ORANGE << S_TITLE;
    public static final int TITLE_GREEN = C_GREEN << S_TITLE;
    public static final int TITLE_GRAY = C_GRAY << S_TITLE;
    public static final int TITLE_BLUE = C_BLUE << S_TITLE;
    public static final int TITLE_BLACK = C_BLACK << S_TITLE;


    public static final int SUBTITLE_WHITE = C_WHITE;
    public static final int SUBTITLE_RED = C_RED;
    public static final int SUBTITLE_ORANGE = C_ORANGE;
    public static final int SUBTITLE_GREEN = C_GREEN;
    public static final int SUBTITLE_GRAY = C_GRAY;
    public static final int SUBTITLE_BLUE = C_BLUE;
    public static final int SUBTITLE_BLACK = C_BLACK;


    //size constants
    public static final int TINY = V_TINY;
    public static final int SMALL = V_SMALL;
    /**
     * NORMAL is 0, so OR-ing it changes nothing and the slot keeps the size that applyStyle treats
     * as unset.
     */
    public static final int NORMAL = 0;
    public static final int MEDIUM = V_MEDIUM;
    public static final int LARGE = V_LARGE;
    public static final int HUGE = V_HUGE;

    //font constants
    public static final int BOLD = V_BOLD;
    public static final int CURSIVE = V_CURSIVE;

    //apply size
    public static final int PRETITLE_DEFAULT = V_DEFAULT << S_PRETITLE;
    public static final int PRETITLE_TINY = V_TINY << S_PRETITLE;
    public static final int PRETITLE_SMALL = V_SMALL << S_PRETITLE;
    public static final int PRETITLE_NORMAL = 0;
    public static final int PRETITLE_MEDIUM = V_MEDIUM << S_PRETITLE;
    public static final int PRETITLE_LARGE = V_LARGE << S_PRETITLE;
    public static final int PRETITLE_HUGE = V_HUGE << S_PRETITLE;


    public static final int TITLE_DEFAULT = V_DEFAULT << S_TITLE;
    public static final int TITLE_TINY = V_TINY << S_TITLE;
    public static final int TITLE_SMALL = V_SMALL << S_TITLE;
    public static final int TITLE_NORMAL = 0;
    public static final int TITLE_MEDIUM = V_MEDIUM << S_TITLE;
    public static final int TITLE_LARGE = V_LARGE << S_TITLE;
    public static final int TITLE_HUGE = V_HUGE << S_TITLE;


    public static final int SUBTITLE_DEFAULT = V_DEFAULT << S_SUBTITLE;
    public static final int SUBTITLE_TINY = V_TINY << S_SUBTITLE;
    public static final int SUBTITLE_SMALL = V_SMALL << S_SUBTITLE;
    public static final int SUBTITLE_NORMAL = 0;
    public static final int SUBTITLE_MEDIUM = V_MEDIUM << S_SUBTITLE;
    public static final int SUBTITLE_LARGE = V_LARGE << S_SUBTITLE;
    public static final int SUBTITLE_HUGE = V_HUGE << S_SUBTITLE;

    //preset combinations
    public static final int PTS = V_SMALL << S_PRETITLE | T | V_SMALL;
    public static final int PT = V_SMALL << S_PRETITLE | T;


    //bold tag
    public static final int TITLE_BOLD = V_BOLD << S_TITLE;
    public static final int SUBTITLE_BOLD = V_BOLD;
    public static final int PRETITLE_BOLD = V_BOLD << S_PRETITLE;


    //cursive tag
    public static final int TITLE_CURSIVE = V_CURSIVE << S_TITLE;
    public static final int SUBTITLE_CURSIVE = V_CURSIVE;
    public static final int PRETITLE_CURSIVE = V_CURSIVE << S_PRETITLE;




    /***************************
     * CONSTRUCTOR
     ***************************/


    /**
     * a custom view to be used for titles
     *
     * @param context the context for the view to be created in
     */
    public TitleView(Context context) {
        super(context);

        c_Constructor();
    }

    /**
     * a custom view to be used for titles
     *
     * @param context the context for the view to be created in
     * @param attrs the attributes (xml related)
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        c_Constructor();
    }

    /**
     * a custom view to be used for titles
     *
     * @param context the context for the view to be created in
     * @param attrs the attributes (xml related)
     * @param defStyleAttr additional attributes
     */
    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        c_Constructor();
    }


    /**
     * The core constructor
     */
    protected void c_Constructor() {
        setOrientation(LinearLayout.VERTICAL);

        //the texts
        tv_PreTitle = new TextView(getContext());
        tv_Title = new TextView(getContext());
        tv_SubTitle = new TextView(getContext());

        //the to string
        tta_Text = t -> {
            StringBuilder sbdStb = new StringBuilder();
            int intE = 0;

            if (tv_PreTitle.getVisibility() == VISIBLE) {
                sbdStb.append(tv_PreTitle.getText());
                intE ++;
            }

            if (tv_Title.getVisibility() == VISIBLE) {
                sbdStb.append(intE > 0 ? " " : "").append(tv_Title.getText());
                intE ++;
            }

            if (tv_SubTitle.getVisibility() == VISIBLE)
                sbdStb.append(intE > 0 ? " " : "").append(tv_SubTitle.getText());

            return sbdStb.toString();
        };


        //apply the appearances and the default texts
        setAppearance(PTS | SUBTITLE_CURSIVE, new CharSequence[]{"PreTitle", "MainTitle", "SubTitle"});


        addView(tv_PreTitle);
        addView(tv_Title);
        addView(tv_SubTitle);
    }




    /***************************
     * DESIGNING METHODS
     ***************************/


    /** Quickly change the appearance by providing a bitwise int
     *
     * <div><h3>Documentation</h3><p>applies an int-encoded bitmap. The bits 20-29 style the
     * PreTitle, the bits 10-19 the Title and the bits 0-9 the SubTitle
     * (see the PRETITLE_*, TITLE_* and SUBTITLE_* constants)</p>
     *
     * <h4>Bitmaps</h4>
     * <dl>
     *     <dt>BLACK, BLUE, WHITE, RED, ORANGE, GREEN, GRAY</dt>
     *     <dd>the respective color</dd>
     *
     *     <dt>BOLD</dt>
     *     <dd>whether the text should be drawn in bold font</dd>
     *
     *     <dt>CURSIVE</dt>
     *     <dd>whether the text should be drawn in cursive font</dd>
     *
     *     <dt>TINY, SMALL, NORMAL, MEDIUM, LARGE, HUGE</dt>
     *     <dd>forces the given title to have the given size</dd>
     * </dl>
     *
     * <div>
     * <h4>Title(s)</h4>
     * <p>
     * The texts given are set in order to the elements which are not gone. A null text hides the
     * element.
     * </p></div>
     * </div>
     *
     * @param intAppearance     the bitmap of the applied setings
     * @return                  a reference to itself (for direct if statements)
     */
    public TitleView setAppearance(int intAppearance, CharSequence... appearances) {
        return setAppearance(intAppearance, true, appearances);
    }

    /** Quickly change the appearance by providing a bitwise int
     *
     * <div><h3>Documentation</h3><p>applies an int-encoded bitmap. The bits 20-29 style the
     * PreTitle, the bits 10-19 the Title and the bits 0-9 the SubTitle
     * (see the PRETITLE_*, TITLE_* and SUBTITLE_* constants)</p>
     *
     * <h4>Bitmaps</h4>
     * <dl>
     *     <dt>BLACK, BLUE, WHITE, RED, ORANGE, GREEN, GRAY</dt>
     *     <dd>the respective color</dd>
     *
     *     <dt>BOLD</dt>
     *     <dd>whether the text should be drawn in bold font</dd>
     *
     *     <dt>CURSIVE</dt>
     *     <dd>whether the text should be drawn in cursive font</dd>
     *
     *     <dt>TINY, SMALL, NORMAL, MEDIUM, LARGE, HUGE</dt>
     *     <dd>forces the given title to have the given size</dd>
     * </dl>
     *
     * <div>
     * <h4>Title(s)</h4>
     * <p>
     * The texts given are set in order to the elements which are not gone. A null text hides the
     * element if bln_HideVisible is set.
     * </p></div>
     * </div>
     *
     * @param intAppearance     the bitmap of the applied setings
     * @return                  a reference to itself (for direct if statements)
     */
    public TitleView setAppearance(int intAppearance, boolean bln_HideVisible, CharSequence... appearances) {
        // Splits the int into three 10-bit slots, each shifted down to bit 0 before styling.
        int[] ints = { (intAppearance & PRETITLE) >> S_PRETITLE, (intAppearance & TITLE) >> S_TITLE, intAppearance & SUBTITLE };
        TextView[] tvws = { tv_PreTitle, tv_Title, tv_SubTitle };
        int intE = 0;
        for (int intI = 0; intI < 3; intI++) {
            //apply the setting
            applyStyle(ints[intI], tvws[intI]);

            //apply the title(s)
            if (intE < appearances.length && tvws[intI].getVisibility() != GONE) {
                if (appearances[intE] == null) {
                    // Without hiding, a null keeps the current text; the text index still
                    // advances, so the next view gets the next text.
                    intE++;
                    if (!bln_HideVisible)
                        continue;

                    // With hiding, the null hides only this view.
                    tvws[intI].setText("");
                    tvws[intI].setVisibility(GONE);
                } else {
                    tvws[intI].setText(appearances[intE++]);
                    tvws[intI].setVisibility(VISIBLE);
                }
            }
        }

        return this;
    }

    public TitleView setBitAppearance(int intAppearance) {
        // Passes no texts, so only styles change and the current texts and visibility stay.
        return setAppearance(intAppearance, false);
    }

    /**
     * applies a bit-encoded style to a text view
     * @param flgStyle the style bits
     * @param tvwText the text to be designed
     */
    public static void applyStyle(int flgStyle, TextView tvwText) {
        RTTextBits.applyStyle(flgStyle, tvwText);
    }



    /***************************
     * OTHER METHODS
     ***************************/


    /**Changes the titles visible to a given text
     * @param strPreTitle the new preTitle
     * @param strTitle the new Title
     * @param strSubTitle the new subTitle
     * @return for inlining purposes
     */
    public TitleView setText(CharSequence strPreTitle, CharSequence strTitle, CharSequence strSubTitle) {
        tv_PreTitle.setText(strPreTitle);
        tv_Title.setText(strTitle);
        tv_SubTitle.setText(strSubTitle);

        return this;
    }

    /** setups the padding for the layout
     *
     * @param dimenID the ID of the padding (≠0)
     */
    public TitleView setPadding(int dimenID){
        // getDimension returns pixels as a float; the cast drops the fraction. The id must be a
        // real dimension resource.
        int padding = (int)getResources().getDimension(dimenID);
        setPadding(padding,padding,padding,padding);
        return this;
    }




    /***************************
     * Getter & Setter
     ***************************/


    public TitleView setToStringAction(ToStringAction<TitleView> tta_Text) {
        this.tta_Text = tta_Text;
        return this;
    }

    /**
     * grants access to the preTitle
     * @return the title set
     */
    public TextView getPreTitle() {
        return tv_PreTitle;
    }

    /**
     * grants access to the title
     * @return the title set
     */
    public TextView getTitle() {
        return tv_Title;
    }

    /**
     * grants access to the subTitle
     * @return the title set
     */
    public TextView getSubTitle() {
        return tv_SubTitle;
    }

    /***
     * CHECKS IF ANY OF THE TITLE VIEW PARTICLES ARE VISIBLE
     * @return can be seen or not.
     */
    public boolean isVisible() {
        return tv_PreTitle.getVisibility() == VISIBLE
                || tv_Title.getVisibility() == VISIBLE
                || tv_SubTitle.getVisibility() == VISIBLE;
    }



    //sets the click listener
    @Override
    public void setOnClickListener(OnClickListener onClick) {
        // Also set on the children, since each TextView may take the click before the parent sees
        // it.
        super.setOnClickListener(onClick);
        tv_PreTitle.setOnClickListener(onClick);
        tv_SubTitle.setOnClickListener(onClick);
        tv_Title.setOnClickListener(onClick);
    }

    //sets the long click listener
    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClick) {
        super.setOnLongClickListener(onLongClick);
        tv_PreTitle.setOnLongClickListener(onLongClick);
        tv_SubTitle.setOnLongClickListener(onLongClick);
        tv_Title.setOnLongClickListener(onLongClick);
    }

    /**
     * gives the to string
     * @return the text of the to string action
     */
    @Override
    public String toString() {
        // Uses whatever ToStringAction was last set; by default the visible texts joined by
        // spaces.
        return tta_Text.get(this);
    }
}
