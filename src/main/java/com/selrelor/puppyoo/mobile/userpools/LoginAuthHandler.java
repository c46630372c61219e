/*
 * Handles the callbacks of a Cognito user-pool sign-in, reading and writing state on the
 * SignUpController it is given. The SDK first calls getAuthenticationDetails, which supplies the
 * stored user name and password. Depending on the pool, it may then call getMFACode, which hands
 * the continuation to MFAActivity, and finally onSuccess or onFailure. Success stores the session
 * on the owner. Failure shows a localized message. Both outcomes notify the owner's listener, when
 * one is set.
 */
package com.selrelor.puppyoo.mobile.userpools;

import android.content.Intent;
import android.util.Log;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;
import com.selrelor.puppyoo.R;

import app.common.LoadingDialog;

/**
 * Completion handlers for CognitoUserPool APIs.
 */
class LoginAuthHandler implements AuthenticationHandler {
	// Keep reference to containing fragment
	final SignUpController owner;

	LoginAuthHandler(SignUpController controller) {
		owner = controller;
	}

	@Override
	public void onSuccess(CognitoUserSession userSession, CognitoDevice device) {
		Log.i(SignUpController.TAG, "Logged in. " + userSession.getIdToken());
		// The session is stored before the listener runs, so the listener and onLoginComplete can
		// read owner.userSession.
		owner.userSession = userSession;
		// With no listener set, the session is still stored, but onLoginComplete is not called
		// either.
		if (owner.listener != null) {
			owner.listener.onLoginSuccess(owner);
			owner.onLoginComplete();
		}
	}

	@Override
	public void getAuthenticationDetails(
			AuthenticationContinuation authenticationContinuation,
			String userId) {
		// Get the user password from the owner
		if (owner.userName != null && owner.password != null) {
			// The third argument is the validation-data map, which is left empty here. If either
			// credential is null, the continuation is never resumed.
			AuthenticationDetails authenticationDetails = new AuthenticationDetails(
					owner.userName, owner.password, null);
			// Pass the user sign-in credentials to the continuation
			authenticationContinuation.setAuthenticationDetails(authenticationDetails);
			// Allow the sign-in to continue
			authenticationContinuation.continueTask();
		}
	}

	@Override
	public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
		// Save for callback invoked by MFAActivity
		owner.mfaContinuation = continuation;
		// Launch internal activity to process MFA
		Intent mfaActivity = new Intent(owner.context, MFAActivity.class);
		// The outcome comes back to owner.activity's onActivityResult under MFA_REQUEST. The saved
		// continuation is then used there.
		owner.activity.startActivityForResult(mfaActivity,
				SignUpController.MFA_REQUEST);
	}

	@Override
	public void authenticationChallenge(ChallengeContinuation continuation) {
		// Any custom challenge from the pool ends the sign-in with this exception, not through
		// onFailure.
		throw new UnsupportedOperationException("Not supported in this sample.");
	}

	@Override
	public void onFailure(Exception exception) {
		Log.e(SignUpController.TAG, "Failed to login.", exception);

		String errorMessage;

		// An unknown or unconfirmed user gets user_does_not_exist. Every other exception, a wrong
		// password included, gets incorrect_username_or_password.
		if (exception instanceof UserNotFoundException
				|| exception instanceof UserNotConfirmedException) {
			errorMessage = owner.activity.getString(R.string.user_does_not_exist);
		} else if (exception instanceof NotAuthorizedException) {
			errorMessage = owner.activity.getString(R.string.incorrect_username_or_password);
		} else {
			errorMessage = owner.activity.getString(R.string.incorrect_username_or_password);
		}
		// Closes the progress dialog that LoginClickListener opened before starting the sign-in.
		LoadingDialog.dismiss();

		if (owner.listener != null) {
			// The message is written only when a listener exists, in the same branch as the
			// failure notice.
			owner.loginView.getMessageText().setText(errorMessage);
			// Notify listeners that login has failed
			owner.listener.onLoginFailure(owner, exception);
		}
	}
}
