/*
 * POSTs the deploy body and identity to the hotspot's /deviceconfig/config over the given Network;
 * outcomes count only in state 2.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.net.Network;

import com.selrelor.puppyoo.model.ResponseBean;

import app.core.base.net.ApiCallback;

/** Hotspot mode: sends the robot its deploy body over the hotspot; then the phone goes back to its Wi-Fi. */
class WaitingBindTask extends ApiCallback<String> {
    final SmarkAndApDeployActivity activity;
    final Network network;

    WaitingBindTask(SmarkAndApDeployActivity activity, Network network) {
        this.activity = activity;
        this.network = network;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        // The Network routes this over the hotspot even when the phone's default route is
        // elsewhere, unless Endpoints has a local base.
        return DeviceHttp.config(network, DeviceHttp.apUrl("/deviceconfig/config"), activity.smarkBean.postBody,
                activity.identityInfo);
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        if (activity.deployState == 2) {
            activity.deployData = bean.getObject();
            // The reply is kept as deployData before the phone leaves the hotspot.
            activity.reconnectOwnWifi();
        }
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
        if (activity.deployState == 2) {
            // A failed send schedules a timeout run, which retries or fails by retryCount.
            activity.scheduleTimeout();
        }
    }
}
