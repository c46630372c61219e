/*
 * Probes infoUrl over the default route with a GET; both outcomes are ignored unless the screen is
 * still in state 2.
 */
package com.selrelor.puppyoo.activity.deploy;

import com.selrelor.puppyoo.model.ResponseBean;

import app.core.base.net.ApiCallback;

/** Asks the robot found by SmartConfig for its info; it answers once its HTTP is up. */
class RetryCallback extends ApiCallback<String> {
    final SmarkAndApDeployActivity activity;

    RetryCallback(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return DeviceHttp.send(null, activity.infoUrl, null);
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        if (activity.deployState == 2) {
            // A reply means the robot is reachable, so the deploy body follows through
            // configBySmark.
            activity.configBySmark();
        }
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
        if (activity.deployState == 2) {
            // No reply yet: checkRetry decides whether to probe again.
            activity.checkRetry();
        }
    }
}
