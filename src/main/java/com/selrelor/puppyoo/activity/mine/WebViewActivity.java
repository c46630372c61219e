/*
 * Shows one of a fixed set of web pages in a WebView, chosen by an enum ordinal passed under
 * "intent_type". initViews finds the views and wires the agree and disagree buttons. initData then
 * reads the extras, sets the title and WebView settings, installs the URL and progress clients,
 * and loads the page URL with a language parameter. When "intent_boolean" is true an agree bar
 * appears: agreeing returns result code 8120, and disagreeing just finishes.
 */
package com.selrelor.puppyoo.activity.mine;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.configs.TApplication;

public class WebViewActivity extends BaseActivity implements View.OnClickListener
{
	private WebView webView;
	private ProgressBar progressBar;

	/**
	 * Page chosen from the intent; it stays null when no extras arrive, and then nothing is
	 * loaded.
	 */
	private WebPage webPage;

	@Override
	protected int getLayoutId()
	{
		return R.layout.a_web_view;
	}

	@Override
	protected void onRelease()
	{

	}

	@Override
	protected void initViews()
	{
		webView = (WebView) findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.webview_prb);

		findViewById(R.id.not_agree_protocol).setOnClickListener(this);
		findViewById(R.id.agree_protocol).setOnClickListener(this);
	}

	@Override
	protected void initData()
	{
		setBarOptions(false, false);

		//解析参数
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			if (getIntent().getExtras().getBoolean("intent_boolean", false))
			{
				findViewById(R.id.select_agree_view).setVisibility(View.VISIBLE);
			}
			// The ordinal must fall inside WebPage.values() or the indexing throws; a missing key
			// reads as 0, so WEB_EXPLAIN is the default.
			int pageValue = getIntent().getExtras().getInt("intent_type");
			webPage = WebPage.values()[pageValue];
			titleBar.setTitle(webPage.getTitleResId());
			titleBar.setBackBtn(R.string.back);

			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setBuiltInZoomControls(true);
			settings.setSupportZoom(true);

			webView.setWebViewClient(new UrlOverrideWebViewClient(this));
			webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
			// The language is appended by getLanguageUrl, using the localized "language" string as
			// is.
			webView.loadUrl(webPage.getLanguageUrl());
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.not_agree_protocol:
				finish();
				break;
			case R.id.agree_protocol:
				// The caller receives 8120 as the result code. The disagree path sets no result,
				// which Android reports to the caller as canceled.
				setResult(8120);
				finish();
				break;
		}
	}

	/**
	 * Each page pairs a title string resource with a base URL. Only the ordinal travels in
	 * intents, so reordering the constants changes which page a given number opens.
	 */
	public enum WebPage
	{
		WEB_EXPLAIN(R.string.title_web_explain, "http://www.vendor.example/product.html"),
		WEB_BUY(R.string.title_web_buy, "http://www.vendor.example/h5/shop.html?platform=jd"),
		WEB_HELP(R.string.title_web_help, "http://www.vendor.example/question/index.html"),
		WEB_OFFICIAL(R.string.title_web_official, "http://www.vendor.example/"),
		WEB_WECHAT(R.string.title_web_wechat, "https://www.baidu.com/"),
		WEB_PROTOCOL(R.string.title_web_service_protocol, "http://www.vendor.example/law.html"),
		WEB_WEIBO(R.string.title_web_weibo, "http://weibo.com/1234567890");

		private int titleResId;
		private String url;

		WebPage(int titleResId, String url)
		{
			this.titleResId = titleResId;
			this.url = url;
		}

		/**
		 * For the explain page, appends ?lan=cn when the language is "zh-Hans" or "zhTW" and
		 * ?lan=en for any other language. Every other page gets null.
		 */
		public String getExplainUrl()
		{
			switch (this)
			{
				case WEB_EXPLAIN:
					String localLanguage = TApplication.getLocalizedString(R.string.language);
					String urlValue = localLanguage.equals("zh-Hans")
							|| localLanguage.equals("zhTW") ? "cn" : "en";
					return url + "?lan=" + urlValue;
			}

			return null;
		}

		public int getTitleResId()
		{
			return titleResId;
		}

		/**
		 * Joins the language with & when the URL already has a query, otherwise with ?. For
		 * example, a URL ending in ?platform=jd gets &lan= plus the language, while one with no
		 * query gets ?lan= plus the language.
		 */
		public String getLanguageUrl()
		{
			if (url.contains("?"))
				return url + "&lan=" + TApplication.getLocalizedString(R.string.language);
			else
				return url + "?lan=" + TApplication.getLocalizedString(R.string.language);
		}
	}

	/**
	 * WebChromeClient that drives the progress bar; its other overrides only call through to the
	 * superclass.
	 */
	public class ProgressWebChromeClient extends WebChromeClient
	{
		private ProgressBar progressBar;

		public ProgressWebChromeClient(ProgressBar progressBar)
		{
			this.progressBar = progressBar;
		}

		@Override
		public void onCloseWindow(WebView window)
		{
			super.onCloseWindow(window);
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
		{
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		@Override
		public void onProgressChanged(WebView view, int progress)
		{
			// At 100 the bar is hidden, and any lower value shows it again, so a new page load
			// brings it back.
			if (progress == 100)
				progressBar.setVisibility(View.GONE);
			else
				progressBar.setVisibility(View.VISIBLE);

			progressBar.setProgress(progress);
			super.onProgressChanged(view, progress);
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon)
		{
			super.onReceivedIcon(view, icon);
		}

		@Override
		public void onReceivedTitle(WebView view, String title)
		{
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onRequestFocus(WebView view)
		{
			super.onRequestFocus(view);
		}
	}

	@Override
	public void onPreInit()
	{

	}

	@Override
	public void onPostInit()
	{

	}
}
