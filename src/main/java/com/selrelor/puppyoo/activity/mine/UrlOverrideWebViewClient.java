/*
 * Keeps every link inside the same WebView: each requested URL is loaded there, and returning true
 * tells the WebView the load is already handled.
 */
package com.selrelor.puppyoo.activity.mine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlOverrideWebViewClient extends WebViewClient
{
	final WebViewActivity owner;
	
	UrlOverrideWebViewClient(WebViewActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		return true;
	}
}
