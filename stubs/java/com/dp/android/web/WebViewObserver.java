// Stand-in for the host app's web-page observer: page start, finish and error callbacks.
package com.dp.android.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewObserver {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
