/*
 * Keeps the vibrate flag in NotifyConfig and the "notify_vibrate" preference in step with the
 * switch. Unlike the master switch, it changes no other setting.
 */
package com.selrelor.puppyoo.activity.mine;

import com.selrelor.puppyoo.configs.NotifyConfig;
import com.selrelor.puppyoo.view.QwSwitchBtn;

import app.common.PreferenceStore;

class NotifyVibrateListener implements QwSwitchBtn.SwitchListener
{
	final NotifyActivity owner;
	
	NotifyVibrateListener(NotifyActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(QwSwitchBtn switchBtn, boolean isChecked)
	{
		NotifyConfig.vibrate = isChecked;
		PreferenceStore.getInstance().putBoolean("notify_vibrate", NotifyConfig.vibrate);
	}
}
