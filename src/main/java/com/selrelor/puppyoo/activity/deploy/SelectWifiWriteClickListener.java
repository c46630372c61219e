/*
 * Click handler on the network selection screen that opens DeployWriteWifiActivity, where a
 * network name can be typed by hand.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.view.View;

import app.common.ActivityNavigator;

class SelectWifiWriteClickListener implements View.OnClickListener {
	
	final DeploySelectWifiActivity activity;
	
	SelectWifiWriteClickListener(DeploySelectWifiActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		ActivityNavigator.navigate(activity.context, DeployWriteWifiActivity.class);
	}

}
