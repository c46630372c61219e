package com.selrelor.puppyoo.activity.simple.visual;

import com.selrelor.puppyoo.model.ResponseBean;

import robot.cloud.RobotCloudService;
import robot.cloud.RobotStatusSync;
import app.core.base.net.ApiCallback;

import java.util.HashMap;

/**
 * Publishes the request for the current device through the robot cloud service. The reply string
 * becomes the response object.
 */
class RequestTask extends ApiCallback<String> {
    final String url;
    final HashMap params;
    final VisualRequestManager host;

    RequestTask(VisualRequestManager host, String url, HashMap params) {
        this.host = host;
        this.url = url;
        this.params = params;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> responseBean = new ResponseBean<>();
        String res = RobotCloudService.publishVoiceTopicMessage(url, params, RobotStatusSync.getInstance().getDeviceId());
        // Only the reply "error", in any letter case, gives status -100. Every other reply gives
        // status 1. A null reply throws here.
        if (res.equalsIgnoreCase("error")) {
            responseBean.setStatus("-100");
        } else {
            responseBean.setStatus("1");
        }
        responseBean.setObject(res);
        return responseBean;
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {

    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {

    }
}
