/*
 * Broadcast receiver that routes Wi-Fi events to SmarkAndApDeployActivity according to its mode
 * and deploy state.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import robot.cloud.RobotStatusSync;

/**
 * Hotspot mode: new scan results look for the robot's hotspot again; a new connection on it
 * probes the robot, and back on the user's Wi-Fi reloads the robots.
 */
class WifiStateReceiver extends BroadcastReceiver {
    final SmarkAndApDeployActivity activity;

    WifiStateReceiver(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignored while the screen exits, in SmartConfig mode, or before wifiManager is set.
        if (activity.exiting || !activity.apMode || activity.wifiManager == null) {
            return;
        }
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            // Fresh scan results go through the same check that msgStart runs.
            activity.checkScanResults(activity.wifiManager.getScanResults());
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Any connectivity change counts: in state 2 it tries to bind the robot's network, in
            // state 4 it syncs the robots, and other states ignore it.
            if (activity.deployState == 2) {
                activity.bindWifiNetwork();
            } else if (activity.deployState == 4) {
                RobotStatusSync.sync();
            }
        }
    }
}
