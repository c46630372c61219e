/*
 * Background task that stores a typed network name in the Wi-Fi history table; the name is fixed
 * when the task is queued, and the context comes through the listener's activity.
 */
package com.selrelor.puppyoo.activity.deploy;

import app.db.DatabaseHelper;

class WifiNameSaveRunnable implements Runnable {
	
	final String wifiName;
	final WriteWifiNextClickListener listener;
	
	WifiNameSaveRunnable(WriteWifiNextClickListener listener, String wifiName) {
		this.listener = listener;
		this.wifiName = wifiName;
	}
	
	@Override
	public void run() {
		// 保存历史
		DatabaseHelper.getInstance(this.listener.activity.context).getWifiHistoryDao().save(wifiName);
	}

}
