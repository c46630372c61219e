/*
 * Sends a nickname change for the robot to the cloud and, on success, mirrors it locally: a toast,
 * a database update on the task executor, an event carrying the contact JID and new name, then the
 * note screen closes. The nickname is fixed at construction and is shared with ContactSyncRunnable
 * through this object.
 */
package com.selrelor.puppyoo.activity.simple;

import android.os.Bundle;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.lambda.BaseLambdaResponse;
import com.selrelor.puppyoo.model.lambda.UpdateThingInfo;

import app.core.base.net.ApiCallback;
import app.task.TaskExecutor;
import app.common.ToastUtils;
import robot.cloud.RobotCloudService;

import de.greenrobot.event.EventBus;

class NoteUpdateCallback extends ApiCallback<BaseLambdaResponse> {
    final SRobotNoteActivity activity;
    final String nickname;

    NoteUpdateCallback(SRobotNoteActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public ResponseBean<BaseLambdaResponse> sendRequest() {
        // Every field but the nickname is copied unchanged from the activity's robotInfo, so the
        // request carries the robot's current family, room, identity and common-use flag alongside
        // the new name.
        UpdateThingInfo thingInfo = new UpdateThingInfo();
        thingInfo.setFamily_Id(activity.robotInfo.getFamily_id());
        thingInfo.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        thingInfo.setIs_CommonlyUsed_Thing(activity.robotInfo.isCommonThing());
        thingInfo.setRoom_Id(activity.robotInfo.getRoom_id());
        thingInfo.setThing_Name(activity.robotInfo.getThing_Name());
        thingInfo.setThing_Nick_Name(nickname);
        return RobotCloudService.updateThingInfo(thingInfo);
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResponse> bean) {
        ToastUtils.showRes(activity.context, R.string.toast_set_success);
        // The database write is handed to the task executor rather than run inside this callback.
        TaskExecutor.getInstance().execute(new ContactSyncRunnable(this));
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", activity.robotInfo.getContact().getJID());
        bundle.putString("intent_str2", nickname);
        EventBus.getDefault().post(new EventBean(2101, bundle));
        activity.finish();
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResponse> bean) {
        // On failure the screen stays open and the server's info text is shown as is.
        ToastUtils.show(activity.context, bean.getInfo());
    }
}
