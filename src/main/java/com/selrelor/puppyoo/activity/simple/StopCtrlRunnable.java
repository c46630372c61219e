/*
 * Resends the activity's lastMessage as a direction command after clearing everything queued on
 * delayHandler.
 */
package com.selrelor.puppyoo.activity.simple;

import app.core.base.constant.RobotCtrlCommand;
import robot.cloud.RobotCloudService;

class StopCtrlRunnable implements Runnable {
    final RobotCtrlActivity activity;

    StopCtrlRunnable(RobotCtrlActivity robotCtrlActivity) {
        this.activity = robotCtrlActivity;
    }

    @Override
    public void run() {
        this.activity.delayHandler.removeCallbacksAndMessages(null);
        RobotCloudService.sendDirectionControl(this.activity.lastMessage, this.activity.device.getThing_Name());

        // Unless lastMessage is the new stop value, matched ignoring case, postCtrlCommand(true)
        // continues the cycle.
        if (!this.activity.lastMessage.equalsIgnoreCase(RobotCtrlCommand.ROBOT_NEW_CTRL_STOP.value))
            this.activity.postCtrlCommand(true);
    }
}
