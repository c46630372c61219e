/*
 * Moves from SmartConfig to the hotspot flow by passing the same smarkBean to
 * DeploySimpleBeginActivity under "intent_bean".
 */
package com.selrelor.puppyoo.activity.deploy;

import android.os.Bundle;
import android.view.View;

import app.common.ActivityNavigator;

/** After SmartConfig failed: the same robot and Wi-Fi again, over the robot's hotspot. */
class CompatibleClickListener implements View.OnClickListener {
    final SmarkAndApDeployActivity activity;

    CompatibleClickListener(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", activity.smarkBean);
        ActivityNavigator.navigate(activity, DeploySimpleBeginActivity.class, bundle);
        // Finishing after navigating replaces this screen with the new flow, so back from it skips
        // the failed attempt.
        activity.finish();
    }
}
