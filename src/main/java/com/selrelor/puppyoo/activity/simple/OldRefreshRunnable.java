package com.selrelor.puppyoo.activity.simple;

/**
 * Wraps requestRobotInfo so it can be posted or delayed as a Runnable.
 */
class OldRefreshRunnable implements Runnable {
    final RobotCtrlOldActivity activity;

    OldRefreshRunnable(RobotCtrlOldActivity robotCtrlOldActivity) {
        this.activity = robotCtrlOldActivity;
    }

    @Override
    public void run() {
        this.activity.requestRobotInfo();
    }
}
