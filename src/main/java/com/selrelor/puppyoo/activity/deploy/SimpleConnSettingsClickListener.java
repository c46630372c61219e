/*
 * Opens the system Wi-Fi settings screen for a result, with request code 1010 marking that return
 * in the activity's result callback.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.content.Intent;
import android.view.View;

class SimpleConnSettingsClickListener implements View.OnClickListener {
	
	final DeploySimpleConnActivity activity;
	
	SimpleConnSettingsClickListener(DeploySimpleConnActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(
                android.provider.Settings.ACTION_WIFI_SETTINGS);
		activity.startActivityForResult(intent, 1010);
	}

}
