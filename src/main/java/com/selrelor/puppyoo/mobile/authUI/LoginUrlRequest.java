/*
 * Asks the server for a pre-login URL for the account stored in PlaceManager and passes it to
 * MySignInActivity.openLoginUrl. A failed response is turned into an error dialog. A successful
 * response without content does nothing.
 */
package com.selrelor.puppyoo.mobile.authUI;

import com.selrelor.puppyoo.configs.Endpoints;
import com.selrelor.puppyoo.model.ChinaOperationResponse;
import com.selrelor.puppyoo.model.ResponseBean;

import app.core.base.net.ApiCallback;
import app.common.lib.ui.dialog.MessageDialog;
import app.common.ModeUtil;
import app.common.PlaceManager;
import app.core.base.util.api.ApiClient;

/**
 * 获取登录链接，并交给登录界面打开
 */
class LoginUrlRequest extends ApiCallback<ChinaOperationResponse> {
    final MySignInActivity activity;

    LoginUrlRequest(MySignInActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onFail(ResponseBean<ChinaOperationResponse> response) {
        ChinaOperationResponse content = response.getObject();
        // An empty string, not null, is used as the error type when the response has no content.
        String errorType = "";
        if (content != null) {
            errorType = content.getFail_Reason();
        }
        String error = ModeUtil.getErrorMessage(activity, errorType);
        MessageDialog.show(activity, null, error);
    }

    @Override
    public void onSuccess(ResponseBean<ChinaOperationResponse> response) {
        ChinaOperationResponse content = response.getObject();
        // A success with no content is dropped silently, so no URL opens and no dialog appears.
        if (content == null) {
            return;
        }
        String url = content.getLogin_Url();
        MySignInActivity.openLoginUrl(activity, url);
    }

    @Override
    public ResponseBean<ChinaOperationResponse> sendRequest() {
        // Unlike IdentityRequest, this uses a static ApiClient call and sends no token, only the
        // full account and the pre-login endpoint.
        return ApiClient.postPreLogin(PlaceManager.getFullAccount(),
                Endpoints.getPreLoginUrl());
    }
}
