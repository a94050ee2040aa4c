/*
 * Deprecated ImageView that shows a fixed preview image. During construction it builds a test
 * table inside an off-screen vertical LinearLayout, renders that layout into a bitmap through
 * ExtDrawable, and displays the bitmap scaled with CENTER_INSIDE. No input changes the picture,
 * and every constructor runs the same setup after super.
 */
package jsg.mobile.core.ui.graphics.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jsg.mobile.core.ui.graphics.ExtDrawable;
import jsg.mobile.core.ui.graphics.pdf.entries.TableTest;

@Deprecated
public class DrwAlphaPreview extends ImageView
{
	/* Constructors */
	public DrwAlphaPreview(Context context)
	{
		super(context);
		c_Constructor();
	}

	public DrwAlphaPreview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		c_Constructor();
	}

	public DrwAlphaPreview(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		c_Constructor();
	}

	public DrwAlphaPreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		c_Constructor();
	}

	protected void c_Constructor()
	{
		setScaleType(ScaleType.CENTER_INSIDE);

		LinearLayout lay = new LinearLayout(getContext());
		lay.setOrientation(LinearLayout.VERTICAL);
		// The layout is never attached to a window, so these fixed 2100 by 2970 pixel params and
		// the same size passed to ExtDrawable below decide the rendered size.
		lay.setLayoutParams(new LinearLayout.LayoutParams(2100, 2970));
		lay.setBackgroundColor(0xffccffff);
		lay.setGravity(Gravity.CENTER_HORIZONTAL);

		TableTest tableTest = new TableTest(getContext());
		// The table takes the full layout width and only the height its ten rows need, so the
		// coloured background shows below it.
		lay.addView(tableTest, 2100, ViewGroup.LayoutParams.WRAP_CONTENT);

		ExtDrawable drw = new ExtDrawable(lay, 2100, 2970);
		setImageBitmap(drw.toBitmap());
	}
}
