/*
 * Background probe bound to one Network: it asks for /deviceinfo at the hotspot address, and a
 * reply leads on to bindWifiNetworkIfWaiting, while a failed probe is dropped silently.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.net.Network;

import com.selrelor.puppyoo.model.ResponseBean;

import app.core.base.net.ApiCallback;

/** Hotspot mode: once the phone is on a network, asks whether the robot answers there; if so, sends it the Wi-Fi. */
class NetworkBindTask extends ApiCallback<String> {
    final SmarkAndApDeployActivity activity;
    final Network network;

    NetworkBindTask(SmarkAndApDeployActivity activity, Network network) {
        this.activity = activity;
        this.network = network;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        // A null body makes send use GET; the reply text is not read by onSuccess.
        return DeviceHttp.send(network, DeviceHttp.apUrl("/deviceinfo"), null);
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        activity.bindWifiNetworkIfWaiting();
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
    }
}
