/*
 * Asks the API for a login URL for the controller's clientId and the client type from Endpoints,
 * and passes that URL to the controller's openLoginUrl. A success without a payload goes through
 * onFail, so the user sees an error message instead of a page.
 */
package com.selrelor.puppyoo.mobile.userpools;

import com.selrelor.puppyoo.model.ChinaOperationResponse;
import com.selrelor.puppyoo.model.ResponseBean;

import app.common.LoadingDialog;
import app.common.ModeUtil;
import app.core.base.util.api.ApiClient;
import com.selrelor.puppyoo.configs.Endpoints;
import app.core.base.net.ApiCallback;

class LoginResponseHandler extends ApiCallback<ChinaOperationResponse> {
    final SignUpController owner;

    LoginResponseHandler(SignUpController owner) {
        this.owner = owner;
    }

    @Override
    public ResponseBean<ChinaOperationResponse> sendRequest() {
        return ApiClient.requestLoginUrl(owner.clientId, Endpoints.getClientType());
    }

    @Override
    public void onSuccess(ResponseBean<ChinaOperationResponse> bean) {
        ChinaOperationResponse data = bean.getObject();
        // With no payload, nothing is opened and the failure's message is shown.
        if (data == null) {
            onFail(bean);
            return;
        }

        String loginUrl = data.getLogin_Url();
        owner.openLoginUrl(loginUrl);
    }

    @Override
    public void onFail(ResponseBean<ChinaOperationResponse> bean) {
        // Only this failure path closes the loading dialog; onSuccess leaves it open when it opens
        // the URL.
        LoadingDialog.dismiss();

        ChinaOperationResponse data = bean.getObject();
        // Without a payload an empty error code goes to ModeUtil, whereas the sibling handlers
        // pass null or keep a fixed string.
        String errorCode = data != null ? data.getFail_Reason() : "";
        String msg = ModeUtil.getErrorMessage(owner.activity, errorCode);

        owner.view.getMessageText().setText(msg);
    }
}
