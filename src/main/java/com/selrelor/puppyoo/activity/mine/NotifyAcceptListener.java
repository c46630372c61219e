/*
 * Switch handler for the master notification setting. It stores the new value both in NotifyConfig
 * and in preferences, and turning it off also forces the sound and vibrate switches off.
 */
package com.selrelor.puppyoo.activity.mine;

import com.selrelor.puppyoo.configs.NotifyConfig;
import com.selrelor.puppyoo.view.QwSwitchBtn;

import app.common.PreferenceStore;

class NotifyAcceptListener implements QwSwitchBtn.SwitchListener
{
	final NotifyActivity owner;

	NotifyAcceptListener(NotifyActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(QwSwitchBtn switchBtn, boolean isChecked)
	{
		NotifyConfig.accept = isChecked;
		PreferenceStore.getInstance().putBoolean("notify_accept", NotifyConfig.accept);
		// Turning the switch back on does not restore sound or vibrate; each must be switched on
		// again by hand.
		if (!isChecked)
		{
			owner.soundSwitch.setChecked(false);
			owner.vibrateSwitch.setChecked(false);
			PreferenceStore.getInstance().putBoolean("notify_sound", owner.soundSwitch.isChecked());
			PreferenceStore.getInstance().putBoolean("notify_vibrate", owner.soundSwitch.isChecked());
		}
	}
}
