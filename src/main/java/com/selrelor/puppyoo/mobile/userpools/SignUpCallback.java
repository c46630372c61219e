package com.selrelor.puppyoo.mobile.userpools;

import android.util.Log;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException;
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException;
import com.selrelor.puppyoo.R;

import app.common.LoadingDialog;
import app.common.Logger;

/**
 * Cognito sign-up callbacks. An unconfirmed user moves on to the confirm page; a confirmed one
 * only gets a success toast.
 */
class SignUpCallback implements SignUpHandler {
    final SignUpController owner;

    SignUpCallback(SignUpController owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(final CognitoUser user, final boolean signUpConfirmationState,
                          final CognitoUserCodeDeliveryDetails cognitoUserCodeDeliveryDetails) {
        // Sign-up was successful

        LoadingDialog.dismiss();

        // Check if this user (cognitoUser) needs to be confirmed
        if (!signUpConfirmationState) {
            // This user must be confirmed and a confirmation code was sent to the user
            // cognitoUserCodeDeliveryDetails will indicate where the confirmation code was sent
            // Get the confirmation code from user
            Logger.d("验证码获取请求成功", "Additional confirmation for sign up.");
            owner.showSignUpConfirmPage();
        } else {
            // The user has already been confirmed
            Log.d(SignUpController.TAG, "Signed up. User ID = " + user.getUserId());
            // There is no page change here, so the user stays on the sign-up screen.
            owner.view.getToastView().show(R.string.sign_up_success);
        }
    }

    @Override
    public void onFailure(final Exception e) {
        LoadingDialog.dismiss();

        // Any outstanding owner request is cancelled before the failure message is set.
        if (owner.pendingRequest != null) {
            owner.pendingRequest.cancel();
        }

        Log.e(SignUpController.TAG, "Sign up failed.", e);

        // Only three exception types get their own text; any other exception keeps sign_up_failed.
        String msg = owner.activity.getString(R.string.sign_up_failed);
        if (e instanceof UsernameExistsException) {
            msg = owner.activity.getString(R.string.an_account_already_exits);
        } else if (e instanceof InvalidParameterException) {
            msg = owner.activity.getString(R.string.username_invalid);
        } else if (e instanceof InvalidPasswordException) {
            msg = owner.activity.getString(R.string.invalid_password);
        }

        // Sign-up errors go straight to the owner's message view, unlike password-change errors,
        // which go through the event bus.
        owner.view.getMessageText().setText(msg);
    }
}
