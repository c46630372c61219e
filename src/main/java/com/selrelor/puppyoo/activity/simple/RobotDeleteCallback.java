/*
 * Removes the robot from its room in the cloud. On success it posts event 2103 with the robot's
 * AWS flag, shows a toast and returns to the main screen. On failure it posts 2103 with no payload
 * and only closes the detail screen. The context, message and dialog flag are forwarded unchanged
 * to the base class.
 */
package com.selrelor.puppyoo.activity.simple;

import android.content.Context;
import android.content.Intent;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.MainActivity;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.lambda.BaseLambdaResponse;

import app.core.base.net.ApiCallback;
import app.common.ToastUtils;
import robot.cloud.RobotCloudService;

import de.greenrobot.event.EventBus;

class RobotDeleteCallback extends ApiCallback<BaseLambdaResponse> {
    final SRobotDetailActivity activity;

    RobotDeleteCallback(SRobotDetailActivity activity, Context context, String message, boolean showDialog) {
        super(context, message, showDialog);
        this.activity = activity;
    }

    @Override
    public ResponseBean<BaseLambdaResponse> sendRequest() {
        return RobotCloudService.deleteThingByRoom(activity.robotInfo);
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResponse> bean) {
        EventBus.getDefault().post(new EventBean(2103, activity.robotInfo.getIsAwsRobot()));
        ToastUtils.showRes(activity.context, R.string.toast_delete_success);
        Intent intent = new Intent(activity.context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front. It closes the
        // activities above it and reuses that instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResponse> bean) {
        // Unlike the success path, the event carries no payload and no toast is shown.
        EventBus.getDefault().post(new EventBean(2103));
        activity.finish();
    }
}
