/*
 * Fetches robot info for the old activity's thing name, installs it as robotInfo and refreshes the
 * gyro state. The index tags the request. Only a reply whose index has reached pendingCount calls
 * refreshStatus, so lower-indexed replies update the data without a redraw. Both outcomes return
 * early once the activity is destroyed.
 */
package com.selrelor.puppyoo.activity.simple;

import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.RobotInfo;

import app.core.base.net.ApiCallback;
import robot.cloud.RobotCloudService;
import robot.cloud.RobotStatusSync;

class OldRobotInfoCallback extends ApiCallback<RobotInfo> {
    final RobotCtrlOldActivity activity;
    final int index;

    OldRobotInfoCallback(RobotCtrlOldActivity robotCtrlOldActivity, int index) {
        this.activity = robotCtrlOldActivity;
        this.index = index;
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> responseBean) {
        if (this.activity.destroyed) return;
        // Unless the activity is destroyed, a failure asks again 3000 ms later.
        this.activity.scheduleRobotInfoRequest(true);
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        return RobotCloudService.queryRobotInfo(this.activity.robotInfo.getThing_Name(), RobotStatusSync.getInstance().getIotDataClient());
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> responseBean) {
        if (this.activity.destroyed) return;
        try {
            this.activity.robotInfo = responseBean.getObject();
            this.activity.refreshGyroState();
            // If refreshGyroState throws, isLoading stays true.
            this.activity.isLoading = false;

            // Status is refreshed only while isVisible is set. For example, index 2 with
            // pendingCount 3 skips it, while index 3 refreshes.
            if (this.activity.isVisible && this.index >= this.activity.pendingCount)
                this.activity.refreshStatus(false);
        } catch (Exception e) {
            // Any exception while installing or refreshing is printed and swallowed, so no retry
            // is scheduled.
            e.printStackTrace();
        }
    }
}
