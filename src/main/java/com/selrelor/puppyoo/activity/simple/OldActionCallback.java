/*
 * Sends a RobotCtrlCommand2 action to the old activity's jid through an ApiClient. A failure shows
 * the response info in an error toast, and success calls beginOperation.
 */
package com.selrelor.puppyoo.activity.simple;

import com.selrelor.puppyoo.model.ResponseBean;

import app.core.base.net.ApiCallback;
import app.core.base.constant.RobotCtrlCommand2;
import app.core.base.util.api.ApiClient;

class OldActionCallback extends ApiCallback<String> {
    final RobotCtrlOldActivity activity;
    final RobotCtrlCommand2 action;

    OldActionCallback(RobotCtrlOldActivity robotCtrlOldActivity, RobotCtrlCommand2 command) {
        this.activity = robotCtrlOldActivity;
        this.action = command;
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        this.activity.showErrorToast(responseBean.getInfo());
    }

    @Override
    public ResponseBean<String> sendRequest() {
        // A new ApiClient is built for each request, and nothing is kept between calls.
        ApiClient client = new ApiClient();
        return client.sendCommand(this.activity.jid, this.action);
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        this.activity.beginOperation();
    }
}
