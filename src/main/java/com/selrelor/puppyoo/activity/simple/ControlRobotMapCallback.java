/*
 * Sends a map of shadow-control parameters for the activity's device. When the echoed desired
 * working_status is non-empty, it pushes the activity's status poll back to five seconds. Failures
 * are ignored, and unlike ControlRobotCallback it saves no status and touches no view.
 */
package com.selrelor.puppyoo.activity.simple;

import com.selrelor.puppyoo.model.ResponseBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.base.net.ApiCallback;
import app.common.Logger;
import app.common.ModeUtil;
import robot.cloud.RobotCloudService;

class ControlRobotMapCallback extends ApiCallback<String> {
    final RobotCtrlActivity activity;
    final HashMap params;

    ControlRobotMapCallback(RobotCtrlActivity robotCtrlActivity, HashMap params) {
        this.activity = robotCtrlActivity;
        this.params = params;
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {

    }

    @Override
    public ResponseBean<String> sendRequest() {
        return RobotCloudService.sendShadowControl(this.activity.device.getThing_Name(), this.params, true);
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        Logger.debug(ControlRobotMapCallback.class.getSimpleName(), "控制机器人：" + responseBean.getObject());

        try {
            JSONObject jsonObject = new JSONObject(responseBean.getObject());
            JSONObject state = jsonObject.optJSONObject("state");
            JSONObject desired = state.optJSONObject("desired");
            String workingStatus = desired.optString("working_status");

            // The poll is rescheduled only when the reply names a status and a handler exists.
            // removeCallbacks first keeps this call from queuing a second copy.
            if (!ModeUtil.isEmptyStatus(workingStatus) && this.activity.handler != null) {
                this.activity.handler.removeCallbacks(this.activity.robotStatusTask);
                this.activity.handler.postDelayed(this.activity.robotStatusTask, 5000L);
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is only printed, and nothing is rescheduled.
            e.printStackTrace();
        }
    }
}
