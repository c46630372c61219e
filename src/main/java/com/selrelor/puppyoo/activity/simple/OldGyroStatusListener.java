/*
 * Handles GyroCtrlView direction commands for the old activity. It swaps the title between the
 * working label and the saved status text, and sends each command straight to the cloud. Unlike
 * GyroStatusListener, only the old stop value counts as stop, matched case-sensitively, and
 * nothing is stored for resending.
 */
package com.selrelor.puppyoo.activity.simple;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.simple.gyro.GyroCtrlView;

import app.core.base.constant.RobotCtrlCommand;
import app.common.ModeUtil;
import robot.cloud.RobotCloudService;

class OldGyroStatusListener implements GyroCtrlView.AwsCtrlListener {
    final RobotCtrlOldActivity activity;

    OldGyroStatusListener(RobotCtrlOldActivity robotCtrlOldActivity) {
        this.activity = robotCtrlOldActivity;
    }

    @Override
    public void onCommand(RobotCtrlCommand robotCtrlCommand) {
        if (robotCtrlCommand.value.equals(RobotCtrlCommand.ROBOT_CTRL_STOP.value)) {
            // savedTitle holds the title that was saved when movement began.
            this.activity.titleBar.setTitle(this.activity.savedTitle);
            this.activity.titleLocked = false;
        } else {
            // savedTitle captures the status text before the title changes, so the next stop can
            // put it back.
            this.activity.titleLocked = true;
            this.activity.savedTitle = ModeUtil.getWorkingStatusText(this.activity.robotInfo, this.activity.context);
            this.activity.titleBar.setTitle(R.string.robot_status_hard_working);
        }

        // Every command, stop included, is sent at once with the robot's thing name.
        RobotCloudService.sendDirectionControl(robotCtrlCommand.value, this.activity.robotInfo.getThing_Name());
    }
}
