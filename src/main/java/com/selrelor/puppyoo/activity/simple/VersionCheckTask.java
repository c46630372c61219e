/*
 * Carries one firmware version check. sendRequest fills in the saved login name and area code and
 * calls RobotCloudService.checkFirmwareVersion, and the outcome goes to the owning
 * VersionChecker's listener.
 */
package com.selrelor.puppyoo.activity.simple;

import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.lambda.CheckVersionResponse;
import com.selrelor.puppyoo.model.lambda.UpVersionRequestInfo;

import app.common.PreferenceStore;
import robot.cloud.RobotCloudService;
import app.core.base.net.ApiCallback;

class VersionCheckTask extends ApiCallback<CheckVersionResponse>
{
    final VersionChecker owner;
    final UpVersionRequestInfo request;

    VersionCheckTask(VersionChecker owner, UpVersionRequestInfo request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onFail(ResponseBean<CheckVersionResponse> bean) {
        // With a null listener the result is dropped.
        if (owner.listener != null) {
            owner.listener.onVersionCheckFail(bean);
        }
    }

    @Override
    public void onSuccess(ResponseBean<CheckVersionResponse> bean) {
        if (owner.listener != null) {
            owner.listener.onVersionCheckSuccess(bean);
        }
    }

    @Override
    public ResponseBean<CheckVersionResponse> sendRequest() {
        // Missing preferences fall back to empty strings. The values are written into the request
        // object itself, so a reused request keeps them.
        String userAccount = PreferenceStore.getInstance().getString("loginName", "");
        String areaCode = PreferenceStore.getInstance().getString("place_num", "");

        request.setArea_Code(areaCode);
        request.setUser_Account(userAccount);

        return RobotCloudService.checkFirmwareVersion(request);
    }
}
