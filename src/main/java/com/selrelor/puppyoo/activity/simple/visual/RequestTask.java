package com.selrelor.puppyoo.activity.simple.visual;

import com.selrelor.puppyoo.model.ResponseBean;

import robot.cloud.RobotCloudService;
import robot.cloud.RobotStatusSync;
import app.core.base.net.ApiCallback;
import app.common.GsonHolder;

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
        // The params go out as JSON on the device topic named by url (MQTT: no answer comes back),
        // and the message sent stands as the reply. A failed publish throws.
        String res = GsonHolder.getGson().toJson(params);
        RobotCloudService.publishVoiceTopicMessage(url, RobotStatusSync.getInstance().getDeviceId(), res);
        // Only the reply "error", in any letter case, gives status -100. Every other reply gives
        // status 1. A null reply throws here.
        if (res.equalsIgnoreCase("error")) {
            responseBean.setStatusError();
        } else {
            responseBean.setStatusOK();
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
