/*
 * Second step of the simple configuration flow: shows the connect screen for the deploy bean
 * received as "intent_bean". The manual button is handled by SimpleConnSettingsClickListener. When
 * a result with request code 1010 returns, jumpToApConfig forwards the same bean to
 * SmarkAndApDeployActivity with AP_WIFI_CONFIG set to true, then closes this screen.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.CloseActivity;
import com.selrelor.puppyoo.model.SmarkDeployBean;

import app.common.ActivityNavigator;

/**
 * 连接Wi-Fi
 */
public class DeploySimpleConnActivity extends CloseActivity {

    private TextView wifiNameText;
    private Button manualButton;
    private SmarkDeployBean bean;
    private ImageView wifiImage;

    /**
     * This screen finishes after navigating, so it is no longer on the back stack behind
     * SmarkAndApDeployActivity.
     */
    private void jumpToApConfig() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", bean);
        bundle.putBoolean("AP_WIFI_CONFIG", true);
        ActivityNavigator.navigate(context, SmarkAndApDeployActivity.class, bundle);
        finishWithTransition();
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_deploy_simple_conn;
    }

    @Override
    protected void initView() {
        wifiImage = findViewById(R.id.deploy_img_wifiName);
        wifiNameText = findViewById(R.id.deploy_txt_wifiName);
        manualButton = findViewById(R.id.deploySimple_manual_btn);
    }

    @Override
    protected void initData() {
        // Without extras the screen closes and bean stays null.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishWithTransition();
            return;
        }
        bean = getIntent().getExtras().getParcelable("intent_bean");
        titleBar.setTitle(R.string.title_sw_config2);
        titleBar.setBackBtn(R.string.back);
    }

    @Override
    protected void initListener() {
        manualButton.setOnClickListener(new SimpleConnSettingsClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored, so any return carrying request code 1010 moves on
        // to the AP configuration step.
        if (requestCode == 1010) {
            jumpToApConfig();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
