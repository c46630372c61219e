/*
 * Fetches identity information for a username using the controller's client id and secret. On
 * success it stores the IdentityInfo in PreferenceStore, notifies the controller, marks
 * RobotStatusSync as logged in, posts an EventBean with code 8107, and then replaces the current
 * screen with MainActivity. On failure it writes an error, mapped from the response's Fail_Reason,
 * into the view's message text.
 */
package com.selrelor.puppyoo.mobile.userpools;

import android.content.Intent;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.MainActivity;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.IdentityInfo;
import com.selrelor.puppyoo.model.ResponseBean;

import app.common.LoadingDialog;
import app.common.ModeUtil;
import app.common.PreferenceStore;
import app.core.base.util.api.ApiClient;
import robot.cloud.RobotStatusSync;
import app.core.base.net.ApiCallback;

import de.greenrobot.event.EventBus;

class IdentityHandler extends ApiCallback<IdentityInfo> {
    final SignUpController owner;
    final String username;

    IdentityHandler(SignUpController owner, String username) {
        this.owner = owner;
        this.username = username;
    }

    @Override
    public ResponseBean<IdentityInfo> sendRequest() {
        return new ApiClient().requestIdentity(username, owner.clientId, owner.clientSecret);
    }

    @Override
    public void onSuccess(ResponseBean<IdentityInfo> bean) {
        LoadingDialog.dismiss();

        IdentityInfo identityInfo = bean.getObject();
        PreferenceStore.getInstance().saveIdentityInfo(identityInfo);
        owner.onLoginSucceeded();

        RobotStatusSync.setLoginState(true);

        EventBus.getDefault().post(new EventBean(8107));

        // CLEAR_TOP together with finish removes this activity, so pressing back after login does
        // not return to it. overridePendingTransition must be called right after startActivity and
        // finish for the animation to apply.
        Intent intent = new Intent(owner.activity, MainActivity.class);
        owner.activity.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        owner.activity.finish();
        owner.activity.overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
    }

    @Override
    public void onFail(ResponseBean<IdentityInfo> bean) {
        LoadingDialog.dismiss();

        // A null error code is the fallback for a failed response that has no payload.
        String msg = ModeUtil.getErrorMessage(owner.activity, null);
        IdentityInfo data = bean.getObject();
        if (data != null) {
            String errorCode = data.getFail_Reason();
            msg = ModeUtil.getErrorMessage(owner.activity, errorCode);
        }

        owner.view.getMessageText().setText(msg);
    }
}
