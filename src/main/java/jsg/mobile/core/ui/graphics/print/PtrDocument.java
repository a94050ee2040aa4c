/*
 * Lays out text rasters onto fixed-size pages, with an optional header at the top and footer at
 * the bottom of each page, and splits a raster that does not fit across a new page. The builder
 * methods share the current page and a line cursor, and a page copies the header and footer only
 * when it is started. So both must be set before appending to reach every page. printPdf renders
 * each page's text as a bitmap, lets an optional PageExtension paint on it, and copies it onto a
 * PDF page of the same size.
 */
package jsg.mobile.core.ui.graphics.print;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jsg.mobile.core.App;
import jsg.mobile.core.ui.graphics.ExtDrawable;

public class PtrDocument
{
	/* Static-Utils */

	/**
	 * Create a Typenwriter-PDF file for the given document.
	 *
	 * @return true once the PDF is written, false if it failed.
	 */
	public static boolean printPdf(PtrDocument document, boolean printCountetr, OutputStream destination, PageExtension extension)
	{
		try
		{
			Typeface tf = Typeface.createFromAsset(App.getInstance().getAssets(), "fonts/cour.ttf");

			PdfDocument pdf = new PdfDocument();

			// Measured once, from a bitmap of "M" in the same font and size, and passed to the
			// extension as the size of one character cell.
			int charHeight = -1;
			int charWidth = -1;

			int currentPage = 1;
			for (int i = 0; i < document.getPages().size(); i++)
			{
				PtrRaster page = document.getPages().get(i);

				TextView txt = new TextView(App.getInstance());
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
				txt.setTypeface(tf, Typeface.BOLD);
				txt.setTextColor(Color.BLACK);
				txt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				if (charHeight == -1)
				{
					TextView testy = new TextView(App.getInstance());
					testy.setText("M");
					testy.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
					testy.setTypeface(tf, Typeface.BOLD);
					testy.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

					ExtDrawable testDrw = new ExtDrawable(testy, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					Bitmap testBmp = testDrw.toBitmap();

					charHeight = testBmp.getHeight();
					charWidth = testBmp.getWidth();
				}

				txt.setText(page.draw(printCountetr));

				ExtDrawable drw = new ExtDrawable(txt, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				Bitmap img = drw.toBitmap();

				// The PDF page takes the bitmap's pixel size, so each page is exactly as large as
				// its rendered text; page numbers start at 1.
				PdfDocument.Page pdfPage = pdf.startPage(new PdfDocument.PageInfo.Builder(img.getWidth(), img.getHeight(), currentPage++).create());
				// This canvas wraps the page bitmap itself, so extension drawing lands in the
				// image before it is copied to the PDF page.
				Canvas txtCanvas = new Canvas(img);
				if (extension != null)
				{
					extension.addToPage(pdfPage, i, document.getPages().size(), charWidth, charHeight, txtCanvas);
				}
				pdfPage.getCanvas().drawBitmap(img, 0, 0, new Paint());

				pdf.finishPage(pdfPage);
			}

			pdf.writeTo(destination);

			pdf.close();

		} catch (Exception ex)
		{
			// Any exception, including font loading or writing to the destination, ends the whole
			// export with false.
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/* Instances */
	protected PtrRaster rstr_Header;
	protected PtrRaster rstr_Footer;

	/**
	 * Null means the next appended raster opens a new page.
	 */
	protected PtrRaster rstr_CurrentPage = null;
	protected List<PtrRaster> list_Pages;

	/* Members */

	protected int int_CurrentLine;

	protected int int_PageWidth;
	protected int int_PageHeight;
	protected int int_BodyWidth;
	/**
	 * The body height excludes only the footer; the header is skipped by starting the line cursor
	 * below it.
	 */
	protected int int_BodyHeight;

	/* Constructors */

	public PtrDocument()
	{
		this(Ptr.COLUMNS, Ptr.ROWS);
	}

	public PtrDocument(int width, int height)
	{
		int_PageWidth = width;
		int_PageHeight = height;

		int_BodyWidth = int_PageWidth;
		int_BodyHeight = int_PageHeight;

		list_Pages = new ArrayList<>();

		rstr_Header = null;
		rstr_Footer = null;
	}

	/* Builder */
	public PtrDocument setHeader(PtrRaster header)
	{
		rstr_Header = header.build();

		return this;
	}

	public PtrDocument setFooter(PtrRaster footer)
	{
		// The old footer's height is added back before the new one is subtracted, so repeated
		// calls do not shrink the body: page 60, footer 3, then footer 5 gives 57, then 60, then
		// 55.
		if (rstr_Footer != null)
		{
			int_BodyHeight += rstr_Footer.getHeight();
		}

		rstr_Footer = footer.build();
		int_BodyHeight -= (rstr_Footer != null) ? rstr_Footer.getHeight() : 0;

		return this;
	}

	public PtrDocument append(PtrRaster...rasters)
	{
		for (PtrRaster r : rasters)
		{
			appendRaster(r);
		}

		return this;
	}

	public PtrDocument appendRaster(PtrRaster raster)
	{
		if (rstr_CurrentPage == null)
		{
			int_CurrentLine = 0;

			// A fresh page gets the header at row 0, the footer on its last rows, and a cursor
			// just below the header.
			rstr_CurrentPage = new PtrRaster(int_PageWidth, int_PageHeight);
			if (rstr_Header != null)
			{
				rstr_CurrentPage.drawRaster(rstr_Header, 0, 0);
				int_CurrentLine = rstr_Header.getHeight();
			}

			if (rstr_Footer != null)
			{
				int y = int_PageHeight - rstr_Footer.getHeight();

				rstr_CurrentPage.drawRaster(rstr_Footer, 0, y);
			}

			list_Pages.add(rstr_CurrentPage);
		}

		// Example: body 55, cursor at 50, raster of 8 gives -3, so rows 0 to 5 go on this page and
		// rows 5 to 8 are appended to a new page by recursion.
		int remainingLines = int_BodyHeight- int_CurrentLine - raster.getHeight ();

		if (remainingLines >= 0)
		{
			rstr_CurrentPage.drawRaster(raster, 0, int_CurrentLine);

			int_CurrentLine += raster.getHeight();
		} else
		{
			rstr_CurrentPage.drawRaster(raster.slice(0, raster.getHeight () + remainingLines), 0, int_CurrentLine);

			int_CurrentLine = 0;
			rstr_CurrentPage = null;

			return appendRaster(raster.slice(raster.getHeight() + remainingLines, raster.getHeight()));
		}

		return this;
	}

	public PtrDocument appendPageBreak()
	{
		// Only drops the current page, so a break with no page open adds no empty page.
		rstr_CurrentPage = null;

		return this;
	}

	public PtrDocument appendAsBottomBasedPage(PtrRaster raster)
	{
		int headerHeight = (rstr_Header != null) ? rstr_Header.getHeight() : 0;
		// With body 55, header 4 and a raster of 10, the page raster is 41 rows high, which
		// together with the raster's 10 rows fills rows 4 to 55.
		int topBasedHeight = int_BodyHeight - headerHeight - raster.getHeight();

		PtrRaster page = new PtrRaster(int_PageWidth, topBasedHeight);
		page.append(raster);

		// Start new Page once...
		appendPageBreak();
		{
			append(page);
		}

		return this;
	}

	/* Getter / Setter */

	public List<PtrRaster> getPages()
	{
		return list_Pages;
	}

	/* Methods */

	public String getWithoutPagebreak()
	{
		int headerHeight = (rstr_Header != null) ? rstr_Header.getHeight() : 0;
		int footerHeight = (rstr_Footer != null) ? rstr_Footer.getHeight() : 0;

		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < getPages().size(); i++)
		{
			// Every page after the first gets the header height as its first argument. Every page
			// but the last gets the footer height as its second. The last page gets the rows below
			// the cursor instead.
			builder.append(getPages().get(i).draw(
					(i > 0) ? headerHeight : 0,
					(i == getPages().size() - 1) ? int_PageHeight - int_CurrentLine : footerHeight
					));

			if ((i == getPages().size() - 1) && (rstr_Footer != null))
			{
				// The footer is added once, after the last page.
				builder.append(rstr_Footer.draw(false));
			}
		}

		return builder.toString();
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();

		for (PtrRaster page : getPages())
		{
			builder.append(page.toString());
		}

		return builder.toString();
	}


	/* Interfaces */

	public interface PageExtension
	{
		/**
		 * Index is zero-based, and the canvas is the page bitmap's canvas.
		 */
		void addToPage(PdfDocument.Page page, int index, int total, int charWidth, int charHeight, Canvas canvas);
	}
}
