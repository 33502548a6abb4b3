/*
 * Passes WebView navigation events to a WebPageListener, which must not be null because both page
 * callbacks call it without a check.
 */
package com.bririrex.app.ui.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of WebActivity: links open in the same WebView, page start/finish go to the listener.
 */
public class WebViewClientImpl extends WebViewClient {
    private final WebPageListener listener;

    public WebViewClientImpl(WebPageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true tells the WebView the client handled the link,
        // so no other app is asked to open it.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        listener.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        listener.onPageFinished(view, url);
    }
}
