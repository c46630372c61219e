/*
 * Animates deviceNetworkView into view on the held RobotCtrlActivity, but only when it is not
 * already visible and the network error view is absent or not visible.
 */
package com.selrelor.puppyoo.activity.simple;

import android.view.View;

import app.common.ModeUtil;

class ShowHintRunnable implements Runnable
{
    final RobotCtrlActivity activity;

    ShowHintRunnable(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if ((activity.networkErrorView == null || activity.networkErrorView.getVisibility() != View.VISIBLE) &&
                activity.deviceNetworkView.getVisibility() != View.VISIBLE) {
            ModeUtil.animateVisibility(activity.deviceNetworkView, true);
        }
    }
}
