/*
 * WebView client that keeps link navigation in the same WebView: each requested URL is loaded
 * there and reported as handled.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlLoadingWebClient extends WebViewClient {
    final OldUseActivity activity;

    UrlLoadingWebClient(OldUseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }

}
