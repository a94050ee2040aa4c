/*
 * Shows the active order's report as HTML inside a WebView. init_ContentView builds a vertical
 * LinearLayout holding a WebView of fixed height, and keeps the WebView in wv. modify_Views, which
 * relies on wv already being created, asks the order's report handler for the document, renders it
 * into a Text buffer and loads that string into the WebView.
 */
package jsg.mobile.app.modules.reportentries;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.helper.Text;
import jsg.mobile.core.ui.adaptation.UI_Integrated_View;
import jsg.mobile.core.ui.graphics.html.Html;
import jsg.mobile.modle.entities.Order;

@SuppressWarnings("unused")
public class ReportEntry_Order_HtmlPdf extends UI_Integrated_View
{
	////////////////////////////////////////////////////////////////////////////////////
	// members
	protected WebView wv;
	
	////////////////////////////////////////////////////////////////////////////////////
	// constructors
	public ReportEntry_Order_HtmlPdf(Context context)
	{
		super(context);
	}

	public ReportEntry_Order_HtmlPdf(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ReportEntry_Order_HtmlPdf(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	////////////////////////////////////////////////////////////////////////////////////
	// lifecycle
	@Override
	protected void prepare_Views()
	{
	}

	@Override
	protected View init_ContentView()
	{
		// The layout and WebView are created with the application instance as context, not this
		// view's context.
		LinearLayout ll = new LinearLayout(App.getInstance());
		ll.setOrientation(LinearLayout.VERTICAL);
	
		//prepare HTML-Panel
		wv = new WebView(App.getInstance());
	
		//initialize WebChromeClient-Object
		wv.setWebChromeClient(new WebChromeClient());
	
		//set LayoutParams
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500); //500 is height
		// LayoutParams sizes are in pixels, so the WebView stays 500 pixels high however long the
		// report is.
		ll.addView(wv, param);
		// The wrapper takes the full width and only the height of its content, i.e. the WebView.
		ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return ll;
	}
	
	@Override
	protected void modify_Views()
	{
		// context
		Order order = (Order) getUIModule().getActiveBundle().get(AcxProperties.ORDER);
		
		// create
		Html html = order.getReportHandler().getDocumentAsReport(order, Reg.hmp());
		
		Text temp = new Text();
        // getHtml writes into the supplied buffer; toString below reads out the result.
        html.getHtml(temp);
        
		// load
		wv.getSettings().setDefaultTextEncodingName("utf-8");
		// With a null base URL the page resolves against about:blank, so relative links or
		// resources in the HTML have no origin to load from.
		wv.loadDataWithBaseURL(null, temp.toString(), "text/html", "UTF-8", null);
	}
}
