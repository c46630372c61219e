/*
 * Submits a "change_password" operation for the controller's clientId, carrying the verification
 * code and both new-password entries. On success it closes the loading dialog and calls the
 * controller's onPasswordChanged. On failure it closes the dialog and posts an EventBean with code
 * 9101 and a message on the default EventBus, so the text reaches whichever subscriber handles
 * that event rather than being shown by this class.
 */
package com.selrelor.puppyoo.mobile.userpools;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.ChinaOperationResponse;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.ResponseBean;

import app.common.LoadingDialog;
import app.common.ModeUtil;
import app.core.base.util.api.ApiClient;
import app.core.base.net.ApiCallback;

import de.greenrobot.event.EventBus;

class ChangePasswordHandler extends ApiCallback<ChinaOperationResponse> {
    final SignUpController owner;
    final String verificationCode;
    final String newPassword;
    final String confirmPassword;

    ChangePasswordHandler(SignUpController owner, String verificationCode, String newPassword, String confirmPassword) {
        this.owner = owner;
        this.verificationCode = verificationCode;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }

    @Override
    public ResponseBean<ChinaOperationResponse> sendRequest() {
        return ApiClient.changePassword("change_password", owner.clientId, verificationCode, newPassword, confirmPassword);
    }

    @Override
    public void onSuccess(ResponseBean<ChinaOperationResponse> bean) {
        LoadingDialog.dismiss();
        owner.onPasswordChanged();
    }

    @Override
    public void onFail(ResponseBean<ChinaOperationResponse> bean) {
        LoadingDialog.dismiss();

        // The generic error string is kept only when the response has no ChinaOperationResponse
        // payload. When a payload exists, its Fail_Reason is turned into a message by ModeUtil
        // instead.
        String msg = owner.activity.getString(R.string.toast_hand_error);
        ChinaOperationResponse data = bean.getObject();
        if (data != null) {
            String errorCode = data.getFail_Reason();
            msg = ModeUtil.getErrorMessage(owner.activity, errorCode);
        }

        EventBus.getDefault().post(new EventBean(9101, msg));
    }
}
