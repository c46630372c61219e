/*
 * Requests a "change_password" verification for the controller's clientId. When the response has a
 * payload, its Register_Url is stored in the controller's changePasswordUrl before
 * showChangePasswordPage runs, so the page can read the new value. A success without a payload
 * does nothing. A failure writes a message, mapped from Fail_Reason, into the view's message text.
 */
package com.selrelor.puppyoo.mobile.userpools;

import com.selrelor.puppyoo.model.ChinaVerificationResponse;
import com.selrelor.puppyoo.model.ResponseBean;

import app.common.ModeUtil;
import app.core.base.util.api.ApiClient;
import app.core.base.net.ApiCallback;

class ChangePasswordVerifyHandler extends ApiCallback<ChinaVerificationResponse> {
    final SignUpController owner;

    ChangePasswordVerifyHandler(SignUpController owner) {
        this.owner = owner;
    }

    @Override
    public ResponseBean<ChinaVerificationResponse> sendRequest() {
        return ApiClient.requestVerification("change_password", owner.clientId);
    }

    @Override
    public void onSuccess(ResponseBean<ChinaVerificationResponse> bean) {
        ChinaVerificationResponse data = bean.getObject();
        if (data != null) {
            owner.changePasswordUrl = data.getRegister_Url();
            owner.showChangePasswordPage();
        }
    }

    @Override
    public void onFail(ResponseBean<ChinaVerificationResponse> bean) {
        // A null error code is the fallback for a failed response that has no payload.
        String msg = ModeUtil.getErrorMessage(owner.appContext, null);
        ChinaVerificationResponse data = bean.getObject();
        if (data != null) {
            String errorCode = data.getFail_Reason();
            msg = ModeUtil.getErrorMessage(owner.appContext, errorCode);
        }

        owner.view.getMessageText().setText(msg);
    }
}
