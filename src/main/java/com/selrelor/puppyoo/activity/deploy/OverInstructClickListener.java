/*
 * Click handler on DeployOverActivity that opens DeployInstructActivity, using the activity's
 * context field for navigation.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.view.View;

import app.common.ActivityNavigator;

class OverInstructClickListener implements View.OnClickListener {
	
	final DeployOverActivity activity;
	
	OverInstructClickListener(DeployOverActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		ActivityNavigator.navigate(activity.context, DeployInstructActivity.class);
	}

}
