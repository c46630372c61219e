/*
 * Shares the robot with the account the user entered, through the cloud service. On success it
 * returns RESULT_OK to the screen that opened ShareDeviceActivity and closes it. On failure the
 * screen stays open and a toast is chosen from the server's fail reason.
 */
package com.selrelor.puppyoo.activity.simple;

import android.app.Activity;
import android.widget.Toast;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.lambda.BaseLambdaResponse;

import app.core.base.net.ApiCallback;
import app.common.LoadingDialog;
import robot.cloud.RobotCloudService;

class ShareDeviceCallback extends ApiCallback<BaseLambdaResponse> {
    final ShareDeviceActivity activity;
    final String shareAccount;

    ShareDeviceCallback(ShareDeviceActivity activity, String account) {
        this.activity = activity;
        shareAccount = account;
    }

    @Override
    public ResponseBean<BaseLambdaResponse> sendRequest() {
        return RobotCloudService.shareThingToContact(activity.robotInfo, shareAccount);
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResponse> bean) {
        LoadingDialog.dismiss();
        Toast.makeText(activity.context, R.string.share_complete, Toast.LENGTH_SHORT).show();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResponse> bean) {
        LoadingDialog.dismiss();
        // A fail reason containing "not registered" is reported as a nonexistent user; any other
        // reason gets the generic share error.
        if (bean.getObject().getFail_Reason().contains("not registered")) {
            Toast.makeText(activity, R.string.toast_user_not_exist, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.share_error, Toast.LENGTH_SHORT).show();
        }
    }
}
