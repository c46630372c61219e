/*
 * Starts the upgrade flow when the version screen reports the robot as upgradeable, and otherwise
 * shows a dialog explaining why it cannot update.
 */
package com.selrelor.puppyoo.activity.simple;

import android.view.View;

import com.selrelor.puppyoo.R;

import app.common.DialogUtils;

class VersionUpdateClickListener implements View.OnClickListener {
    final SRobotVersionActivity activity;

    VersionUpdateClickListener(SRobotVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The activity decides isUpgradeable; this listener only branches on the result.
        if (activity.isUpgradeable()) {
            activity.openVersionState();
        } else {
            DialogUtils.showDialog(
                    activity.context,
                    activity.getResources().getString(R.string.can_not_update),
                    activity.getResources().getString(R.string.can_not_update_reson));
        }
    }
}
