/*
 * Broadcast receiver for DeploySelectWifiActivity: a finished Wi-Fi scan makes the activity
 * refresh its result list, a connectivity change is only logged, and any other action is ignored.
 * Which actions arrive depends on the filter it is registered with.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.common.Logger;

class SelectWifiScanReceiver extends BroadcastReceiver {
	
	final DeploySelectWifiActivity activity;
	
	SelectWifiScanReceiver(DeploySelectWifiActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION
				.equals(intent.getAction())) {
			activity.refreshScanResults();
		} else if (ConnectivityManager.CONNECTIVITY_ACTION
				.equals(intent.getAction())) {
			Logger.debug("onReceive:CONNECTIVITY_ACTION");
		}
	}

}
