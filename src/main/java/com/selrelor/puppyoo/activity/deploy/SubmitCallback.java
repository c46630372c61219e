/*
 * Runnable that saves activity.ssid through the app database's Wi-Fi history DAO; ssid is read
 * when it runs, not when it is built.
 */
package com.selrelor.puppyoo.activity.deploy;

import app.db.DatabaseHelper;

/** Keeps the Wi-Fi the robot was sent to in the history. */
class SubmitCallback implements Runnable {
    final DeployActivity activity;

    SubmitCallback(DeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DatabaseHelper.getInstance(activity.context).getWifiHistoryDao().save(activity.ssid);
    }
}
