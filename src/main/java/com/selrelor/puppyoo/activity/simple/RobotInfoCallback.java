/*
 * Fetches robot info for the device's thing name, replaces device with the result and updates the
 * gyro view. A failure re-posts robotStatusTask 5000 ms later. Success calls refreshUi(false) only
 * when isActive is set and the index has reached requestCount. Both outcomes return early once the
 * activity is destroyed.
 */
package com.selrelor.puppyoo.activity.simple;

import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.RobotInfo;

import app.core.base.net.ApiCallback;
import robot.cloud.RobotCloudService;
import robot.cloud.RobotStatusSync;

class RobotInfoCallback extends ApiCallback<RobotInfo> {
    final RobotCtrlActivity activity;
    final int index;

    RobotInfoCallback(RobotCtrlActivity robotCtrlActivity, int index) {
        this.activity = robotCtrlActivity;
        this.index = index;
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> responseBean) {
        if (this.activity.destroyed) return;
        // Unless the activity is destroyed, a failure asks again 5000 ms later.
        this.activity.handler.postDelayed(this.activity.robotStatusTask, 5000L);
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        return RobotCloudService.queryRobotInfo(this.activity.device.getThing_Name(), RobotStatusSync.getInstance().getIotDataClient());
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> responseBean) {
        if (this.activity.destroyed) return;
        try {
            // device is replaced before updateGyroView runs, so the view works from the fresh
            // bean.
            this.activity.device = responseBean.getObject();
            this.activity.updateGyroView();

            if (this.activity.isActive && this.index >= this.activity.requestCount)
                this.activity.refreshUi(false);
        } catch (Exception e) {
            // Exceptions are printed and swallowed here, and unlike onFail, no new poll is posted.
            e.printStackTrace();
        }
    }
}
