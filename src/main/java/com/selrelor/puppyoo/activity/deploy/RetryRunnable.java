/*
 * Runnable that only calls retryStep on the activity it holds, so it can be posted to a handler.
 */
package com.selrelor.puppyoo.activity.deploy;

/** Probes the robot once more (see SmarkAndApDeployActivity.retryStep). */
class RetryRunnable implements Runnable {
    final SmarkAndApDeployActivity activity;

    RetryRunnable(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.retryStep();
    }
}
