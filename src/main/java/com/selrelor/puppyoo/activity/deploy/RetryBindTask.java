/*
 * Same request and callbacks as WaitingBindTask; nothing is overridden, only the type differs.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.net.Network;

/** The deploy body sent over the hotspot once more (counted in retryCount). */
class RetryBindTask extends WaitingBindTask {
    RetryBindTask(SmarkAndApDeployActivity activity, Network network) {
        super(activity, network);
    }
}
