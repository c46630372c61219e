package com.selrelor.puppyoo.activity.robot;

import robot.cloud.RobotStatusSync;

/** While the upgrade page is shown, reads the robot's state again every 3 s. */
class TimeoutRunnable implements Runnable {
    final RobotVersionStateActivity owner;

    TimeoutRunnable(RobotVersionStateActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RobotStatusSync.syncStatus();
        owner.handler.postDelayed(this, 3000);
    }
}
