/*
 * Keeps the notification sound flag in NotifyConfig and its "notify_sound" preference in step with
 * the switch, updating the in-memory value first.
 */
package com.selrelor.puppyoo.activity.mine;

import com.selrelor.puppyoo.configs.NotifyConfig;
import com.selrelor.puppyoo.view.QwSwitchBtn;

import app.common.PreferenceStore;

class NotifySoundListener implements QwSwitchBtn.SwitchListener
{
	final NotifyActivity owner;
	
	NotifySoundListener(NotifyActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(QwSwitchBtn switchBtn, boolean isChecked)
	{
		NotifyConfig.sound = isChecked;
		PreferenceStore.getInstance().putBoolean("notify_sound", NotifyConfig.sound);
	}
}
