/*
 * A WebView that, when constructed, enables JavaScript and installs its own WebViewClient, which
 * forwards page-start and page-finish callbacks to replaceable listeners. The listener getters put
 * in no-op lambdas when no listener is set, so the client can always call them. setBasicContent
 * loads an HTML string directly and keeps it for getBasicContent.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * An advanced wrapper for a simple {@link android.webkit.WebView} with more listener functionality.
 */
public class InteractiveWebView extends WebView {

    public interface OnPageLoaded {
        void onLoad(final InteractiveWebView view, final String url);
    }

    public interface OnPageStarted {
        void onStart(final InteractiveWebView view, final String url, final Bitmap icon);
    }

    /**
     * The last string passed to setBasicContent; null until then.
     */
    protected String str_BasicContent;
    protected OnPageLoaded lis_OnLoad;
    protected OnPageStarted lis_OnStart;

    //////////////////////
    ////////////////////
    // CONTRUCTOR METHODS //
    ///////////////////

    public InteractiveWebView(final Context acx_Context) {
        super(acx_Context);

        c_Constructor();
    }
    public InteractiveWebView(final Context acx_Context, final AttributeSet att_Attributes) {
        super(acx_Context, att_Attributes);

        c_Constructor();
    }
    public InteractiveWebView(final Context acx_Context, final AttributeSet att_Attributes, final int int_DefStyle) {
        super(acx_Context, att_Attributes, int_DefStyle);

        c_Constructor();
    }
    protected void c_Constructor() {
        init();
    }

    ///////////////////////////////////////
    //////////////////////
    // INITIALIZE METHODS //
    /////////////////////

    protected void init() {
        init_WebClients();
        init_JavascriptInteface();
    }
    /**
     * The callback's WebView is cast back to InteractiveWebView, which holds because this client
     * is installed on this view. Replacing the client later through setWebViewClient bypasses both
     * listeners.
     */
    protected void init_WebClients() {
        InteractiveWebView.this.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, final String url, final Bitmap favicon) {
                InteractiveWebView.this.getOnPageStartedListener().onStart(((InteractiveWebView) view), url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, final String url) {
                InteractiveWebView.this.getOnPageLoadedListener().onLoad(((InteractiveWebView) view), url);
            }
        });
    }
    protected void init_JavascriptInteface() {
        InteractiveWebView.this.getSettings().setJavaScriptEnabled(true);
    }

    ///////////////////////////////////////
    ///////////////////////
    // SETTINGS & GETTING METHODS //
    ///////////////////////

    public String getBasicContent() {
        return str_BasicContent;
    }

    /**
     * The string is stored first and then loaded as UTF-8 HTML, with null passed as both base URL
     * and history URL.
     */
    public <I extends InteractiveWebView>I setBasicContent(final String str_Content) {
        this.str_BasicContent = str_Content;
        this.loadDataWithBaseURL(null, str_BasicContent, "text/html", "UTF-8", null);

        return (I)this;
    }
    public <I extends InteractiveWebView>I setOnPageStartedListener(final OnPageStarted lis_OnStart) {
        this.lis_OnStart = lis_OnStart;
        return (I)this;
    }
    public <I extends InteractiveWebView>I setOnPageLoadedListener(final OnPageLoaded lis_OnLoad) {
        this.lis_OnLoad = lis_OnLoad;
        return (I)this;
    }
    /**
     * The no-op is stored in the field, so later reads return the same object; setting null again
     * only repeats this on the next read.
     */
    public InteractiveWebView.OnPageLoaded getOnPageLoadedListener() {
        if(lis_OnLoad == null) {
            lis_OnLoad = (v, u) -> {};
        }
        return lis_OnLoad;
    }
    public OnPageStarted getOnPageStartedListener() {
        if(lis_OnStart == null) {
            lis_OnStart = (v, u, i) -> {};
        }
        return lis_OnStart;
    }
}
