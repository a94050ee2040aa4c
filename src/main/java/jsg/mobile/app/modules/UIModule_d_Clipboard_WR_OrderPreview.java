/*
 * Shows a read-only HTML preview of the order named by REF_ORDER_ID. The view tree is built in
 * code: a WebView in a vertical LinearLayout inside a ScrollView. applyProperties passes
 * loadDocument to doInBackground. There the order's report handler renders the preview off the UI
 * thread, and a posted task loads the HTML into the WebView, sets the toolbar title and clears the
 * progress indicator.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.helper.Text;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.graphics.html.Html;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Order;

/**
 * UIModule class that shows an HTML preview of an order document.
 */
public class UIModule_d_Clipboard_WR_OrderPreview extends UIModule {
    /**
     * Created in init_Content and filled in loadDocument, so the content must be built before
     * properties are applied.
     */
    protected WebView wv;
    protected Html html;
    
    public String getDefaultToolbarTitle() {
        return null;
    }
    
    @Override
    protected View init_Content(LayoutInflater inf) {
        ScrollView sw = new ScrollView(App.getInstance());
        sw.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        LinearLayout ll = new LinearLayout(App.getInstance());
        ll.setOrientation(LinearLayout.VERTICAL);
        
        wv = new WebView(App.getInstance());
        ll.setBackgroundResource(R.color.colorAccent);
        wv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wv.setLayoutMode(ViewGroup.LAYOUT_MODE_OPTICAL_BOUNDS);
        ll.addView(wv,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sw.addView(ll,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                
        return sw;
    }

    @Override
    protected void init_Views(View content) {
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
        doInBackground(this::loadDocument);
    }

    protected void loadDocument() {
        // The progress indicator is keyed by the canonical class name; the same key hides it once
        // the page is loaded.
        App.getInstance().showProgress(getClass().getCanonicalName(), true);

        Order order = NWorkbench.getOrder((Long) getProperty(AcxProperties.REF_ORDER_ID));

        html = order.getReportHandler().getDocumentAsPreview(order, Reg.hmp());
        // Text serves as the buffer that getHtml appends the markup into.
        Text sb = new Text();
        html.getHtml(sb);
        // The WebView and toolbar are touched only inside this posted task, back on the UI thread.
        UI.post(() -> {
            // The font size is applied only when a medium font size is configured; the value is
            // truncated to an int.
            if (RTTextBits.Font_Medium != null) {
                float fontSize = (float) RTTextBits.Font_Medium;
                wv.getSettings().setDefaultFontSize((int) fontSize);
            }
            // The HTML is passed as a UTF-8 string with an empty base URL and no history URL.
            wv.loadDataWithBaseURL("", sb.toString(), "text/html", "UTF-8", null);
            setToolbarTitle(order.getToolbarHeadLine());
            App.getInstance().showProgress(getClass().getCanonicalName(), false);
        });
    }
}
