/*
 * Click listener for the outcome button; deployState 5 chooses between the success path and simply
 * closing.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrelor.puppyoo.activity.MainActivity;

import app.common.ActivityNavigator;

/**
 * The button under the outcome. After success the add-robot screens go, the main screen (with the
 * new robot) comes back and the guide opens over it; after a failure this screen closes, back to
 * the step before.
 */
class OverClickListener implements View.OnClickListener {
    final SmarkAndApDeployActivity activity;

    OverClickListener(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.deployState == 5) {
            // CLEAR_TOP with SINGLE_TOP brings back the existing main screen and clears the
            // screens above it instead of stacking a new one.
            activity.startActivity(new Intent(activity, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_bean", activity.smarkBean);
            // Started after the main screen, so DeployOverActivity, given the same smarkBean,
            // opens on top of it.
            ActivityNavigator.navigate(activity, DeployOverActivity.class, bundle);
        }
        // Runs on both paths: this screen always closes.
        activity.finish();
    }
}
