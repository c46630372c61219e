/*
 * Adds nothing to RetryRunnable: running it calls retryStep too.
 */
package com.selrelor.puppyoo.activity.deploy;

/** The next probe after a failed one (SmarkAndApDeployActivity.checkRetry). */
class ScanRunnable extends RetryRunnable {
    ScanRunnable(SmarkAndApDeployActivity activity) {
        super(activity);
    }
}
