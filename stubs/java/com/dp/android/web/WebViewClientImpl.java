// Stand-in for the host app's WebViewClient: hands page start, finish and error to the
// observer.
package com.dp.android.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Each page event runs WebViewClient's handling, then reaches the observer if one was given;
 * context and webView go unused.
 */
public class WebViewClientImpl extends WebViewClient {
    private final WebViewObserver observer;

    public WebViewClientImpl(Context context, WebViewObserver observer, WebView webView) {
        this.observer = observer;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (observer != null) {
            observer.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (observer != null) {
            observer.onPageFinished(view, url);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (observer != null) {
            observer.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
