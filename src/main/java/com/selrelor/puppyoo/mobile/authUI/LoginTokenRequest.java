/*
 * A request callback for signing in at a given URL. sendRequest posts the account and password
 * through ApiClient. Success hands the reply's token to onToken. Failure dismisses the loading
 * dialog and hands a readable error to onError. Subclasses supply the two hooks.
 */
package com.selrelor.puppyoo.mobile.authUI;

import android.content.Context;

import com.selrelor.puppyoo.model.ChinaOperationResponse;
import com.selrelor.puppyoo.model.ResponseBean;

import app.common.LoadingDialog;
import app.common.ModeUtil;
import app.core.base.net.ApiCallback;
import app.core.base.util.api.ApiClient;

/** Signs in at the vendor's login URL with the account and password; the reply is a session token. */
public abstract class LoginTokenRequest extends ApiCallback<ChinaOperationResponse> {
    private final Context context;
    private final String url;
    private final String account;
    private final String password;

    protected LoginTokenRequest(Context context, String url, String account, String password) {
        this.context = context;
        this.url = url;
        this.account = account;
        this.password = password;
    }

    protected abstract void onToken(String token);

    protected abstract void onError(String message);

    @Override
    public ResponseBean<ChinaOperationResponse> sendRequest() {
        return ApiClient.openLoginUrl(url, account, password);
    }

    @Override
    public void onSuccess(ResponseBean<ChinaOperationResponse> bean) {
        // The loading dialog is dismissed only on failure; the success path leaves it as it is.
        onToken(bean.getObject().getToken());
    }

    @Override
    public void onFail(ResponseBean<ChinaOperationResponse> bean) {
        LoadingDialog.dismiss();
        ChinaOperationResponse content = bean.getObject();
        // A reply without a body still yields a message, because getErrorMessage then receives
        // null as the reason.
        onError(ModeUtil.getErrorMessage(context, content == null ? null : content.getFail_Reason()));
    }
}
