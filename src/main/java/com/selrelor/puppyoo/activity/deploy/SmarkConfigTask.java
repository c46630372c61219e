/*
 * POSTs the deploy body with the identity query to configUrl over the default route; only replies
 * in state 2 count.
 */
package com.selrelor.puppyoo.activity.deploy;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.ResponseBean;

import app.core.base.net.ApiCallback;

/** SmartConfig mode: sends the robot its deploy body at the address it answered from. */
class SmarkConfigTask extends ApiCallback<String> {
    final SmarkAndApDeployActivity activity;

    SmarkConfigTask(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return DeviceHttp.config(null, activity.configUrl, activity.smarkBean.postBody, activity.identityInfo);
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        // A reply that arrives after the state moved on, e.g. after a timeout, is ignored.
        if (activity.deployState != 2) {
            return;
        }
        activity.deployData = bean.getObject();
        activity.registerDeviceText.setSelected(true);
        activity.registerDeviceText.setTextColor(activity.getResources().getColor(R.color.text_titl_color));
        // On to state 4, where DeployMessageCallback polls the robot list until that state times
        // out.
        activity.setDeployState(4, 75);
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
        // In this mode a failed send ends the deploy at once, with no retry.
        if (activity.deployState == 2) {
            activity.finishDeploy();
        }
    }
}
