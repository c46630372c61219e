/*
 * Scan step for DeploySimpleBeginActivity: starts a Wi-Fi scan only while Wi-Fi is on, then posts
 * activity.checkWifiTask one second later unless scanStopped is set.
 */
package com.selrelor.puppyoo.activity.deploy;

class SimpleBeginScanRunnable implements Runnable {
	
	final DeploySimpleBeginActivity activity;
	
	SimpleBeginScanRunnable(DeploySimpleBeginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.wifiManager.isWifiEnabled()) {
			activity.wifiManager.startScan();
		}
		if (!activity.scanStopped) {
			activity.handler.postDelayed(activity.checkWifiTask, 1000);
		}
	}

}
