/*
 * Pushes a working-status string for the activity's device to the cloud and reacts to the echoed
 * reply. ApiCallback drives it: sendRequest runs first, then onSuccess or onFail. onSuccess reads
 * state.desired.working_status and saves it on the device. It then updates the notice text,
 * re-arms robotStatusTask five seconds out and calls refreshUi(false). onFail only logs.
 */
package com.selrelor.puppyoo.activity.simple;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.ResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.base.net.ApiCallback;
import app.common.Logger;
import app.common.ModeUtil;
import robot.cloud.RobotCloudService;
import robot.cloud.RobotStatusSync;

class ControlRobotCallback extends ApiCallback<String> {
    final RobotCtrlActivity activity;
    final String content;

    ControlRobotCallback(RobotCtrlActivity robotCtrlActivity, String content) {
        this.activity = robotCtrlActivity;
        this.content = content;
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        Logger.debug(ControlRobotCallback.class.getSimpleName(), "控制机器人失败：" + responseBean.getObject());
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> responseBean = new ResponseBean<>();
        // The reply is marked OK whatever its content, so its text is judged only later in
        // onSuccess.
        String response = RobotCloudService.updateWorkingStatus(this.activity.device.getThing_Name(), this.content, RobotStatusSync.getInstance().getIotDataClient());
        responseBean.setStatusOK();
        responseBean.setObject(response);
        return responseBean;
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        String workingStatus;

        Logger.debug(ControlRobotCallback.class.getSimpleName(), "控制机器人：" + responseBean.getObject());

        try {
            JSONObject jsonObject = new JSONObject(responseBean.getObject());
            JSONObject state = jsonObject.getJSONObject("state");
            JSONObject desired = state.getJSONObject("desired");
            workingStatus = desired.optString("working_status");

            // An empty status ends onSuccess here, so the notice text, the poll and refreshUi are
            // all left untouched.
            if (ModeUtil.isEmptyStatus(workingStatus))
                return;
            ModeUtil.saveWorkingStatus(this.activity.device, workingStatus);
        } catch (JSONException e) {
            // Malformed JSON, or a reply without state.desired, is only printed. The code then goes
            // on to the UI update without saving any status.
            e.printStackTrace();
        }

        this.activity.robotNotWorkText.setText(String.format(this.activity.getResources().getString(R.string.net_work_error), ModeUtil.getRobotDisplayName(this.activity.device)));

        if (this.activity.handler != null) {
            // Any pending robotStatusTask on this handler is dropped first, so repeated replies
            // push the next poll back to 5000 ms after the latest one instead of queuing extra
            // copies.
            this.activity.handler.removeCallbacks(this.activity.robotStatusTask);
            this.activity.handler.postDelayed(this.activity.robotStatusTask, 5000L);
        }

        this.activity.refreshUi(false);
    }
}
