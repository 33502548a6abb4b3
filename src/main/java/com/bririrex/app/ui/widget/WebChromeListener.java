package com.bririrex.app.ui.widget;

import android.webkit.WebChromeClient;

/**
 * WebChromeClient of WebActivity (the framework's default handling of dialogs, titles and progress).
 */
public class WebChromeListener extends WebChromeClient {
    final WebPageListener listener;

    public WebChromeListener(WebPageListener listener) {
        this.listener = listener;
    }
}
