/*
 * Requests a "register" verification for the controller's clientId. On success the loading dialog
 * closes and the sign-up confirm page is shown. If a payload came back, its Register_Url is stored
 * in the controller's registerUrl first; otherwise registerUrl keeps its earlier value. On failure
 * a message goes into the view's message text.
 */
package com.selrelor.puppyoo.mobile.userpools;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.ChinaVerificationResponse;
import com.selrelor.puppyoo.model.ResponseBean;

import app.common.LoadingDialog;
import app.common.ModeUtil;
import app.core.base.util.api.ApiClient;
import app.core.base.net.ApiCallback;

class RegisterVerificationHandler extends ApiCallback<ChinaVerificationResponse> {
    final SignUpController owner;

    RegisterVerificationHandler(SignUpController owner) {
        this.owner = owner;
    }

    @Override
    public ResponseBean<ChinaVerificationResponse> sendRequest() {
        return ApiClient.requestVerification("register", owner.clientId);
    }

    @Override
    public void onSuccess(ResponseBean<ChinaVerificationResponse> bean) {
        LoadingDialog.dismiss();

        ChinaVerificationResponse data = bean.getObject();
        if (data != null) {
            owner.registerUrl = data.getRegister_Url();
        }

        owner.showSignUpConfirmPage();
    }

    @Override
    public void onFail(ResponseBean<ChinaVerificationResponse> bean) {
        LoadingDialog.dismiss();

        // The sign-up failure text is used when the response has no payload. Otherwise Fail_Reason
        // is mapped by ModeUtil.
        String msg = owner.activity.getString(R.string.sign_up_failed);
        ChinaVerificationResponse data = bean.getObject();
        if (data != null) {
            String errorCode = data.getFail_Reason();
            msg = ModeUtil.getErrorMessage(owner.activity, errorCode);
        }

        owner.view.getMessageText().setText(msg);
    }
}
