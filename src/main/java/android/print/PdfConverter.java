/*
 * Turns an HTML string into a PDF file in two asynchronous stages. convert builds an off-screen
 * WebView on the UI thread and loads the HTML. When the page has finished loading, print lays it
 * out once for A4 at 600 dpi with no margins. It then writes all pages into the target file,
 * closes the descriptor, finishes the adapter, drops the WebView and only then calls the listener.
 * The single shared instance keeps its WebView in one field, so a second convert started before
 * the first has written replaces that reference.
 */
package android.print;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.ui.UI;

/**
 * Renders HTML into a PDF file through the print adapter of an off-screen WebView (A4, no
 * margins) and calls back with the file once it is written. It sits in android.print to reach the
 * constructors of the print callbacks, which the SDK hides.
 */
public class PdfConverter
{
	protected static PdfConverter self;

	/**
	 * Holds the WebView while it renders, so it is not collected before the PDF is written.
	 */
	protected WebView wv_Render;

	public interface OnConvertedListener
	{
		void onConverted(File document);
	}

	public static PdfConverter getInstance()
	{
		// Created on the first call; every later call returns the same object, so all conversions
		// share one wv_Render field.
		if(self == null) self = new PdfConverter();
		return self;
	}

	/**
	 * May be called from any thread; the rendering runs on the UI thread and the listener is
	 * called there.
	 */
	public void convert(final Context ctx, final String html, final File target, final OnConvertedListener listener)
	{
		UI.post(() ->
		{
			try
			{
				// A new WebView for every call; whatever wv_Render held before is replaced here.
				wv_Render = new WebView(ctx);
				wv_Render.setWebViewClient(new WebViewClient()
				{
					@Override
					public void onPageFinished(WebView view, String url)
					{
						// Runs only once the HTML has loaded, so the print adapter sees the
						// finished page; the print job is named after the target file's name.
						print(view.createPrintDocumentAdapter(target.getName()), target, listener);
					}
				});
				// No base URL and no history URL; the HTML is handed over as UTF-8 text.
				wv_Render.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null);
			}
			catch(Exception e) { ExceptionHandler.handle(e); }
		});
	}

	protected void print(final PrintDocumentAdapter adapter, final File target, final OnConvertedListener listener)
	{
		final PrintAttributes attributes = new PrintAttributes.Builder()
				.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
				.setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
				.setMinMargins(PrintAttributes.Margins.NO_MARGINS)
				.build();

		// Layout must finish before anything is written: only its finished callback opens the file
		// and starts onWrite. The last argument is the extras bundle, passed as null.
		adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback()
		{
			@Override
			public void onLayoutFinished(PrintDocumentInfo info, boolean changed)
			{
				try
				{
					// The file is created if it is missing and truncated if it exists, so an
					// earlier PDF at the same path is overwritten.
					final ParcelFileDescriptor pfd = ParcelFileDescriptor.open(target,
							ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);

					adapter.onWrite(new PageRange[]{ PageRange.ALL_PAGES }, pfd, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback()
					{
						@Override
						public void onWriteFinished(PageRange[] pages)
						{
							// Close, finish and release the WebView first, so the listener is
							// handed a file that is fully written and closed.
							try { pfd.close(); } catch(Exception e) { ExceptionHandler.handle(e); }
							adapter.onFinish();
							wv_Render = null;
							listener.onConverted(target);
						}
					});
				}
				catch(Exception e) { ExceptionHandler.handle(e); }
			}
		}, null);
	}
}
