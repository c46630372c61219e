/*
 * Hosts a remote configuration page in a WebView that guides Wi-Fi setup for one robot, whose id
 * arrives as the "intent_str" extra. The page calls Java through DeployJsBridge, registered as
 * "android". Java answers by loading "javascript:" URLs that pass the model name, Wi-Fi name,
 * language and connection status back to the page. Bridge actions build a deploy Bundle and either
 * start the DeployConnectionMonitor or open another deploy activity. Trips to system settings
 * return through onActivityResult using the three request codes. Bus events record the robot
 * version and forward connection results to the page, and the monitor is paused and resumed with
 * the activity.
 */
package com.selrelor.puppyoo.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.deploy.DeploySimpleConnActivity;
import com.selrelor.puppyoo.activity.deploy.SmarkAndApDeployActivity;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.PlaceBean;
import com.selrelor.puppyoo.model.RobotVersionBean;
import com.selrelor.puppyoo.model.SmarkDeployBean;
import com.selrelor.puppyoo.view.DeployConnectionMonitor;
import com.selrelor.puppyoo.view.dialog.AppDialogBuilder;
import com.yanzhenjie.permission.AndPermission;

import java.util.Locale;

import app.common.ActivityNavigator;
import app.core.base.common.Base64Utils;
import app.common.DeployUtils;
import app.common.Logger;
import app.common.ModeUtil;
import app.common.PlaceManager;
import app.common.PreferenceStore;
import app.common.codec.DeployBodyEncoder;
import app.model.WifiSecurityType;
import app.task.TaskExecutor;

public class HtmlDeployNewActivity extends BaseActivity {

    private WebView webView;
    private View errorView;
    private ProgressBar progressBar;
    /**
     * Request codes tell onActivityResult which settings screen the user came back from.
     */
    private final int REQUEST_WIFI_CHANGE = 100;
    private final int REQUEST_GPS_SETTINGS = 101;
    private final int REQUEST_WIFI_CONNECT = 102;

    String configUrl = "";
    private String robotVersion;
    String pageTitle = "";
    String ssid;
    String bssid;
    String robotJid;
    private String userJid = "";
    WifiSecurityType wifiType;
    private String wifiPassword = "";
    private PlaceBean placeInfo;
    /**
     * Created in initData and released in onDestroy; the bridge and onActivityResult start it with
     * a fresh deploy bundle.
     */
    private DeployConnectionMonitor connectionMonitor;
    /**
     * Controls whether the page callbacks switch between the web view and the error view.
     */
    private boolean loadingEnabled = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from Wi-Fi settings asks for location permission again. Coming back from
        // location settings asks again only if GPS is now enabled, and otherwise shows the GPS
        // dialog again, so the user keeps being asked until GPS is on or the dialog is cancelled.
        if (requestCode == REQUEST_WIFI_CHANGE) {
            requestLocationPermission();
        } else if (requestCode == REQUEST_GPS_SETTINGS) {
            LocationManager locManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (locManager != null && locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                requestLocationPermission();
            } else {
                showGpsDialog();
            }
        } else if (requestCode == REQUEST_WIFI_CONNECT) {
            // A new bundle is built after returning from Wi-Fi settings, so the SSID and password
            // fields are read as they are at that moment.
            connectionMonitor.start(buildDeployBundle());
        }
    }

    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_html_deploy;
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.deploy_web_view);
        errorView = findViewById(R.id.error_view);
        progressBar = (ProgressBar) findViewById(R.id.mall_webview_prb);
    }

    @Override
    protected void initData() {
        // Without extras there is no robot id, so the page closes before any WebView or monitor
        // setup.
        if (getIntent() == null || getIntent().getExtras() == null) {
            closePage();
            return;
        }

        robotJid = getIntent().getExtras().getString("intent_str");
        // The page URL comes from stored identity info, not from the intent.
        configUrl = PreferenceStore.getInstance().getIdentityInfo().getConfigurationPageUrl();

        connectionMonitor = new DeployConnectionMonitor(this);

        placeInfo = PlaceManager.getPlace(context);
        userJid = PlaceManager.getUserJid();

        setupWebView();
        // The phone's Wi-Fi, which the page shows and the robot is sent.
        requestLocationPermission();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onPreparePage() {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        webView.removeAllViews();
        webView.destroy();

        // A page closed for want of extras never made its monitor.
        if (connectionMonitor != null) {
            connectionMonitor.release();
        }
    }

    public void onEventMainThread(EventBean event) {
        if (2008 == event.getWhat()) {
            RobotVersionBean bean = (RobotVersionBean) event.getObj();
            // Only version events for this page's robot count; the account is compared
            // case-insensitively with robotJid.
            if (bean != null && bean.getRobotAccount().equalsIgnoreCase(robotJid)) {
                //设置此机器人版本号
                robotVersion = bean.getRobotVersion();
                Logger.d("获取到机器人版本号：", bean.getRobotAccount() + "-----" + robotVersion);
            }
        } else if (80002 == event.getWhat()) {
            Bundle bundle = event.getBundle();
            if (bundle != null) {
                // The boolean "intent_bl" becomes 1 or 0 for the page. "intent_bean2" picks the JS
                // function: for example, intent_bl true and intent_bean2 false loads
                // javascript:connect_status(1).
                int status = bundle.getBoolean("intent_bl", false) ? 1 : 0;
                boolean compatible = bundle.getBoolean("intent_bean2", false);
                if (compatible) {
                    notifyCompatibleStatus(status);
                } else {
                    notifyConnectStatus(status);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the page's history; the activity handles it only
        // when there is no history left.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // 点击后退按钮让WebView后退
            Logger.d("可以返回", "----");
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The monitor is paused while the page is hidden and resumed in onResume.
        connectionMonitor.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        connectionMonitor.resume();
    }

    public void fetchPageTitle() {
        // evaluateJavascript exists only from API 19 (KITKAT); older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Logger.d("获取到的标题:", "开始获取");
            String js = "document.getElementById(\"mainTitle\").innerHTML";
            webView.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }


    private void setupWebView() {
        try {

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);   //设定支持缩放
            webSettings.setSupportZoom(true);   //设定支持缩放
            // LOAD_CACHE_ELSE_NETWORK serves a cached copy of the page whenever one exists, even a
            // stale one.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.addJavascriptInterface(new DeployJsBridge(), "android");

            WebViewClient webViewClient = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Loads whose URL contains "json" or "text" are ignored in these callbacks, so
                    // data requests made by the page do not toggle the views or re-inject values.
                    if (url.contains("json") || url.contains("text")) {
                        return;
                    }
                    if (loadingEnabled) {
                        // A finished load restores the web view in case an earlier error had
                        // replaced it with showErrorView.
                        view.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);
                        //改变标题内容
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Logger.d("输出加载完成链接", url);
                            String loadCode = "javascript:isAppIOSL()";
                            webView.evaluateJavascript(loadCode, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    Logger.d("获取到的变量：", "value ====" + value);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (url.contains("json") || url.contains("text")) {
                        return;
                    }
                    if (loadingEnabled) {
                        errorView.setVisibility(View.GONE);
                    }
                    // The model name, Wi-Fi name and language are pushed again at the start of
                    // every page load, so each page in the flow receives them. An empty SSID is
                    // normalised to "", and setWifiName then sends nothing.
                    setModelName(robotJid);
                    if (TextUtils.isEmpty(ssid)) {
                        ssid = "";
                    }
                    setWifiName(ssid);
                    String language = Locale.getDefault().getLanguage();
                    // Chinese ("zh", as the locale gives it) and the listed variants are normalised
                    // to "zh-CN" before being passed to the page.
                    if (language.equals("zh") || language.equals("zh-cn") || language.equals("zh-CN") || language.equals("zh-CN#Hans")) {
                        language = "zh-CN";
                    }
                    setLanguage(language);
                    if (loadingEnabled) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            String js = "javascript:listenerAppTitle()";
                            webView.evaluateJavascript(js, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Errors on "json"/"text" URLs are ignored; any other failing load swaps in
                    // the error view.
                    if (!failingUrl.contains("json") && !failingUrl.contains("text")) {
                        if (loadingEnabled) {
                            showErrorView();
                        }
                    }
                }
            };
            //设置加载html页面的WebViewClient
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(new DeployChromeClient(progressBar));
            webView.loadUrl(configUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Methods the page calls through the "android" object. WebView calls them on its own
     * background thread, not the UI thread.
     */
    public class DeployJsBridge {

        @JavascriptInterface
        public void getWifiPassword(String password) {
            // 返回密码
            if (!TextUtils.isEmpty(password)) {
                wifiPassword = password;
                Logger.d("get密码：", "***");
            } else {
                Logger.d("get密码：null", "----");
            }
        }

        @JavascriptInterface
        public void isCompatiblingPage() {
            // 兼容启动
            connectionMonitor.start(buildDeployBundle());
        }

        @JavascriptInterface
        public void onCompatibleBtnFunction() {
            // 兼容启动
            ActivityNavigator.start(context, DeploySimpleConnActivity.class, buildDeployBundle());
        }

        @JavascriptInterface
        public void onChangeWifiBtnClicked() {
            // 切换WiFi
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivityForResult(intent, REQUEST_WIFI_CHANGE);
        }

        @JavascriptInterface
        public void onQuickConfigBtnClicked() {
            // 快速配置
            ActivityNavigator.start(context, SmarkAndApDeployActivity.class, buildDeployBundle());
        }

        @JavascriptInterface
        public void onConnectTrue() {
            Intent intent = new Intent(context, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and drops every
            // activity stacked above it, this one included.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        @JavascriptInterface
        public void go_connectWifiBtnClicked() {
            // 连接WiFi
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivityForResult(intent, REQUEST_WIFI_CONNECT);
        }

        @JavascriptInterface
        public void back_home_page() {
            finish();
        }
    }

    /**
     * Takes a snapshot of the current Wi-Fi fields into a SmarkDeployBean with deployType 1. Each
     * call also saves the Wi-Fi info and queues a DeployInfoTask, so it has side effects beyond
     * building the bundle.
     */
    private Bundle buildDeployBundle() {
        Bundle bundle = new Bundle();
        String ssid = this.ssid;
        String userJid = this.userJid;
        String pas = this.wifiPassword;

        SmarkDeployBean deployBean = new SmarkDeployBean();
        deployBean.deployType = 1;
        deployBean.robotJid = robotJid;
        deployBean.userJid = userJid;
        deployBean.wifiType = wifiType;
        deployBean.ssid = ssid;
        deployBean.pas = pas;
        deployBean.bssid = this.bssid;

        // The robot id chooses the body format. Models on the new protocol get DeployBodyEncoder
        // output, with an empty password when the security type is NONE. The others get
        // DeployUtils output built from the place info.
        if (ModeUtil.isNewProtocolModel(deployBean.robotJid)) {
            deployBean.postBody = DeployBodyEncoder.encode(ssid, WifiSecurityType.NONE == wifiType ? "" : pas, robotJid, userJid);
        } else {
            deployBean.postBody = DeployUtils.buildPostBody(placeInfo, userJid, ssid, wifiType, pas);
        }

        bundle.putParcelable("intent_bean", deployBean);
        bundle.putBoolean("intent_bl", true);

        ModeUtil.saveWifiInfo(ssid, WifiSecurityType.NONE == wifiType ? "" : pas);

        TaskExecutor.getInstance().execute(new DeployInfoTask(this));

        return bundle;
    }

    private void notifyConnectStatus(int status) {
        webView.loadUrl("javascript:connect_status(" + status + ")");
        Logger.trace("look---", "connect_status:" + "javascript:connect_status(" + status + ")");
    }

    private void notifyCompatibleStatus(int status) {
        webView.loadUrl("javascript:compatible_status(" + status + ")");
        Logger.d("compatible_status：", status + "");
    }

    private void setLanguage(String language) {
        Logger.d("设置Language：", language + "");
        webView.loadUrl("javascript:setLanguage(" + toJsString(language) + ")");
    }

    private void setModelName(String robotJid) {
        Logger.d("机器人类型：", robotJid + "");
        webView.loadUrl("javascript:setModelName(" + toJsString(robotJid) + ")");
    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    public void setWifiName(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        // The SSID is passed as a Base64 string of its bytes in the platform default charset, and
        // the page decodes it itself; it is not passed through toJsString.
        byte[] names = ssid.getBytes();
        String name64 = Base64Utils.encode(names);
        webView.loadUrl("javascript:setWifiNameBase64('" + name64 + "')");
    }

    private void setWifiPassword(String wifiPassword) {
        webView.loadUrl("javascript:setWifiPassword(" + toJsString(wifiPassword) + ")");
    }


    public class DeployChromeClient extends WebChromeClient {

        private ProgressBar progressBar;

        public DeployChromeClient(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides and the title bar shows the last title stored by
            // onReceivedTitle; if no title has arrived yet, the earlier one stays.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                titleBar.setTitle(pageTitle);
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
            Logger.d("获取到的标题栏URL", view.getUrl() + "\n" + view.getTitle() + "\n" + view.getOriginalUrl());
            // Titles containing "404" are not stored, so an error page does not replace the last
            // good title.
            if (!title.contains("404")) {
                pageTitle = title;
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }


        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }
    }

    /**
     * Package-private so other classes in this package can call it. The callback object receives
     * the outcome of the ACCESS_FINE_LOCATION request.
     */
    final void requestLocationPermission() {
        AndPermission.with(this).permission(Manifest.permission.ACCESS_FINE_LOCATION).callback(new LocationPermissionCallback(this))
                .start();
    }

    final void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Uses REQUEST_GPS_SETTINGS so that onActivityResult checks GPS again on return.
        startActivityForResult(intent, REQUEST_GPS_SETTINGS);
    }

    final void showGpsDialog() {
        new AppDialogBuilder(context)
                .setNegativeButton(getResources().getString(R.string.commLogin_txt_cancel), (dialog, which) -> dialog.dismiss())
                .setPositiveButton(getResources().getString(R.string.dialog_open), (dialog, i) -> openLocationSettings())
                .setMessage(R.string.hint_open_gps).show();
    }

    private void goBackOrFinish() {
        // Same order as the back key: web history first, then closing the page.
        if (webView.canGoBack()) {
            Logger.d("可以返回", "----");
            webView.goBack();
        } else {
            closePage();
        }
    }

    final void showErrorView() {
        // onPageFinished reverses this on the next successful load.
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
}
