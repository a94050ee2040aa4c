/*
 * Packs a text style into one int, with separate bit fields for typeface, size, color and
 * alignment, and applies it to a TextView. applyStyle masks each field out and maps it to a
 * gravity, a text size, a typeface and a color. Font sizes are cached in static fields that every
 * call shares: they are filled by setBasiFontSize or, lazily, on the first applyStyle from a plain
 * TextView's default text size. The makeText helpers build a view, set its text and then call
 * applyStyle.
 */
package jsg.mobile.core.resources;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jsg.mobile.R;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.views.Label;

public class RTTextBits
{
	// Style bits: typeface in bits 0-1, size in bits 2-4, color in bits 5-7, alignment in bits 8-9
	public final static int NORMAL = 0;
	public final static int BOLD = 1;
	public final static int CURSIVE = 2;
	/**
	 * Also used as a value: BOLD | CURSIVE = 3 selects bold italic.
	 */
	public final static int M_BC = 0x3;
	
	public final static int HUGE = 1 << 2;
	public final static int LARGE = 2 << 2;
	public final static int MEDIUM = 3 << 2;
	public final static int SMALL = 4 << 2;
	public final static int TINY = 5 << 2;
	public final static int DEFAULT = 6 << 2;
	/**
	 * Covers bits 2-4. Field values 0 and 7 match no size constant, and applyStyle hides the view
	 * for them.
	 */
	public final static int M_SIZE = 0x1C;
	
	public final static int BLUE = 1 << 5;
	public final static int GREEN = 2 << 5;
	public final static int ORANGE = 3 << 5;
	public final static int RED = 4 << 5;
	public final static int GRAY = 5 << 5;
	public final static int BLACK = 6 << 5;
	public final static int WHITE = 7 << 5;
	
	public final static int M_COLOR = 0xE0;
	
	public final static int LEFT = 1 << 8;
	public final static int RIGHT = 2 << 8;
	public final static int MIDDLE = 3 << 8;
	/**
	 * Zero alignment bits leave the target's gravity unchanged.
	 */
	public final static int BASEALIGN = 0;
	
	public final static int M_ALIGN = 0x300;
	public final static int M_BITMASK = 0x3FF;
	
	/**
	 * Offsets step by SHIFT_SIZE, which matches the ten-bit width of M_BITMASK.
	 */
	public final static int SHIFT_SIZE = 10;
	public final static int SHIFT_POS_0 = 0;
	public final static int SHIFT_POS_1 = 10;
	public final static int SHIFT_POS_2 = 20;
	public final static int SHIFT_POS_3 = 30;
	public final static int SHIFT_POS_4 = 40;
	public final static int SHIFT_POS_5 = 50;
	public final static int SHIFT_POS_6 = 60;
	
	/**
	 * Null until setBasiFontSize runs, either directly or from the first applyStyle.
	 */
	public static Float Font_Basic, Font_Huge, Font_Large, Font_Medium, Font_Small, Font_Tiny;
	    
    // Derived sizes are rounded down to a multiple of 4
    public static void setBasiFontSize(float size) 
    {
        Font_Basic = size;
        // Huge is the only derived size that is not rounded. For size 24: Huge 24, Large 21.6
        // becomes 20, Medium 20.4 becomes 20, Small 19.2 becomes 16, and Tiny 18 becomes 16.
        Font_Huge = size * 1.0f;
        Font_Large = size * 0.9f;
        Font_Large = Font_Large - (Font_Large % 4);
        Font_Medium = size * 0.85f;
        Font_Medium = Font_Medium - (Font_Medium % 4);
        Font_Small = size * 0.8f;
        Font_Small = Font_Small - (Font_Small % 4);
        Font_Tiny = size * 0.75f;
        Font_Tiny = Font_Tiny - (Font_Tiny % 4);
    }
	
	public static void applyStyle(final int style, final TextView target)
	{
        // Only the first call measures. getTextSize returns a pixel size, which is capped at 24,
        // and 24 is also the fallback if measuring fails.
        if (Font_Basic == null) 
        {
			try
			{
				TextView test = new TextView(target.getContext());
				Font_Basic = Float.valueOf(test.getTextSize());
				
				if (Font_Basic > 24f) Font_Basic = 24f;
						
			}
			catch (Exception e)
			{
				Font_Basic = 24f;
			}
			setBasiFontSize(Font_Basic);
        }
       
		// Visibility and wrapping are reset on every call so a reused view can be restyled. This
		// setSingleLine(false) overrides the single-line setting the makeText helpers apply just
		// before.
		target.setVisibility(View.VISIBLE);
		target.setSingleLine(false);
		target.setEllipsize(TruncateAt.END);
		
		switch (style & RTTextBits.M_ALIGN)
		{
			case RTTextBits.LEFT:
				target.setGravity(Gravity.LEFT);
				break;
			case RTTextBits.RIGHT:
				target.setGravity(Gravity.RIGHT);
				break;
			case RTTextBits.MIDDLE:
				target.setGravity(Gravity.CENTER);
				break;
			default:
				break;
		}
		// DEFAULT maps to the Medium size. A style with no size bits, such as BOLD | BLUE alone,
		// falls to the default branch and hides the view.
		switch (style & RTTextBits.M_SIZE)
		{
			case RTTextBits.HUGE:
				target.setTextSize(Font_Huge.floatValue());
				break;
			case RTTextBits.LARGE:
				target.setTextSize(Font_Large.floatValue());
				break;
			case RTTextBits.MEDIUM:
				target.setTextSize(Font_Medium.floatValue());
				break;
			case RTTextBits.SMALL:
				target.setTextSize(Font_Small.floatValue());
				break;
			case RTTextBits.TINY:
				target.setTextSize(Font_Tiny.floatValue());
				break;
			case RTTextBits.DEFAULT:
				target.setTextSize(Font_Medium.floatValue());
				break;
			default:
				target.setVisibility(View.GONE);
				break;
		}
		// The two-bit mask can only yield these four values, so one branch always runs.
		switch (style & RTTextBits.M_BC)
		{
		    case RTTextBits.NORMAL:
		    	target.setTypeface(null, Typeface.NORMAL);
		    	break;
		    case RTTextBits.BOLD:
		    	target.setTypeface(null, Typeface.BOLD);
		    	break;
		    case RTTextBits.CURSIVE:
		    	target.setTypeface(null, Typeface.ITALIC);
		    	break;
		    case RTTextBits.M_BC:
		    	target.setTypeface(null, Typeface.BOLD_ITALIC);
		    	break;
		}
		
		switch (style & RTTextBits.M_COLOR)
		{	
			case RTTextBits.BLUE:
				target.setTextColor(target.getResources().getColor(R.color.ex_blue));
				break;
			case RTTextBits.GREEN:
				target.setTextColor(target.getResources().getColor(R.color.ex_green));
				break;
			case RTTextBits.ORANGE:
				target.setTextColor(target.getResources().getColor(R.color.ex_orange));
				break;
			case RTTextBits.RED:
				target.setTextColor(target.getResources().getColor(R.color.ex_readred));
				break;
			case RTTextBits.GRAY:
				target.setTextColor(target.getResources().getColor(R.color.ex_gray));
				break;
			case RTTextBits.BLACK:
				target.setTextColor(target.getResources().getColor(android.R.color.black));
				break;
			case RTTextBits.WHITE:
				target.setTextColor(target.getResources().getColor(android.R.color.white));
				break;
			default:
				// Color bits of 0 give this fallback color, not the view's existing one.
				target.setTextColor(target.getResources().getColor(R.color.ex_eigengrau));
				break;
		}
	}
	
	/**
	 * The Label fills its parent's width. Its single-line setting is overridden by applyStyle, so
	 * the text wraps and is ellipsized at the end.
	 */
	public static Label makeText(Context context, int style, Object text)
	{
		Label target = new Label(context);
		target.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		target.getTextView().setText(Str.eatNull(text));
		target.getTextView().setHorizontallyScrolling(true);
		target.getTextView().setSingleLine(true);
		target.getTextView().setEllipsize(TruncateAt.END);
				
		applyStyle(style, target.getTextView());
		
		return target;
	}
	
	public static TextView makeTextView(Context context, int style, Object text)
	{
		// Unlike makeText, the view's width wraps its content.
		TextView target = new TextView(context);
		target.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		target.setText(Str.eatNull(text));
		target.setHorizontallyScrolling(true);
		target.setSingleLine(true);
		target.setEllipsize(TruncateAt.END);
		applyStyle(style, target);
		
		return target;
	}
	
	public static Label makeText(Context context, Object text)
	{
		// Only the size bits are set, so the text is normal weight in the fallback color and keeps
		// its existing alignment.
		return makeText(context, RTTextBits.MEDIUM, text);
	}
}
