/*
 * Background task that saves one or two appointments in turn: first the given request, then the
 * close request taken from the owner. onSuccess closes the page with RESULT_OK, which makes the
 * list reload; onFail keeps it open and shows a toast.
 */
package com.selrelor.puppyoo.activity.robot;

import android.app.Activity;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.lambda.AddBespokeRequest;
import com.selrelor.puppyoo.model.lambda.BaseLambdaResultInfo;

import app.common.LoadingDialog;
import app.common.ToastUtils;
import app.core.base.net.ApiCallback;
import robot.cloud.RobotCloudService;

/** Adds the new appointment (and the "off" at its close time, if one is set), then closes the page. */
class AddBespokeTask extends ApiCallback<BaseLambdaResultInfo> {
    final DeviceBespokeAddActivity owner;
    final AddBespokeRequest request;
    final AddBespokeRequest closeRequest;

    AddBespokeTask(DeviceBespokeAddActivity owner, AddBespokeRequest request) {
        this.owner = owner;
        this.request = request;
        // Taken when the task is built, not when it runs; null means there is no close time to
        // send.
        this.closeRequest = owner.closeRequest();
    }

    /** Sends the appointment itself. */
    ResponseBean<BaseLambdaResultInfo> save() {
        return RobotCloudService.addBespoke(request);
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        ResponseBean<BaseLambdaResultInfo> result = save();
        // The close entry is sent only after the first save succeeds, and its result is returned,
        // so a failed close reports failure though the first was saved.
        return result.isSuccess() && closeRequest != null ? RobotCloudService.addBespoke(closeRequest) : result;
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> bean) {
        // The loading dialog is dismissed on both outcomes before anything else.
        LoadingDialog.dismiss();
        owner.setResult(Activity.RESULT_OK);
        owner.finish();
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> bean) {
        LoadingDialog.dismiss();
        ToastUtils.show(owner.context, R.string.toast_hand_error);
    }
}
