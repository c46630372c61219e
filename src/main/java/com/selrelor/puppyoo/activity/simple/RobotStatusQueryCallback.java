/*
 * Sends shadow control parameters through the cloud service and checks the desired working_status
 * in the reply. It shares the activity's handler and networkHintTask with RobotCommandCallback,
 * but unlike that class it sets no error text.
 */
package com.selrelor.puppyoo.activity.simple;

import com.selrelor.puppyoo.model.ResponseBean;

import app.core.base.net.ApiCallback;
import app.common.Logger;
import app.common.ModeUtil;
import robot.cloud.RobotCloudService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends shadow parameters and reschedules the network hint when the desired status is not a working
 * one.
 */
class RobotStatusQueryCallback extends ApiCallback<String> {
    final RobotCtrlOldActivity activity;
    final HashMap params;

    RobotStatusQueryCallback(RobotCtrlOldActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return RobotCloudService.sendShadowControl(activity.robotInfo.getThing_Name(), params, true);
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        Logger.d(RobotStatusQueryCallback.class.getSimpleName(), "控制机器人：" + bean.getObject());
        JSONObject jo = null;
        try {
            jo = new JSONObject(bean.getObject());
            // Unlike RobotCommandCallback, these lookups use the opt variants, so a missing key
            // gives null or an empty default instead of throwing JSONException.
            JSONObject state = jo.optJSONObject("state");
            JSONObject desired = state.optJSONObject("desired");
            String workingStatus = desired.optString("working_status");
            // A status that ModeUtil accepts as working ends here with no further action.
            if (!ModeUtil.isWorkingStatus(workingStatus)) {
                if (activity.handler != null) {//5秒后再次执行检查任务
                    activity.handler.removeCallbacks(activity.networkHintTask);
                    // Because any pending copy is removed first, the hint runs once, 5000 ms after
                    // the latest non-working reply.
                    activity.handler.postDelayed(activity.networkHintTask, 60 * 1000 / 12);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<String> bean) {

    }
}
