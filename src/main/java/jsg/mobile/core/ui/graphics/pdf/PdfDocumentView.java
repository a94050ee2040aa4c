/*
 * Vertical LinearLayout meant for paging through PDF pages. Every constructor runs c_Constructor,
 * which adds a horizontal bar holding two PictureViews tinted white and wires them to
 * onPrevClicked and onNextClicked. The renderer, file descriptor, current-page index and page view
 * are declared as fields for showPdfPage and those handlers to share.
 */
package jsg.mobile.core.ui.graphics.pdf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.File;

import jsg.mobile.R;
import jsg.mobile.core.ui.immigrants.TouchImageView;
import jsg.mobile.core.ui.views.PictureView;

public class PdfDocumentView extends LinearLayout
{
	/* Instances*/
	protected File pdf_File;
	protected PdfRenderer pdf_Renderer;
	protected ParcelFileDescriptor pdf_Context;

	/* Members */
	protected int int_CurrentPage;

	/* UI-Elements */
	protected LinearLayout lay_Pager;
	protected PictureView ibtn_Prev;
	protected PictureView ibtn_Next;

	protected TouchImageView tiv_Page;

	/* Constructors */
	public PdfDocumentView(Context context)
	{
		super(context);
		c_Constructor();
	}

	public PdfDocumentView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		c_Constructor();
	}

	public PdfDocumentView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		c_Constructor();
	}

	public PdfDocumentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		c_Constructor();
	}

	/**
	 * Runs after super in every constructor, so the bar exists whether the view is created in code
	 * or inflated from XML.
	 */
	protected void c_Constructor()
	{
		setOrientation(VERTICAL);
		// Context.getColor needs API 23 or newer.
		setBackgroundColor(getContext().getColor(R.color.colorWorkingBackground));

		lay_Pager = new LinearLayout(getContext());
		lay_Pager.setOrientation(HORIZONTAL);
		lay_Pager.setBackgroundColor(getContext().getColor(R.color.ex_blue));
		ibtn_Prev = new PictureView(getContext());
		ibtn_Next = new PictureView(getContext());

		// SRC_ATOP paints white only where the image already has pixels, so the button keeps its
		// shape and becomes a white silhouette.
		ibtn_Prev.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		ibtn_Prev.setOnClickListener(this::onPrevClicked);
		lay_Pager.addView(ibtn_Prev);

		ibtn_Next.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		ibtn_Next.setOnClickListener(this::onNextClicked);
		lay_Pager.addView(ibtn_Next);

		// MATCH_PARENT width with weight 0 keeps the bar at its wrapped height and leaves any
		// extra vertical space to views that carry weight.
		addView(lay_Pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
	}

	/* Methods */

	protected void showPdfPage(int page)
	{

	}

	/* Events */

	protected void onNextClicked(View view)
	{

	}

	protected void onPrevClicked(View view)
	{

	}
}
