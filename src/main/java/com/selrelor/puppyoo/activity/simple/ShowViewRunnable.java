/*
 * Shows networkView with an animation, only when it is not already visible and the error view is
 * absent or not visible.
 */
package com.selrelor.puppyoo.activity.simple;

import android.view.View;

import app.common.ModeUtil;

class ShowViewRunnable implements Runnable {
    final RobotCtrlOldActivity activity;

    ShowViewRunnable(RobotCtrlOldActivity robotCtrlOldActivity) {
        this.activity = robotCtrlOldActivity;
    }

    @Override
    public void run() {
        // networkErrorView may be null, but networkView is read unchecked, so it must exist when
        // this runs.
        if ((this.activity.networkErrorView == null || this.activity.networkErrorView.getVisibility() != View.VISIBLE) && this.activity.networkView.getVisibility() != View.VISIBLE)
            ModeUtil.showViewAnimated(this.activity.networkView, true);
    }
}
