/*
 * Runs the China-region registration call and handles its result for a SignUpController.
 * sendRequest builds the request from the owner's stored fields, so those must be set before the
 * callback runs. Success records the returned login URL and finishes sign-up. Failure posts an
 * error event with code 9101 on EventBus.
 */
package com.selrelor.puppyoo.mobile.userpools;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.ChinaOperationResponse;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.ResponseBean;

import app.common.LoadingDialog;
import app.common.ModeUtil;
import app.common.ToastUtils;

import app.core.base.net.ApiCallback;
import app.core.base.util.api.ApiClient;

import de.greenrobot.event.EventBus;

/**
 * 中国注册时返回
 */

class RegisterRequestCallback extends ApiCallback<ChinaOperationResponse> {
    final SignUpController owner;

    RegisterRequestCallback(SignUpController controller) {
        owner = controller;
    }

    @Override
    public void onFail(ResponseBean<ChinaOperationResponse> responseBean) {
        LoadingDialog.dismiss();
        // The body can be absent. In that case the generic sign_up_failed text is kept.
        ChinaOperationResponse registerResponse = responseBean.getObject();
        String message = owner.activity.getString(R.string.sign_up_failed);
        if (registerResponse != null) {
            String failReason = registerResponse.getFail_Reason();
            // The server's failure reason is turned into display text by ModeUtil.
            message = ModeUtil.getMessage(owner.activity, failReason);
        }
        // 9101: error message event
        EventBus.getDefault().post(new EventBean(9101, message));
    }

    @Override
    public void onSuccess(ResponseBean<ChinaOperationResponse> responseBean) {
        LoadingDialog.dismiss();
        ChinaOperationResponse registerResponse = responseBean.getObject();
        // A success without a body only closes the dialog; it shows no toast and does not complete
        // sign-up.
        if (registerResponse != null) {
            ToastUtils.show(owner.activity, R.string.sign_up_success);
            // Stored before onSignUpComplete so that step can use it.
            owner.loginUrl = registerResponse.getLogin_Url();
            owner.onSignUpComplete();
        }
    }

    @Override
    public ResponseBean<ChinaOperationResponse> sendRequest() {
        // Reads the owner's fields when the request is sent, not when the callback was built.
        return ApiClient.register("register", owner.userName, owner.password, owner.email, owner.phone);
    }
}
