/*
 * Click handler that closes DeployInstructActivity by finishing it.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.view.View;

class InstructFinishClickListener implements View.OnClickListener {
	
	final DeployInstructActivity activity;
	
	InstructFinishClickListener(DeployInstructActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
