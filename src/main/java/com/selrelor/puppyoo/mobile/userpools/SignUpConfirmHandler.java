package com.selrelor.puppyoo.mobile.userpools;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.EventBean;

import app.common.Logger;
import app.common.LoadingDialog;
import app.common.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * Handler for submitting (confirming) sign up verification code.
 */
class SignUpConfirmHandler implements GenericHandler {
	// Keep reference to parent fragment/controller
	final SignUpController owner;

	/**
	 * Holds the controller whose activity and onSignUpComplete() are used once confirmation
	 * finishes.
	 */
	SignUpConfirmHandler(SignUpController controller) {
		owner = controller;
	}

	@Override
	public void onSuccess() {
		Logger.info(SignUpController.TAG, "Confirmed.");
		ToastUtils.show(owner.activity, R.string.sign_up_success);
		// Display success
		owner.onSignUpComplete();
	}

	@Override
	public void onFailure(Exception exception) {
		Logger.error(SignUpController.TAG, "Failed to confirm user.", exception);
		// On failure the user stays on the code step, so the dialog must close here before they
		// can retry. The message goes out as a 9101 EventBus event, not a direct view update.
		LoadingDialog.dismiss();
		// Display failure, remain on same step
		String message = owner.activity.getString(R.string.invalid_verification_code);
		// 9101: error message event
		EventBus.getDefault().post(new EventBean(9101, message));
	}
}
