package com.bririrex.app.ui.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Page start/finish callback of a web screen (WebActivity), fed by WebViewClientImpl.
 */
public interface WebPageListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);
}
