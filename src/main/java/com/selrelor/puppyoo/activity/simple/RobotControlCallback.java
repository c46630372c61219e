/*
 * Pushes a map of control parameters to the robot's thermostat shadow for SRobotDetailActivity,
 * using the IoT data client held by RobotStatusSync.
 */
package com.selrelor.puppyoo.activity.simple;

import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.selrelor.puppyoo.model.ResponseBean;

import app.core.base.net.ApiCallback;
import app.common.Logger;
import robot.cloud.RobotCloudService;
import robot.cloud.RobotStatusSync;

import java.util.HashMap;

/**
 * Writes params to the shadow with the given isSync flag. The result is only logged.
 */
class RobotControlCallback extends ApiCallback<String> {
    final SRobotDetailActivity activity;
    final HashMap params;
    final boolean isSync;

    RobotControlCallback(SRobotDetailActivity activity, HashMap params, boolean isSync) {
        this.activity = activity;
        this.params = params;
        this.isSync = isSync;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        AWSIotDataClient sClient = RobotStatusSync.getInstance().getIotDataClient();
        // isSync is passed straight to the service; this class does not act on it in any other
        // way.
        return RobotCloudService.updateThermostatShadow(activity.robotInfo.getThing_Name(), params, sClient, isSync);
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        // Any exception raised while logging the result is caught and printed, so it does not
        // propagate out of onSuccess.
        try {
            Logger.d("控制结果:", bean.getObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<String> bean) {

    }
}
