/*
 * Pairs a robot with the user's Wi-Fi in one of two modes, chosen by the AP_WIFI_CONFIG extra: a
 * configuration task (DeployTaskImpl) that reports the robot's IP address, or finding the robot's
 * own access point in a Wi-Fi scan. Progress is the integer deployState (0 not started, 1
 * searching, 2 robot found, 4 adding, 5 succeeded, -1 failed, -2 destroyed), changed mostly
 * through setDeployState, which queues progress messages on handler. Timed retry, scan and timeout
 * steps are posted on uiHandler, and network steps run through RequestManager. Success arrives
 * from EventBus events or a robot-added broadcast, each accepted only in state 4; finishDeploy and
 * showSuccess end the flow.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.CloseActivity;
import com.selrelor.puppyoo.activity.MainActivity;
import com.selrelor.puppyoo.model.DeployBean;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.IdentityInfo;
import com.selrelor.puppyoo.model.SmarkDeployBean;
import com.selrelor.puppyoo.model.awsInfo.ThingHandleInfo;
import com.selrelor.puppyoo.view.AutoSizeListView;
import com.selrelor.puppyoo.view.DeployProgressBar;
import com.selrelor.puppyoo.view.dialog.AppDialogBuilder;

import app.common.DeployUtils;
import app.common.Logger;
import app.common.ModeUtil;
import app.common.PreferenceStore;
import app.common.TextFormatter;
import app.common.WifiScanHelper;
import robot.cloud.RobotStatusSync;
import app.adapter.WifiListAdapter;
import app.net.RequestManager;
import app.config.DeployController;
import app.config.DeployResult;
import app.config.DeployTaskImpl;
import app.config.util.ConfigCipher;
import app.common.codec.DeployBodyEncoder;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SmarkAndApDeployActivity extends CloseActivity {

    /**
     * Request code for the Wi-Fi enable dialog; onActivityResult starts the scan check only if
     * Wi-Fi is now on.
     */
    private final int requestWifiEnable = 100;
    /**
     * Request code for the scan dialog; on return, AP deployment starts only if scanning is
     * available or scan results exist.
     */
    private final int requestScanResults = 101;
    private final int requestUnused = 102;
    /**
     * What codes for messages on handler, which DeployMessageCallback processes; msgProgress
     * carries the old and target percentages as arg1 and arg2.
     */
    final int msgStart = 200;
    final int msgScan = 201;
    final int msgProgress = 202;
    final int shortTimeout = 50 * 1000;
    final int mediumTimeout = 90 * 1000;
    final int longTimeout = 200 * 1000;
    /**
     * Holds the retry, scan and timeout runnables; each scheduler in this class clears it before
     * posting, so posting one drops the others still pending.
     */
    final Handler uiHandler = new Handler();

    TextView registerDeviceText;//注册设备

    TextView progressText;


    WifiManager wifiManager;

    /**
     * Deployment parameters from the intent_bean extra: network ssid, bssid, password, Wi-Fi type
     * and the robot id.
     */
    SmarkDeployBean smarkBean;
    DeployProgressBar progressBar;

    private LinearLayout progressLayout;

    /**
     * From the intent_bl extra; when true, either ending posts event 80002 and finishes the page
     * instead of showing its own result view.
     */
    private boolean launchedFromBl;
    /**
     * Set by event 2108; event 2110 only completes deployment while this is still false.
     */
    private boolean robotFound;//判断已经连接本机是否存在

    /**
     * Width in pixels of the progress track (screen width minus 104 dp), used to slide the percent
     * label along the bar.
     */
    int progressTrackWidth;

    private TextView overButton;


    private AutoSizeListView reasonList;

    AppDialogBuilder cancelDialog;
    /**
     * One non-cancelable dialog shared by the Wi-Fi enable and scan prompts; onActivityResult
     * dismisses it once its condition holds.
     */
    private AppDialogBuilder wifiDialog;

    /**
     * Text placed between the number and the text of each failure reason when more than one reason
     * is listed.
     */
    private String reasonSeparator;

    private ImageView stateImage;
    private TextView stateText;
    /**
     * If the checked condition still fails, the dialog is left showing and deployment does not
     * start.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestWifiEnable) {
            if (wifiManager.isWifiEnabled()) {
                wifiDialog.dismiss();
                startWifiScan();
            }
        } else if (requestCode == requestScanResults) {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            // Either check is enough, e.g. a scan that already returned networks starts AP
            // deployment even when DeployUtils reports scanning unavailable.
            if (DeployUtils.isScanAvailable(context) ||
                    (scanResults != null && !scanResults.isEmpty())) {
                wifiDialog.dismiss();
                beginApDeploy();
            }
        }
    }


    /**
     * Tears down what could call back into this page: cancels the configuration task, unregisters
     * the receiver registered in getLayoutId and drops all queued messages and runnables.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ((cancelDialog != null) && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        MainActivity.isDeploying = false;
        if (deployTask != null) {
            deployTask.cancel();
        }
        unregisterReceiver(wifiReceiver);
        handler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        // -2 matches none of the states the guarded steps wait for, so checkScanResults, the bind
        // steps and the state-4 success paths no longer proceed.
        deployState = -2;
    }


    /**
     * EventBus callback on the main thread; ids are compared upper-cased by containment, so
     * robotJid ABC-1 matches a reported abc-1@host/res.
     */
    public void onEventMainThread(EventBean bean) {
        // 8100: the device was added; the init step is marked, the state goes to 4 and then to 5
        // at 100%, and 8106 is posted with deployData.
        if (bean.getWhat() == 8100) {
            ThingHandleInfo mThingHandleInfo = (ThingHandleInfo) bean.getObj();
            Logger.debug("开始添加设备", mThingHandleInfo.toString());
            deployState = 4;
            initDeviceText.setSelected(true);
            initDeviceText.setTextColor(getResources().getColor(R.color.text_titl_color));
            Logger.debug("配置成功", "yes");
            setDeployState(5, 100);
            EventBus.getDefault().post(new EventBean(8106, deployData));
        } else if (2108 == bean.getWhat()) {
            // 2108: a list of known robot ids; records whether any of them contains this robot's
            // id.
            List<String> jids = (List<String>) bean.getObj();
            robotFound = false;
            for (String one : jids) {
                if (one.toUpperCase().contains(robotJid.toUpperCase())) {
                    robotFound = true;
                }
            }
            Logger.print("deploy:isHave:" + robotFound);
            Logger.debug("onEventMainThread", "收到消息，判断列表中是否有该机器人" + robotFound);
        } else if (2110 == bean.getWhat()) {

            // 2110: a refreshed list; a match ends deployment only if the robot was absent from
            // the 2108 list and the state is 4.
            List<String> jids = (List<String>) bean.getObj();
            Logger.debug("onEventMainThread", "收到消息，重新获取的列表中是否有该配置机器人" + jids.toString());
            if (!robotFound) {
                for (String one : jids) {
                    if (one.toUpperCase().contains(robotJid.toUpperCase())) {
                        Logger.print("deploy:ok:2");
                        if (deployState == 4) {
                            setDeployState(5, 100);
                        }
                    }
                }
            }
        } else if (2109 == bean.getWhat()) {

            // 2109: a single id reported online; a match while in state 4 ends deployment
            // successfully.
            String jid = (String) bean.getObj();
            Logger.debug("onEventMainThread", "收到消息，列表中有该机器人，上线即可成功" + jid+"robotJid"+robotJid);
            if (jid.toUpperCase().contains(robotJid.toUpperCase())) {
                Logger.print("deploy:ok:3");
                if (deployState == 4) {
                    setDeployState(5, 100);
                }
            }
        }
    }

    /**
     * The back key is consumed and does nothing on this page; other keys keep the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        RobotStatusSync.sync();
        // Reset on each resume; finishDeploy and showSuccess set it to true when a result is
        // reached.
        exiting = false;
    }

    @Override
    public void onBackHook() {

    }

    @Override
    public void onMenuHook() {

    }

    @Override
    protected boolean allowClose() {
        return true;
    }

    @Override
    protected void onRetryHook() {

    }

    @Override
    protected void onCancelHook() {

    }

    /**
     * Failure ending: with launchedFromBl it posts 80002 with intent_bl false and finishes;
     * otherwise it shows the error view with reasons chosen by mode and by how far deployment got.
     */
    final void finishDeploy() {
        exiting = true;
        if (launchedFromBl) {

            Bundle bundle = new Bundle();
            bundle.putBoolean("intent_bl", false);
            bundle.putBoolean("intent_bean2", apMode);
            EventBus.getDefault().post(new EventBean(80002, bundle));
            finish();
        } else {
            progressLayout.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            // A visible overButton means a result view is already showing (showResultView makes it
            // visible), so a second ending call stops here.
            if (overButton.getVisibility() == View.VISIBLE) {
                return;
            }

            showResultView();

            // In states 1 and 2, AP mode lists reason5 alone and the other mode reasons 1, 3 and
            // 4; in any other state AP mode lists reasons 1 to 4 and the other mode 1, 3 and 4.
            if ((deployState == 1) || (deployState == 2)) {
                if (apMode) {
                    List<Integer> items = Collections.singletonList(R.string.deploy_connect_reason5);
                    reasonList.setAdapter(new ReasonAdapter(context,
                            items,
                            R.layout.item_deploy_end_reason));
                } else {
                    List<Integer> items =
                            Arrays.asList(
                                    R.string.deploy_connect_reason1,
                                    R.string.deploy_connect_reason3,
                                    R.string.deploy_connect_reason4);
                    reasonList.setAdapter(new ReasonAdapter(context,
                            items,
                            R.layout.item_deploy_end_reason));
                }
            } else {
                if (apMode) {
                    List<Integer> items =
                            Arrays.asList(
                                    R.string.deploy_connect_reason1,
                                    R.string.deploy_connect_reason2,
                                    R.string.deploy_connect_reason3,
                                    R.string.deploy_connect_reason4);
                    reasonList.setAdapter(new ReasonAdapter(context,
                            items,
                            R.layout.item_deploy_end_reason));
                } else {
                    List<Integer> items =
                            Arrays.asList(
                                    R.string.deploy_connect_reason1,
                                    R.string.deploy_connect_reason3,
                                    R.string.deploy_connect_reason4);
                    reasonList.setAdapter(new ReasonAdapter(context,
                            items,
                            R.layout.item_deploy_end_reason));
                }
            }

            // -1 marks the failed result, so the success paths that require state 4 no longer
            // fire.
            deployState = -1;

            stateImage.setImageResource(R.drawable.img_deploy_conn_error);
            stateText.setText(R.string.swConfig_hint8);
            hintLayout.setVisibility(View.VISIBLE);
            overButton.setText(R.string.swConfig_hint9);
            overButton.setBackgroundResource(R.drawable.btn_gray_bg_long_radius_s);
            overButton.setTextColor(getResources().getColor(R.color.white));
            // The compatible button is shown only after a failure outside AP mode, while its
            // listener is attached in both modes.
            if (!apMode) {
                compatibleButton.setVisibility(View.VISIBLE);
            }
            compatibleButton.setOnClickListener(new CompatibleClickListener(this));
        }


    }


    /**
     * Deployment stage: 0 not started, 1 searching, 2 robot found, 4 adding or reconnecting, 5
     * succeeded, -1 failed, -2 destroyed; both begin methods run only from 0.
     */
    int deployState = 0;

    /**
     * True once a result is reached; cleared again in onResume.
     */
    boolean exiting;
    // 开始时间
    long lastStateTime;
    // 重试次数
    int retryCount;

    // 重试间隔
    int pollInterval = 1000;



    /**
     * Payload posted with event 8106 after the device is added.
     */
    String deployData = "";


    /**
     * Shows failure reasons given as string resource ids.
     */
    private class ReasonAdapter extends WifiListAdapter<Integer> {


        public ReasonAdapter(Context context,
                             List<Integer> stringItems, int layoutResource) {
            super(context, stringItems, layoutResource);
        }

        @Override
        public void bindItem(int position, View view, Integer item) {
            // Numbers the reasons only when there are several: with three, position 0 reads 1 +
            // reasonSeparator + text; a single reason is shown without a number.
            if (getCount() > 1) {
                setItemText(view, R.id.reason_txt_item, String.valueOf(position + 1) +
                        reasonSeparator + getString(item));
            } else {
                setItemText(view, R.id.reason_txt_item, getString(item));
            }
        }
    }


    private Button compatibleButton;



    private android.view.View hintLayout;

    private TextView cancelText;
    /**
     * 计时
     */
    private final Runnable timeoutRunnable = new TimeoutRunnable(this);

    /**
     * Posted on uiHandler by scheduleScan, one second out.
     */
    final Runnable retryRunnable = new RetryRunnable(this);


    /**
     * Posted on uiHandler by checkRetry while retryCount is five or less.
     */
    private final Runnable scanRunnable =new ScanRunnable(this);

    /**
     * Runs the configuration off the main thread; params are ssid, bssid, password and a wait
     * value, in the order startConfigTask passes them.
     */
    private class ConfigTask extends AsyncTask<String, Void, List<DeployResult>> {
        private final Object lock = new Object();

        @Override
        protected List<DeployResult> doInBackground(String... params) {
            int wait;
            // The new task is stored in deployTask so onDestroy can cancel it while execute is
            // still running.
            synchronized (lock) {
                // Only the ssid goes through ConfigCipher; bssid and password are passed as given.
                String ssid = deployHelper.encode(params[0]);
                String bssid = params[1];
                String pwd = params[2];
                // Parsed from the fourth parameter, which startConfigTask sets to "1".
                wait = Integer.parseInt(params[3]);
                deployTask = new DeployTaskImpl(ssid, bssid, pwd, context);
            }
            return deployTask.execute(wait);
        }


        @Override
        protected void onPostExecute(List<DeployResult> results) {
            // A null list shows a short error toast and leaves the state as it is.
            if (results == null) {
                Toast.makeText(context, "config_error", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the first result is used.
            DeployResult result = results.get(0);
            // A cancelled or unsuccessful result changes nothing here, so the state stays 1.
            if (!result.isCancelled() && result.isSuccess() && result != null) {
                String ipStr = result.getAddress().getHostAddress();
                if (TextUtils.isEmpty(ipStr)) {
                    Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                    return;
                }
                configUrl = "http://" + ipStr + "/deviceconfig/config";
                infoUrl = "http://" + ipStr + "/deviceinfo";
                upgradeUrl = "http://" + ipStr + "/deviceupgrade/upgrade";
                setDeployState(2, 25);
                findDevicesText.setSelected(true);
                findDevicesText.setTextColor(getResources().getColor(R.color.text_titl_color));
                Logger.debug("SmarkConfigswifi发现设备，获取机器人地址成功:", configUrl);
            }
        }


        @Override
        protected void onPreExecute() {
        }
    }


    boolean apMode;
    IdentityInfo identityInfo;
    /**
     * Robot endpoints; ConfigTask sets all three from the robot's address, and initData first
     * gives upgradeUrl a value from DeviceHttp.apUrl.
     */
    String configUrl;
    String infoUrl;
    String upgradeUrl;




    /**
     * Carries msgStart, msgScan and msgProgress, which DeployMessageCallback processes for this
     * activity.
     */
    Handler handler = new Handler(new DeployMessageCallback(this));
    /**
     * Receives scan-result and connectivity-change broadcasts; registered in getLayoutId and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

    private ConfigCipher deployHelper;

    private TextView initDeviceText;
    private TextView findDevicesText;
    private DeployController deployTask;

    /**
     * Layout params of the percent label, whose left margin is moved to follow the bar.
     */
    RelativeLayout.LayoutParams progressLayoutParams;
    private View stateOneView;
    private View stateTwoView;
    /**
     * Robot id with everything from the first slash removed; all matching against reported ids
     * uses it.
     */
    private String robotJid;

    @Override
    protected void initViews() {
        progressText = (TextView) findViewById(R.id.deploySimple_txt_progress);
        progressLayoutParams = (RelativeLayout.LayoutParams) progressText.getLayoutParams();
        progressBar = (DeployProgressBar) findViewById(R.id.deploySimple_progress);
        stateOneView = findViewById(R.id.deploySimple_ll_state1);
        stateTwoView = findViewById(R.id.deploySimple_ll_state2);
        stateImage = (android.widget.ImageView) findViewById(R.id.deploySimple_img_state);
        stateText = (TextView) findViewById(R.id.deploySimple_txt_state);
        overButton = (TextView) findViewById(R.id.deploySimple_btn_over);
        hintLayout = findViewById(R.id.deploySimple_ll_hint);
        reasonList = (AutoSizeListView) findViewById(R.id.deploySimple_lv_reason);
        deployHelper = new ConfigCipher(this);
        cancelText = (TextView) findViewById(R.id.deploySimple_txt_cancel);
        compatibleButton = (android.widget.Button) findViewById(R.id.deploySimple_compatible_btn);
        progressLayout = (LinearLayout) findViewById(R.id.config_devices_progress);
        findDevicesText = (TextView) findViewById(R.id.find_devices);
        registerDeviceText = (TextView) findViewById(R.id.register_device);
        initDeviceText = (TextView) findViewById(R.id.init_device);
    }


    @Override
    protected int getLayoutId() {
        // The receiver is registered here as part of layout setup; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiReceiver, intentFilter);


        return R.layout.a_deploy_simple_end2;
    }


    @Override
    protected void onInitFinished() {
        super.onInitFinished();
        // Static flag held true while this page lives; onDestroy sets it back to false. Event 2107
        // is posted with no payload.
        MainActivity.isDeploying = true;
        EventBus.getDefault().post(new EventBean(2107));
    }

    @Override
    protected void initData() {
        // Without extras the page exits at once, since everything below reads the intent_bean
        // extra.
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            Bundle extras = getIntent().getExtras();
            smarkBean = (SmarkDeployBean) extras.getParcelable("intent_bean");
            robotJid = smarkBean.robotJid;
            // Drops the part after the slash, e.g. abc-1/phone becomes abc-1.
            if (robotJid.contains("/")) {
                robotJid = robotJid.substring(0, robotJid.indexOf("/"));
            }
            apMode = extras.getBoolean("AP_WIFI_CONFIG", false);
            launchedFromBl = extras.getBoolean("intent_bl", false);
            identityInfo = PreferenceStore.getInstance().getIdentityInfo();
            Logger.debug("新设备url", identityInfo.getThingRegisterURL());
            reasonSeparator = getString(R.string.reason_point);
            toolbar.setTitle(R.string.title_sw_config3);
            // OK on the cancel dialog runs CancelConfirmListener.
            cancelDialog = new AppDialogBuilder(context)
                    .setTitleText(getString(R.string.dialog_title_connect_cancel))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .setPositiveButton(getString(R.string.ok), new CancelConfirmListener(this));
            wifiDialog = new AppDialogBuilder(context);
            wifiDialog.setCancelable(false);
            // Track width in pixels; the label sits at 36 dp + track × progress / 100, so 0% puts
            // it at 36 dp and 50% half a track further right.
            progressTrackWidth = TextFormatter.getScreenWidth(context) - TextFormatter.dp2px(context, 104.0F);
            progressBar.setProgress(0);
            progressLayoutParams.leftMargin = TextFormatter.dp2px(context, 36.0F)
                    + progressTrackWidth * progressBar.getProgress() / 100;
            progressText.setText(getString(R.string.percent_d, 0));
            progressText.setLayoutParams(progressLayoutParams);
            // Starting upgrade endpoint before any robot address is known; ConfigTask replaces it
            // on success.
            upgradeUrl = DeviceHttp.apUrl("/deviceupgrade/upgrade");
            // AP mode hides the step list and first checks that Wi-Fi is on and scan results
            // exist; the other mode shows the steps and starts the configuration task at once.
            if (apMode) {
                Logger.debug("开始Ap热点模式配置", "yes");
                progressLayout.setVisibility(View.GONE);
                wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                enableWifiOrScan();
            } else {
                progressLayout.setVisibility(View.VISIBLE);
                beginSmarkDeploy();
            }
        } else {
            exitPage();
        }
    }

    @Override
    protected void bindListeners() {
        overButton.setOnClickListener(new OverClickListener(this));
        findViewById(R.id.deploySimple_txt_cancel).setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Replaces whatever is pending on uiHandler with retryRunnable, one second out.
     */
    void scheduleScan() {
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.postDelayed(retryRunnable, 1000L);
    }


    /**
     * Looks up the Wi-Fi Network through DeployBodyEncoder and runs NetworkBindTask with it on
     * RequestManager.
     */
    void bindWifiNetwork() {
        Network network = DeployBodyEncoder.getWifiNetwork(context);
        RequestManager.execute(new NetworkBindTask(this, network));
    }

    /**
     * retryCount is raised before RetryCallback runs.
     */
    final void retryStep() {
        retryCount++;
        RequestManager.execute(new RetryCallback(this));
    }

    /**
     * First two dash-separated parts of the raw smarkBean.robotJid, e.g. ab-cd-ef gives ab-cd;
     * with no dash the result is an empty string.
     */
    private String robotPrefix() {
        String[] split = smarkBean.robotJid.split("-");
        String robotPrefix = "";
        if (1 < split.length) {
            robotPrefix = split[0] + "-" + split[1];
        }
        return robotPrefix;
    }

    /**
     * After more than five retries (the sixth onward) it moves on: AP mode tries the Wi-Fi bind if
     * still in state 2, the other mode runs SmarkConfigTask; before that it posts scanRunnable one
     * second out.
     */
    final void checkRetry() {
        uiHandler.removeCallbacksAndMessages(null);
        if (retryCount > 5) {
            if (apMode) {
                bindWifiNetworkIfWaiting();
            } else {
                configBySmark();
            }

        } else {
            uiHandler.postDelayed(scanRunnable, 1000L);
        }
    }

    /**
     * Stops queued scan and progress messages, swaps to the second state view and shows
     * overButton, which both endings treat as a result already shown.
     */
    private void showResultView() {
        handler.removeCallbacksAndMessages(null);
        stateOneView.setVisibility(View.GONE);
        stateTwoView.setVisibility(View.VISIBLE);
        overButton.setVisibility(View.VISIBLE);
        // The dismiss is skipped once the activity is destroyed.
        if (cancelDialog.isShowing() && (!destroyed)) {
            cancelDialog.dismiss();
        }
    }

    /**
     * Acts only in state 2, the robot found: binds to the Wi-Fi Network through WaitingBindTask.
     */
    final void bindWifiNetworkIfWaiting() {
        if (deployState != 2) {
            return;
        }
        Network network = DeployBodyEncoder.getWifiNetwork(context);
        RequestManager.execute(new WaitingBindTask(this, network));
    }

    final void configBySmark() {
        Logger.debug("smarkConfig配置方式配置", "yes");
        RequestManager.execute(new SmarkConfigTask(this));
    }


    /**
     * Clears uiHandler and posts timeoutRunnable two seconds out.
     */
    final void scheduleTimeout() {
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.postDelayed(timeoutRunnable, 2000);
    }

    /**
     * Like bindWifiNetworkIfWaiting, and also ignored outside state 2, but it counts a retry and
     * uses RetryBindTask.
     */
    final void retryBind() {
        if (deployState != 2) {
            return;
        }
        retryCount++;
        Network network = DeployBodyEncoder.getWifiNetwork(context);
        RequestManager.execute(new RetryBindTask(this, network));
    }

    /**
     * Success ending: with launchedFromBl it posts 80002 with intent_bl true and finishes;
     * otherwise it shows the success image and text once, guarded by overButton's visibility as in
     * finishDeploy.
     */
    final void showSuccess() {
        exiting = true;
        if (launchedFromBl) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("intent_bl", true);
            bundle.putBoolean("intent_bean2", apMode);
            EventBus.getDefault().post(new EventBean(80002, bundle));
            finish();
        } else {
            progressLayout.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            if (overButton.getVisibility() == View.VISIBLE) {
                return;
            }
            showResultView();
            deployState = 5;
            stateImage.setImageResource(R.drawable.img_deploy_conn_ok);
            stateText.setText(R.string.swConfig_hint7);
        }

    }



    /**
     * On API 23 and later, with no scan results and scanning unavailable, shows the scan dialog
     * and starts a scan, resuming in onActivityResult; otherwise AP deployment starts now.
     */
    private void startWifiScan() {
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && ((scanResults == null) || scanResults.isEmpty())
                && (!DeployUtils.isScanAvailable(context))) {
            WifiScanHelper.showScanDialog(this, wifiDialog, requestScanResults);
            wifiManager.startScan();
        } else {
            beginApDeploy();
        }
    }

    /**
     * Wi-Fi off shows the enable dialog, whose result is handled in onActivityResult; Wi-Fi on
     * goes straight to the scan check.
     */
    private void enableWifiOrScan() {
        if (!wifiManager.isWifiEnabled()) {
            WifiScanHelper.showWifiDialog(this, wifiDialog, requestWifiEnable);
        } else {
            startWifiScan();
        }
    }

    /**
     * The trailing "1" becomes ConfigTask's wait value.
     */
    private void startConfigTask() {
        new ConfigTask().execute(smarkBean.ssid, smarkBean.bssid, smarkBean.pas, "1");
    }

    /**
     * Runs only from state 0, so a second trigger cannot restart it; moves to 1, records the time,
     * queues msgScan 100 ms out and checks the current scan results at once.
     */
    private void beginApDeploy() {
        if (deployState != 0) {
            return;
        }
        deployState = 1;
        lastStateTime = System.currentTimeMillis();
        handler.removeMessages(msgScan);
        if (!destroyed) {
            handler.sendEmptyMessageDelayed(msgScan, 100);
        }
        checkScanResults(wifiManager.getScanResults());
    }

    /**
     * Same entry guard and msgScan scheduling as beginApDeploy, but starts ConfigTask instead of a
     * scan check.
     */
    private void beginSmarkDeploy() {
        if (deployState != 0) {
            return;
        }
        deployState = 1;
        lastStateTime = System.currentTimeMillis();
        handler.removeMessages(msgScan);
        if (!destroyed) {
            handler.sendEmptyMessageDelayed(msgScan, 100);
        }
        startConfigTask();
    }

    /**
     * Reconnects the phone to the user's network with ssid, type and password from smarkBean, and
     * sets state 4 directly, so no progress message is queued and the timestamp stays unchanged.
     */
    final void reconnectOwnWifi() {
        Logger.debug("第三步", "连回自己的wifi");
        DeployBean bean = new DeployBean();
        bean.ssid = smarkBean.ssid;
        bean.wifiType = smarkBean.wifiType;
        bean.pas = smarkBean.pas;
        WifiScanHelper.connectWifi(bean, wifiManager);
        deployState = 4;
    }

    /**
     * Acts only in state 1: the robot counts as found if the phone is already on its AP or its AP
     * appears in the scan for robotJid, and either moves to 2 at 25%; otherwise msgStart is queued
     * one second out.
     */
    void checkScanResults(List<ScanResult> scanResults) {
        if (deployState != 1) {
            return;
        }
        if (ModeUtil.isRobotApConnected(context)) {
            setDeployState(2, 25);
        } else if (WifiScanHelper.findRobotAp(scanResults, wifiManager, robotJid)) {
            setDeployState(2, 25);
        } else {
            if (!destroyed) {
                handler.sendEmptyMessageDelayed(msgStart, 1000);
            }
        }
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        super.onBroadcastReceived(context, intent);
        // Robot-added broadcast: if the id in intent_str2 contains robotJid and the state is 4,
        // deployment succeeds.
        if (intent.getAction().equals(ACTION_ROBOT_ADD)) {
            if (intent.getStringExtra("intent_str2").toUpperCase().contains(robotJid.toUpperCase())) {
                Logger.print("deploy:ok:1");
                if (deployState == 4) {
                    setDeployState(5, 100);
                }
            }
        }
    }

    /**
     * Ignores a repeat of the current state; otherwise records the time, drops pending scan and
     * progress messages and queues msgProgress with the bar's value and the target, e.g. 0 to 25,
     * after 60 ms.
     */
    void setDeployState(int state, int percentage) {
        if (deployState == state) {
            return;
        }
        deployState = state;
        lastStateTime = System.currentTimeMillis();
        handler.removeMessages(msgScan);
        handler.removeMessages(msgProgress);
        if (!destroyed) {
            handler.sendMessageDelayed(handler.obtainMessage(msgProgress, progressBar.getProgress(),
                    percentage), 60);
        }
    }
}
