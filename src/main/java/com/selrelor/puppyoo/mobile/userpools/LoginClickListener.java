/*
 * Validates the entered credentials on a login tap, then starts one of two sign-in paths. A place
 * number typed with "+86" goes to owner.loginChina. Anything else goes to a Cognito
 * getSessionInBackground call that reports to owner.loginHandler.
 */
package com.selrelor.puppyoo.mobile.userpools;

import android.view.View;

import com.selrelor.puppyoo.R;

import app.common.LoadingDialog;
import app.common.Logger;

/**
 * 1. Gathers required attributes from the user. <br/>
 * <ul>
 * <li>userName</li>
 * <li>password</li>
 * </ul>
 * 2. Invoke the login API.
 */
class LoginClickListener implements View.OnClickListener {
    // Keep reference to parent fragment/controller
    final SignUpController owner;

    LoginClickListener(SignUpController controller) {
        owner = controller;
    }

    @Override
    public void onClick(View v) {
        // Clears any earlier error so only this attempt's message shows.
        owner.loginView.getMessageText().setText("");
        // Save the username and password
        owner.userName = owner.loginView.getEnteredUserName().toLowerCase();
        owner.password = owner.loginView.getEnteredPassword();
        String placeNum = owner.placeNumInput.getText().toString();
        // An empty name shows a hint and returns before any dialog opens, so nothing needs
        // dismissing.
        if (owner.userName.length() < 1) {
            owner.loginView.getMessageText().setText(owner.activity.getString(R.string.login_by_phone_or_emil));
            return;
        }

        // A 7-character password is rejected here; 8 or more passes.
        if (owner.password.length() < 8) {
            owner.loginView.getMessageText().setText(owner.activity.getString(R.string.password_length_validation_failed));
            return;
        }
        // Opened only after both checks pass; the sign-in callbacks are expected to dismiss it.
        LoadingDialog.show(owner.activity, owner.context.getResources().getString(R.string.process_hand), true, false);
        owner.saveUserName(owner.userName);
        Logger.debug("登陆账号：" + owner.userName, " \n登陆密码： ******");
        // Trigger the login process
        if (placeNum.startsWith("+86")) {
            owner.loginChina();
        } else {
            owner.userPool.getUser(owner.userName)
                    .getSessionInBackground(owner.loginHandler);
        }
    }
}
