package jsg.mobile.core.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import jsg.mobile.R;
import jsg.mobile.core.ui.graphics.DrawView;

/**
 * A ViewGroup to hold a Signature
 */
public class SignatureField extends LinearLayout {

    protected DrawView drw_Signature;
    protected InfoItem itm_SubLine;
    protected FrameLayout fr_Border;

    protected boolean bln_Editable;




    /***************************
     * CONSTRUCTOR
     ***************************/


    /**
     * Creates a new Signature field
     * @param context
     */
    public SignatureField(Context context) {
        super(context);

        c_Constructor();
    }

    /**
     * Creates a new Signature field
     * @param context
     * @param attrs
     */
    public SignatureField(Context context, AttributeSet attrs) {
        super(context, attrs);

        c_Constructor();
    }

    /**
     * Creates a new Signature field
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public SignatureField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        c_Constructor();
    }


    /*
     * The Constructor
     */
    protected void c_Constructor() {
        LayoutInflater vwiLI = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with attachToRoot true, so the layout's views become children of this field and
        // the findViewById calls below resolve.
        vwiLI.inflate(R.layout.vw_signature, SignatureField.this, true);

        drw_Signature = findViewById(R.id.vw_signature_drw_signature);
        itm_SubLine = findViewById(R.id.vw_signature_itm_subline);
        fr_Border = findViewById(R.id.vw_signature_fr_border);

        // deactivate the Icon, if set
        itm_SubLine.setIcon(null);

        // Placeholder texts shown until a caller sets real ones; setEditable is never called here,
        // so bln_Editable stays false until a caller sets it.
        setText("Person Name", "Title of Person");
        setEnabled(true);
    }




    /***************************
     * Functional Methods
     ***************************/


    /**
     * returns whether the signature field was filled
     */
    public boolean getFillState() {
        return drw_Signature.getFillState();
    }

    /**
     * returns the bitmap of the drawn signature
     */
    public Bitmap getBitmap() {
        return drw_Signature.getBitmap();
    }

    /**
     * clears the drawn signature
     */
    public SignatureField clear() {
        // Clearing is done by handing a null bitmap to the draw view; the signature has no
        // separate reset.
        drw_Signature.setBitmap(null);
        return this;
    }

    /**
     * returns the name line
     */
    public String getNameLine() {
        // Reads the title line of the sub line, the first text passed to setText, not the
        // pre-title or subtitle.
        return itm_SubLine.getTitleView().getTitle().getText().toString();
    }

    /**
     * Changes text fields intern
     * @return for inlining
     */
    public SignatureField setText(String strPreTitle, String strSubTitle) {
        // Title medium, subtitle small and cursive; the first string becomes the title and the
        // second the subtitle of the sub line.
        itm_SubLine.setTitles(TitleView.TITLE_MEDIUM | TitleView.SUBTITLE_SMALL | TitleView.SUBTITLE_CURSIVE, strPreTitle, strSubTitle);
        return this;
    }

    /**
     * makes the Signature editable
     * @param bln_Editable whether the field should be editable or not
     */
    public SignatureField setEditable(boolean bln_Editable) {
        this.bln_Editable = bln_Editable;

        // When editable, a dotted border and a rotate icon appear and clicking that first icon
        // clears the drawing; otherwise the border, icon and listener are all removed.
        if (bln_Editable) {
            fr_Border.setBackgroundResource(R.drawable.ac_border_dotted);
            itm_SubLine.setIcons(R.drawable.ex_rotate_left_small, null, null, null);
            itm_SubLine.setOnClickListeners(clk -> clear(), null, null, null);
        } else {
            fr_Border.setBackground(null);
            itm_SubLine.setIcons(null, null, null, null);
            itm_SubLine.setOnClickListeners(null, null, null, null);
        }

        // Both editable and enabled follow the same flag, so a read-only field also ignores touch
        // input.
        drw_Signature.setEditable(bln_Editable);
        drw_Signature.setEnabled(bln_Editable);
        return this;
    }

    /**
     * changes the Bitmap on the Signature
     * @param bmp the bitmap to set
     */
    public SignatureField setBitmap(Bitmap bmp) {
        drw_Signature.setBitmap(bmp);
        return this;
    }

    /**
     * sets the listener for changes of the fill state
     * @param onFillStateChange the listener to set
     */
    public SignatureField setOnFillStateChangeListener(DrawView.OnFillStateChangeListener onFillStateChange) {
        drw_Signature.setOnFillStateChangeListener(onFillStateChange);
        return this;
    }

    /**
     * sets the listener for focus changes of the Signature
     * @param onFocus the listener to set
     */
    public SignatureField setOnFocusAction(View.OnFocusChangeListener onFocus) {
        drw_Signature.setOnFocusChangeListener(onFocus);
        return this;
    }

    /**
     * sets the listener for changes of the drawing state
     * @param onDrawStateChange the listener to set
     */
    public SignatureField setOnDrawStateChangeListener(DrawView.OnDrawingStateChange onDrawStateChange) {
        drw_Signature.setOnDrawStateChangeListener(onDrawStateChange);
        return this;
    }
}
