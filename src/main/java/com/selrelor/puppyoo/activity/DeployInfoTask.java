/*
 * A Runnable for a worker thread. It saves the activity's ssid field to the Wi-Fi history through
 * the database helper. The ssid is read when the task runs, not when it is built.
 */
package com.selrelor.puppyoo.activity;

import app.db.DatabaseHelper;

/** Keeps the Wi-Fi the robot is sent to in the history. */
class DeployInfoTask implements Runnable {
    final HtmlDeployNewActivity activity;

    DeployInfoTask(HtmlDeployNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DatabaseHelper.getInstance(activity.context).getWifiHistoryDao().save(activity.ssid);
    }
}
