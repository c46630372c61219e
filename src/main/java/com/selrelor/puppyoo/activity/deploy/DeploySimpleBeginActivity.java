/*
 * Keeps the user on a configuration screen while checkWifiTask runs a repeating check through the
 * shared handler. jumpToConnect stops that loop and opens DeploySimpleConnActivity with the same
 * deploy bean. The task runs once in initData and again in onResume. Pending handler callbacks are
 * cleared on stop, on destroy and before each restart, so only one chain is queued at a time. An
 * event with what 2025 closes the screen.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.CloseActivity;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.SmarkDeployBean;

import app.common.ActivityNavigator;
import app.common.ModeUtil;

public class DeploySimpleBeginActivity
        extends CloseActivity {

    Handler handler = new Handler();
    Runnable checkWifiTask = new SimpleBeginScanRunnable(this);
    WifiManager wifiManager;
    /** Set to end the 1 s scan loop. */
    boolean scanStopped;
    private SmarkDeployBean bean;
    private ImageView configImage;
    private TextView configText;

    /**
     * 跳转连接页面
     */
    final void jumpToConnect() {
        // Clearing the handler first keeps the check task from firing again after navigation.
        handler.removeCallbacksAndMessages(null);
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", bean);
        ActivityNavigator.navigate(context, DeploySimpleConnActivity.class, bundle);
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onRelease() {

    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        // With no extras the screen begins closing and bean stays null; a layout id is still
        // returned in both cases.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishWithTransition();
        } else {
            bean = getIntent().getExtras().getParcelable("intent_bean");
        }
        return R.layout.a_deploy_simple_begin;
    }

    @Override
    protected void initView() {
        TextView compatText = findViewById(R.id.deploySimple_txt_compat);
        compatText.setText("");
        TextView confirmText = findViewById(R.id.deploySimple_btn_next);
        confirmText.setText(R.string.confim_active);
        configImage = findViewById(R.id.config_img);
        configText = findViewById(R.id.config_text);
    }

    @Override
    protected void initData() {
        titleBar.setTitle(R.string.title_sw_config);
        titleBar.setBackBtn(R.string.back);
        ModeUtil.bindRobotViews(context, bean.robotJid, configImage, configText);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        checkWifiTask.run();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.deploySimple_btn_next).setOnClickListener(new SimpleBeginRetryClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void onEventMainThread(EventBean eventBean) {
        if (eventBean.getWhat() == 2025) {
            finishWithTransition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pending callbacks are removed before the task runs again, so a resume never leaves a
        // second chain queued beside an existing one.
        handler.removeCallbacksAndMessages(null);
        checkWifiTask.run();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping clears the loop, so no checks run while the screen is hidden; onResume starts
        // it again.
        handler.removeCallbacksAndMessages(null);
    }
}
