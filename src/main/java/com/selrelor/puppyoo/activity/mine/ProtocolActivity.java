/*
 * Shows the service agreement as a bundled HTML asset chosen by language, with agree and disagree
 * buttons that lead to MySignInActivity. The needBack flag decides whether disagreeing or pressing
 * back opens sign-in with page type 1 or takes the plain close or default back behaviour. Agreeing
 * always opens sign-in with page type 2. ProgressWebChromeClient mirrors loading progress into the
 * progress bar.
 */
package com.selrelor.puppyoo.activity.mine;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.mobile.authUI.MySignInActivity;

import app.common.Logger;

import java.io.IOException;

/**
 * 服务协议
 */

public class ProtocolActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private ProgressBar progressBar;
	private View disagreeView, agreeView;
	boolean needBack = false;

	@Override
	protected void initViews() {
		disagreeView = findViewById(R.id.not_agree_protocol);
		agreeView = findViewById(R.id.agree_protocol);
		webView = (WebView) findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.webview_prb);
	}

	/**
	 * Calling finish after startActivity removes this page from the back stack, so back from
	 * sign-in does not return here.
	 */
	final void goToSignIn() {
		Intent intent = new Intent(context, MySignInActivity.class);
		intent.putExtra("intent_page_type", 1);
		startActivity(intent);
		finish();
	}

	/**
	 * Builds the name from the language string, so a language value of en looks for
	 * protocol_en.html, and the match against the asset root ignores case. If nothing matches or
	 * listing fails, protocol_default.html is used, so that asset is the fallback for every
	 * language.
	 */
	private String getProtocolUrl() {
		String fileName = "protocol_" + getString(R.string.language) + ".html";

		AssetManager am = getAssets();
		try {
			String[] assetNames = am.list("");
			for (String name : assetNames) {
				Logger.d("这是什么文件:", name);
				if (name.equalsIgnoreCase(fileName)) {
					return "file:///android_asset/" + name;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return "file:///android_asset/protocol_default.html";
	}

	@Override
	protected void initData() {
		// Defaults to false, so without the extra, disagreeing and back just close the page.
		needBack = getIntent().getBooleanExtra("need_back", false);
		titleBar.setTitle(R.string.title_web_service_protocol);
		titleBar.setLeftBtn(getString(R.string.close),
				new ProtocolBackClickListener(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));

		String mUrl = getProtocolUrl();
		Logger.d("url结果:", mUrl);
		webView.loadUrl(mUrl);
	}

	@Override
	protected void bindListeners() {
		disagreeView.setOnClickListener(this);
		agreeView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.not_agree_protocol:
			if (needBack) {
				goToSignIn();
			} else {
				finish();
			}
			break;

		case R.id.agree_protocol:
			// Opens the same page as goToSignIn, but with page type 2 and an open transition.
			Intent intent = new Intent(context, MySignInActivity.class);
			intent.putExtra("intent_page_type", 2);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
			break;
		}
	}

	public class ProgressWebChromeClient extends WebChromeClient {
		private ProgressBar progressBar;

		public ProgressWebChromeClient(ProgressBar progressBar) {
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
			// Progress 100 hides the bar and any lower value shows it again, so a reload brings it
			// back.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when needBack is set; otherwise control falls out of the switch to
		// the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (needBack) {
				goToSignIn();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPreInit() {
		
	}

	@Override
	public void onPostInit() {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_protocol;
	}

}
