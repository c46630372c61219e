/*
 * Sends the username and password to the account-check API and, when the check succeeds, hands the
 * username back to the owning SignUpController through onUsernameChecked. A failed check sends
 * nothing back to the controller, because onFail is empty.
 */
package com.selrelor.puppyoo.mobile.userpools;

import com.selrelor.puppyoo.model.ResponseBean;

import app.core.base.util.api.ApiClient;
import app.core.base.net.ApiCallback;

class AccountCheckHandler extends ApiCallback {
    final SignUpController owner;
    final String username;
    final String password;

    AccountCheckHandler(SignUpController owner, String username, String password) {
        this.owner = owner;
        this.username = username;
        this.password = password;
    }

    @Override
    public ResponseBean sendRequest() {
        return ApiClient.checkAccount(username, password);
    }

    @Override
    public void onSuccess(ResponseBean bean) {
        owner.onUsernameChecked(username);
    }

    @Override
    public void onFail(ResponseBean bean) {

    }
}
