/*
 * Test module that shows a WebView above a "View" button, which has no listener. applyProperties
 * starts an ExtThread running test. test builds a PrintableDocument, writes its HTML into a Text
 * buffer, then posts to the UI thread to load that HTML into the WebView as UTF-8.
 */
package jsg.mobile.app.modules;

import android.print.PdfConverter;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import jsg.mobile.core.App;
import jsg.mobile.core.system.helper.ExtThread;
import jsg.mobile.core.system.helper.Text;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.graphics.html.Html;
import jsg.mobile.core.ui.graphics.html.print.PrintableDocument;

public class UIModule_x_TestHtml extends UIModule {

    WebView wv;


    @Override
    protected View init_Content (LayoutInflater inf) {

        ScrollView sv = new ScrollView(App.getInstance());
        LinearLayout lnr = new LinearLayout(App.getInstance());
        lnr.setOrientation(LinearLayout.VERTICAL);

        wv = new WebView(App.getInstance());
        // A WebChromeClient is set on the view before any content is loaded.
        wv.setWebChromeClient(new WebChromeClient());
        Button b = new Button(App.getInstance());
        b.setText("View");

        lnr.addView(wv,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        lnr.addView(b,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        sv.addView(lnr,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

        return sv;

    }

    @Override
    protected void init_Views (View root) {}

    @Override
    protected void applyProperties () {
        // Runs test on an ExtThread so the document is built off the UI thread; only the WebView
        // calls are posted back.
        new ExtThread(this::test).start();
    }

    /**
     * Written by test on the worker thread and read again inside the posted runnable.
     */
    Html html ;
    Text pdf;
    public void test(){

        html = createTestDocument();
        pdf = new Text();
        // getHtml appends the document's HTML into the pdf buffer, which is then loaded as a
        // string.
        html.getHtml(pdf);



        PdfConverter pdfConv = new PdfConverter();
        UI.post(()->{
            // The default encoding and the "UTF-8" argument to loadDataWithBaseURL both declare
            // UTF-8, so non-ASCII text in the document displays correctly.
            wv.getSettings().setDefaultTextEncodingName("utf-8");
            wv.loadDataWithBaseURL(null, pdf.toString(), "text/html", "UTF-8", null);
        });
    }

    public Html createTestDocument(){
       // Built fresh on every test call.
       return new PrintableDocument(50, 50, 0f);

    }
    @Override
    public String getDefaultToolbarTitle() {

        return null;

    }


}
