/*
 * Retry button handler that sends DeploySimpleBeginActivity back through jumpToConnect.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.view.View;

class SimpleBeginRetryClickListener implements View.OnClickListener {
	
	final DeploySimpleBeginActivity activity;
	
	SimpleBeginRetryClickListener(DeploySimpleBeginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.jumpToConnect();
	}

}
