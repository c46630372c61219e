/*
 * Shows three notification switches for receiving, sound and vibration. Each is loaded from its
 * own PreferenceStore key ("notify_accept", "notify_sound", "notify_vibrate"), with
 * NotifyConfig.DEFAULT_VALUE when the key is unset. Each switch gets its own listener class, built
 * with this activity, so the reaction to a toggle lives in those classes.
 */
package com.selrelor.puppyoo.activity.mine;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.configs.NotifyConfig;
import com.selrelor.puppyoo.view.QwSwitchBtn;

import app.common.PreferenceStore;

/**
 * 通知设置页面
 */
public class NotifyActivity extends BaseActivity {
    private QwSwitchBtn acceptSwitch;
    QwSwitchBtn soundSwitch;
    QwSwitchBtn vibrateSwitch;

    @Override
    public void onPreInit() {

    }

    @Override
    public void onPostInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_notify;
    }

    @Override
    protected void initViews() {
        acceptSwitch = (QwSwitchBtn) findViewById(R.id.notify_btn_accept);
        soundSwitch = (QwSwitchBtn) findViewById(R.id.notify_btn_sound);
        vibrateSwitch = (QwSwitchBtn) findViewById(R.id.notify_btn_vibrate);
    }

    @Override
    protected void initData() {
        titleBar.setBackBtn(getString(R.string.back));
        titleBar.setTitle(R.string.title_notify);
        // Only reads these keys; nothing in this class writes them.
        acceptSwitch.setChecked(PreferenceStore.getInstance().getBoolean("notify_accept", NotifyConfig.DEFAULT_VALUE));
        soundSwitch.setChecked(PreferenceStore.getInstance().getBoolean("notify_sound", NotifyConfig.DEFAULT_VALUE));
        vibrateSwitch.setChecked(PreferenceStore.getInstance().getBoolean("notify_vibrate", NotifyConfig.DEFAULT_VALUE));
    }

    @Override
    protected void bindListeners() {
        acceptSwitch.setOnCheckedChangeListener(new NotifyAcceptListener(this));
        soundSwitch.setOnCheckedChangeListener(new NotifySoundListener(this));
        vibrateSwitch.setOnCheckedChangeListener(new NotifyVibrateListener(this));
    }
}
