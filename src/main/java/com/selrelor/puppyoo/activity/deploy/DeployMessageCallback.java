/*
 * Drives the deploy screen's timing on its handler, reading and writing SmarkAndApDeployActivity's
 * fields directly, so it acts only while that screen is alive. msgScan reposts itself every second
 * until the state times out or leaves 1, 2 and 4. msgProgress chains 20 ms steps and, at its
 * target, hands off to success, to the next bind or scan step, and to a fresh msgScan clock.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.os.Handler;
import android.os.Message;

import com.selrelor.puppyoo.R;

import app.common.TextFormatter;
import app.net.RequestManager;

/**
 * The messages of SmarkAndApDeployActivity's handler: msgStart looks for the robot's hotspot
 * again; msgScan ticks each second, failing a state that took too long and, while the robot is
 * being added (4), fetching the user's robots every other second; msgProgress moves the bar one
 * step towards its target, then goes on with the state reached.
 */
class DeployMessageCallback implements Handler.Callback {
    /**
     * One scan tick; elapsed time is ticks times this, so a timeout of 3000 fails on the fourth
     * tick.
     */
    private static final long TICK_MS = 1000;
    /**
     * Delay between progress steps of one percent each, so moving from 25 to 75 takes 50 steps,
     * about one second.
     */
    private static final long STEP_MS = 20;
    final SmarkAndApDeployActivity activity;
    /**
     * Ticks counted since the state last changed, and the lastStateTime they belong to; a new
     * lastStateTime restarts the count at zero.
     */
    private int ticks;
    private long stateTime;

    DeployMessageCallback(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        SmarkAndApDeployActivity a = activity;
        // Messages that arrive after the screen is destroyed or exiting are swallowed, so no views
        // or Wi-Fi calls are touched then.
        if (a.destroyed || a.exiting) {
            return true;
        }
        if (msg.what == a.msgStart) {
            a.wifiManager.startScan();
            // getScanResults returns the last finished scan, not the one just started, so this
            // checks results already held.
            a.checkScanResults(a.wifiManager.getScanResults());
        } else if (msg.what == a.msgScan) {
            int state = a.deployState;
            // State 1 gets the short timeout and 2 the medium; only 4 reaches the long one,
            // because other states return next.
            long timeout = state == 1 ? a.shortTimeout : state == 2 ? a.mediumTimeout : a.longTimeout;
            // Any other state drops the tick without reposting, which stops this clock until a
            // finished msgProgress starts it again.
            if (state != 1 && state != 2 && state != 4) {
                return true;
            }
            // Time in a state is counted in ticks of this handler's clock since lastStateTime changed.
            if (a.lastStateTime != stateTime) {
                stateTime = a.lastStateTime;
                ticks = 0;
            }
            // Pre-increment makes the first tick of a state count as 1; on timeout no further tick
            // is posted.
            if (++ticks * TICK_MS > timeout) {
                a.finishDeploy();
                return true;
            }
            // Even ticks only, so in state 4 the robot list is fetched at about 2, 4 and 6
            // seconds.
            if (state == 4 && ticks % 2 == 0) {
                RequestManager.execute(new RobotListCheck());
            }
            a.handler.sendEmptyMessageDelayed(a.msgScan, TICK_MS);
        } else if (msg.what == a.msgProgress) {
            // arg1 is the current percent and arg2 the target; min stops a step from passing it,
            // e.g. from 74 with target 75 the bar stops at 75.
            int progress = Math.min(msg.arg1 + 1, msg.arg2);
            a.progressBar.setProgress(progress);
            a.progressText.setText(a.getString(R.string.percent_d, progress));
            // The label follows the bar: 36 dp of start margin plus the same share of the track,
            // e.g. at 50 percent half of progressTrackWidth.
            a.progressLayoutParams.leftMargin = TextFormatter.dp2px(a, 36.0F) + a.progressTrackWidth * progress / 100;
            a.progressText.setLayoutParams(a.progressLayoutParams);
            // Not there yet: the next step is posted 20 ms later carrying the new value, so the
            // bar climbs one percent per message.
            if (progress < msg.arg2) {
                a.handler.sendMessageDelayed(a.handler.obtainMessage(a.msgProgress, progress, msg.arg2), STEP_MS);
            } else if (a.deployState == 5) {
                a.showSuccess();
            } else {
                // Target reached in state 2: hotspot mode binds to the robot's network if it is
                // waiting; SmartConfig mode schedules the next scan.
                if (a.deployState == 2) {
                    if (a.apMode) {
                        a.bindWifiNetworkIfWaiting();
                    } else {
                        a.scheduleScan();
                    }
                }
                // Any pending tick is removed before posting one a second from now, so repeated
                // progress runs never start two clocks.
                a.handler.removeMessages(a.msgScan);
                a.handler.sendEmptyMessageDelayed(a.msgScan, TICK_MS);
            }
        }
        return true;
    }
}
