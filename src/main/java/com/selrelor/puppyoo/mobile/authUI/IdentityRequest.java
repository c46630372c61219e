/*
 * Requests the user's identity using a token plus the account and password from PlaceManager. On
 * failure it dismisses the loading dialog and shows an error dialog. On success it saves the
 * identity, enables robot status sync, posts an event, opens MainActivity and finishes the sign-in
 * activity. sendRequest builds the call, and onFail and onSuccess each receive a ResponseBean of
 * IdentityInfo.
 */
package com.selrelor.puppyoo.mobile.authUI;

import android.content.Intent;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.MainActivity;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.IdentityInfo;
import com.selrelor.puppyoo.model.ResponseBean;

import app.core.base.net.ApiCallback;
import app.common.lib.ui.dialog.MessageDialog;
import app.common.LoadingDialog;
import app.common.ModeUtil;
import app.common.PlaceManager;
import app.common.PreferenceStore;
import app.core.base.util.api.ApiClient;
import robot.cloud.RobotStatusSync;

import de.greenrobot.event.EventBus;

class IdentityRequest extends ApiCallback<IdentityInfo> {
    final MySignInActivity activity;
    final String token;
    IdentityRequest(MySignInActivity activity, String token){

        this.activity = activity;
        this.token = token;
    }
    @Override
    public void onFail(ResponseBean<IdentityInfo> response) {
        LoadingDialog.dismiss();
        IdentityInfo content = response.getObject();
        // The message starts as the one for a null reason and is replaced by the fail reason's
        // message only when the response carries an IdentityInfo.
        String error = ModeUtil.getErrorMessage(activity, null);
        if (content != null) {
            error = ModeUtil.getErrorMessage(activity, content.getFail_Reason());
        }
        MessageDialog.show(activity, null, error);
    }

    @Override
    public void onSuccess(ResponseBean<IdentityInfo> response) {
        IdentityInfo content = response.getObject();


        // The identity is saved before the event is posted and MainActivity is started.
        PreferenceStore.getInstance().saveIdentityInfo(content);
        RobotStatusSync.setEnabled(true);

        // 通知其他界面登录完成
        EventBus.getDefault().post(
                new EventBean(8107));
        // 进入主页面
        activity.startActivity(new Intent(activity, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
        RobotStatusSync.setEnabled(true);
        // Calling this right after finish applies the given open animations to that transition
        // instead of the default ones.
        activity.overridePendingTransition(R.anim.open_enter,
                R.anim.open_exit);
    }

    @Override
    public ResponseBean<IdentityInfo> sendRequest() {
        // A new ApiClient is built for each request, and the account and password are read from
        // PlaceManager when the request is sent, not when this object is created.
        return new ApiClient().getIdentity(token, PlaceManager.getFullAccount(),
                PlaceManager
                        .getPassword());
    }
}
