package com.selrelor.puppyoo.activity.simple;

import app.common.PlaceManager;
import robot.cloud.RobotCloudService;

class RobotCtrlSendRunnable implements Runnable {
    final RobotCtrlOldActivity activity;

    RobotCtrlSendRunnable(RobotCtrlOldActivity activity) {
        this.activity = activity;
    }

    /**
     * Schedules the next poll, then asks for the map under this robot's sub-type and thing name
     * for the full account.
     */
    @Override
    public void run() {
        activity.scheduleRefresh(true);
        RobotCloudService.sendMapRequest(activity.robotInfo.getSub_type(), activity.robotInfo.getThing_Name(), PlaceManager.getFullAccount());
    }
}
