/*
 * Sends a working-status command to the robot's device shadow and inspects the shadow document
 * that comes back. If the desired working_status is not a working one, it shows a network error
 * text with the robot's name and restarts the activity's network hint task after a delay. The
 * activity's handler and networkHintTask are also driven by RobotStatusQueryCallback.
 */
package com.selrelor.puppyoo.activity.simple;

import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.ResponseBean;

import app.core.base.net.ApiCallback;
import app.common.Logger;
import app.common.ModeUtil;
import robot.cloud.RobotCloudService;
import robot.cloud.RobotStatusSync;

import org.json.JSONException;
import org.json.JSONObject;

class RobotCommandCallback extends ApiCallback<String> {
    final RobotCtrlOldActivity activity;
    final String command;

    RobotCommandCallback(RobotCtrlOldActivity activity, String command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> responseBean = new ResponseBean<>();
        // 发送命令给设备影子
        AWSIotDataClient sClient = RobotStatusSync.getInstance().getIotDataClient();
        // The returned state string is stored and the response is marked OK without looking at it;
        // the actual check happens in onSuccess.
        String state = RobotCloudService.updateWorkingStatus(activity.robotInfo.getThing_Name(), command, sClient);
        responseBean.setStatusOK();
        responseBean.setObject(state);
        return responseBean;
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        Logger.d(RobotCommandCallback.class.getSimpleName(), "控制机器人：" + bean.getObject());
        JSONObject jo = null;
        try {
            jo = new JSONObject(bean.getObject());
            JSONObject state = jo.getJSONObject("state");
            JSONObject desired = state.getJSONObject("desired");
            String workingStatus = desired.optString("working_status");
            // Only a working status in the desired state ends quietly. Any other value, or JSON
            // that fails to parse or has no state.desired, falls through to the error text and a
            // recheck.
            if (ModeUtil.isWorkingStatus(workingStatus)) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached whenever the early return above did not fire, including after a JSONException.
        activity.notWorkText.setText(String.format(activity.getResources().getString(R.string.net_work_error), ModeUtil.getRobotName(activity.robotInfo)));
        if (activity.handler != null) {//5秒后再次执行检查任务
            // Removing first leaves at most one pending copy of the task, so repeated non-working
            // replies push the check later instead of queueing several runs; 60 * 1000 / 12
            // evaluates to 5000 ms.
            activity.handler.removeCallbacks(activity.networkHintTask);
            activity.handler.postDelayed(activity.networkHintTask, 60 * 1000 / 12);
        }
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
        Logger.d(RobotCommandCallback.class.getSimpleName(), "控制机器人失败：" + bean.getObject());
    }
}
