/*
 * Shows an explanatory web page in a WebView, with a progress bar that tracks loading and a
 * title-bar button handled by InstructClickListener. initData configures the WebView, attaches
 * UrlLoadingWebClient and UseWebChromeClient, then loads the WEB_EXPLAIN page address.
 * UseWebChromeClient drives the bar from load progress.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.CloseActivity;
import com.selrelor.puppyoo.activity.mine.WebViewActivity;

public class OldUseActivity extends CloseActivity {
	
	private ProgressBar progressBar;
	private WebView webView;


	@Override
	protected int getLayoutResId() {
		return R.layout.a_old_use;
	}

	@Override
	protected void initViews() {
		this.webView = (WebView) findViewById(R.id.web_view);
		this.progressBar = (ProgressBar) findViewById(R.id.webview_prb);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData() {
		titleBar.setTitle(R.string.setting_explain);
		titleBar.setBackBtn(R.string.back);
		titleBar.setRightBtn(R.drawable.img_title_instruct, new InstructClickListener(this));

		WebSettings webSettings = webView.getSettings();
		// 设置与Js交互的权限
		webSettings.setJavaScriptEnabled(true);
		// Wide viewport with overview mode fits the page width to the screen, and zoom is enabled
		// on top of that.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		// Both clients are set before loadUrl so the first load already reports its progress to
		// the bar.
		webView.setWebViewClient(new UrlLoadingWebClient(this));
		webView.setWebChromeClient(new UseWebChromeClient(progressBar));
		webView.loadUrl(WebViewActivity.WebPage.WEB_EXPLAIN.getExplainUrl());
	}

	@Override
	protected void bindListeners() {
		
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears CloseActivity's static flag when this screen is destroyed.
        CloseActivity.exitFlag = false;
    }

	@Override
	public void onDataReady() {
	}

	@Override
	public void onDataError() {
	}
	
	/**
	 * Only onProgressChanged adds behaviour; the other overrides just call super.
	 */
	public class UseWebChromeClient extends WebChromeClient {
		
		private ProgressBar progressBar;

		public UseWebChromeClient(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Below 100 the bar stays visible and at 100 it hides, e.g. 40 shows the bar filled to
			// 40 while 100 removes it.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onRequestFocus(WebView view) {
			super.onRequestFocus(view);
		}

	}
	
}
