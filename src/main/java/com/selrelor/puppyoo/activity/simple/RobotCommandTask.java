/*
 * Sends one robot control command to the activity's contactJid through ApiClient. On failure the
 * response's info text goes to showRequestError, and on success the activity's beginRequest is
 * called.
 */
package com.selrelor.puppyoo.activity.simple;

import com.selrelor.puppyoo.model.ResponseBean;

import app.core.base.util.api.ApiClient;
import app.core.base.net.ApiCallback;
import app.core.base.constant.RobotCtrlCommand2;

class RobotCommandTask extends ApiCallback<String>
{
    final RobotCtrlActivity activity;
    final RobotCtrlCommand2 command;

    RobotCommandTask(RobotCtrlActivity activity, RobotCtrlCommand2 command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
        activity.showRequestError(bean.getInfo());
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        activity.beginRequest();
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ApiClient apiClient = new ApiClient();
        // A new ApiClient is built for each send, and contactJid is read at send time rather than
        // at construction.
        return apiClient.sendCommand(activity.contactJid, command);
    }
}
