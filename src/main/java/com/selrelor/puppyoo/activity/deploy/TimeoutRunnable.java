/*
 * Runnable that chooses between one more bind and failure by retryCount.
 */
package com.selrelor.puppyoo.activity.deploy;

/** The robot's hotspot did not take the Wi-Fi: again, up to five times, then adding fails. */
class TimeoutRunnable implements Runnable {
    final SmarkAndApDeployActivity activity;

    TimeoutRunnable(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Strictly greater: a count of 5 still retries, so adding fails only from 6.
        if (activity.retryCount > 5) {
            activity.finishDeploy();
        } else {
            activity.retryBind();
        }
    }
}
