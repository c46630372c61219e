/*
 * Background task that adds the activity's current ssid to the Wi-Fi history table, reading the
 * field when it runs rather than when it is queued.
 */
package com.selrelor.puppyoo.activity.deploy;

import app.db.DatabaseHelper;

class DeployWifiSaveRunnable implements Runnable {
	
	final DeployWifiActivity activity;
	
	DeployWifiSaveRunnable(DeployWifiActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		DatabaseHelper.getInstance(activity.context).getWifiHistoryDao().save(activity.ssid); // 保存到数据库
	}

}
