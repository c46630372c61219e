/*
 * Polls once a second on a handler of the thread that built it. start stores the bundle and checks
 * at once unless paused, and each run either finds the robot's hotspot and opens the AP deploy
 * screen or posts itself again. pause stops polling but keeps the bundle so resume restarts it;
 * success or release clears the bundle so nothing restarts.
 */
package com.selrelor.puppyoo.view;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;

import com.selrelor.puppyoo.activity.deploy.SmarkAndApDeployActivity;
import com.selrelor.puppyoo.model.SmarkDeployBean;

import app.common.ActivityNavigator;
import app.common.ModeUtil;
import app.common.WifiScanHelper;

/**
 * Waits, while its page is in front, until the phone is on the robot's hotspot, then starts adding
 * the robot over it (AP mode) with the page's bundle.
 */
public class DeployConnectionMonitor implements Runnable {
    private static final long INTERVAL_MS = 1000;
    private final Activity activity;
    private final Handler handler = new Handler();
    private Bundle bundle;
    private boolean paused;

    public DeployConnectionMonitor(Activity activity) {
        this.activity = activity;
    }

    public void start(Bundle bundle) {
        this.bundle = bundle;
        // Removes a pending run first so two polling loops never overlap.
        handler.removeCallbacks(this);
        if (!paused) {
            run();
        }
    }

    @Override
    public void run() {
        SmarkDeployBean bean = bundle.getParcelable("intent_bean");
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Done when the phone is already on the robot hotspot or a scan result matches the bean's
        // robotJid.
        if (ModeUtil.isRobotApConnected(activity) || WifiScanHelper.findRobotAp(wifi.getScanResults(), wifi, bean.robotJid)) {
            Bundle extras = new Bundle(bundle);
            extras.putBoolean("AP_WIFI_CONFIG", true);
            // Cleared before leaving so a later resume does not start polling again.
            bundle = null;
            ActivityNavigator.start(activity, SmarkAndApDeployActivity.class, extras);
        } else {
            handler.postDelayed(this, INTERVAL_MS);
        }
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(this);
    }

    public void resume() {
        paused = false;
        if (bundle != null) {
            start(bundle);
        }
    }

    public void release() {
        bundle = null;
        handler.removeCallbacks(this);
    }
}
