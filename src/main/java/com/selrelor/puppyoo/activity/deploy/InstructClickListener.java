/*
 * Click handler that opens the deploy instructions screen, DeployInstructActivity, through
 * ActivityNavigator using the owning activity's context.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.view.View;

import app.common.ActivityNavigator;

class InstructClickListener implements View.OnClickListener {
    final OldUseActivity activity;

    InstructClickListener(OldUseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.start(activity.context, DeployInstructActivity.class);
    }
}
