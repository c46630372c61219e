/*
 * Polls the robot's status on the owner's handler, scheduling itself again after each read.
 */
package com.selrelor.puppyoo.activity.robot;

import robot.cloud.RobotStatusSync;

/**
 * While the upgrade page is shown, reads the robot's state again every 3 s, until a result is
 * shown or the upgrade has run out of time.
 */
class TimeoutRunnable implements Runnable {
    final RobotVersionStateActivity owner;

    TimeoutRunnable(RobotVersionStateActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // When checkTimeout returns true the runnable is not posted again, so polling stops for
        // good.
        if (!owner.checkTimeout()) {
            RobotStatusSync.syncStatus();
            owner.handler.postDelayed(this, 3000);
        }
    }
}
