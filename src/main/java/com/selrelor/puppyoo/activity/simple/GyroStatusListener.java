/*
 * Turns direction commands from GyroCtrlView into title changes and a control post on the
 * activity. A stop restores the saved status title and clears titleFixed. Any other command saves
 * the current working-status text, shows the working title and sets titleFixed. Either way, the
 * command value becomes lastMessage before postCtrlCommand(false) runs.
 */
package com.selrelor.puppyoo.activity.simple;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.simple.gyro.GyroCtrlView;

import app.core.base.constant.RobotCtrlCommand;
import app.common.ModeUtil;

class GyroStatusListener implements GyroCtrlView.AwsCtrlListener {
    final RobotCtrlActivity activity;

    GyroStatusListener(RobotCtrlActivity robotCtrlActivity) {
        this.activity = robotCtrlActivity;
    }

    @Override
    public void onCommand(RobotCtrlCommand robotCtrlCommand) {
        // A stop matches either the old stop value exactly or the new stop value ignoring case.
        if (robotCtrlCommand.value.equals(RobotCtrlCommand.ROBOT_CTRL_STOP.value) || robotCtrlCommand.value.equalsIgnoreCase(RobotCtrlCommand.ROBOT_NEW_CTRL_STOP.value)) {
            this.activity.titleBar.setTitle(this.activity.statusMessage);
            this.activity.titleFixed = false;
        } else {
            this.activity.titleFixed = true;
            this.activity.statusMessage = ModeUtil.getWorkingStatusText(this.activity.device, this.activity.context);
            this.activity.titleBar.setTitle(R.string.robot_status_hard_working);
        }

        // lastMessage must be set before postCtrlCommand, because StopCtrlRunnable resends
        // whatever lastMessage holds.
        this.activity.lastMessage = robotCtrlCommand.value;
        this.activity.postCtrlCommand(false);
    }
}
