/*
 * Receives the Cognito forgot-password callbacks for a SignUpController. When a reset code is
 * needed, the continuation is stored on the controller before the change-password page is shown,
 * so that page can later send the code and new password through it. Success closes the loading
 * dialog and calls onPasswordChanged. Failure closes the dialog and posts an EventBean with code
 * 9101, whose message is chosen from the exception type.
 */
package com.selrelor.puppyoo.mobile.userpools;

import android.util.Log;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.EventBean;

import app.common.LoadingDialog;

import de.greenrobot.event.EventBus;

class ForgotPasswordCallback implements ForgotPasswordHandler {
    final SignUpController owner;

    ForgotPasswordCallback(SignUpController owner) {
        this.owner = owner;
    }

    @Override
    public void getResetCode(ForgotPasswordContinuation forgotPasswordContinuation) {
        // This assignment must come before showChangePasswordPage, so the page finds the
        // continuation it will send the code and new password through.
        owner.forgotPasswordContinuation = forgotPasswordContinuation;
        owner.showChangePasswordPage();
    }

    @Override
    public void onSuccess() {
        Log.d(SignUpController.TAG, "Password change succeeded.");
        LoadingDialog.dismiss();
        owner.onPasswordChanged();
    }

    @Override
    public void onFailure(final Exception exception) {
        Log.e(SignUpController.TAG, "Password change failed.", exception);
        LoadingDialog.dismiss();

        // The generic failure text remains for any exception that matches none of the instanceof
        // checks below. For example, a network error keeps password_change_failed.
        String msg = owner.activity.getString(R.string.password_change_failed);
        if (exception instanceof InvalidParameterException) {
            msg = owner.activity.getString(R.string.password_change_no_verification_failed);
        } else if (exception instanceof InvalidPasswordException) {
            msg = owner.activity.getString(R.string.invalid_password);
        } else if (exception instanceof CodeMismatchException) {
            msg = owner.activity.getString(R.string.invalid_verification_code);
        } else if (exception instanceof UserNotFoundException) {
            msg = owner.activity.getString(R.string.user_does_not_exist);
        }

        EventBus.getDefault().post(new EventBean(9101, msg));
    }
}
