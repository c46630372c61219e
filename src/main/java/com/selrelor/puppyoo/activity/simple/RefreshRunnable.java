/*
 * Runnable whose run calls refreshStatusAsync on the RobotCtrlActivity given at construction.
 */
package com.selrelor.puppyoo.activity.simple;

class RefreshRunnable implements Runnable
{
    final RobotCtrlActivity activity;

    RefreshRunnable(RobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshStatusAsync();
    }
}
