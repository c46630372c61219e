package com.selrelor.puppyoo.mobile.userpools;

import android.text.TextUtils;
import android.view.View;

import app.common.base.helper.phone.PhoneFormatter;
import app.common.LoadingDialog;

/**
 * Make sign up request to service with input from the user.
 */
class SignUpClickListener implements View.OnClickListener {
    // Keep reference to parent fragment/controller
    final SignUpController owner;

    SignUpClickListener(SignUpController controller) {
        owner = controller;
    }

    @Override
    public void onClick(View v) {
        if (!owner.isInputValid()) {
            return;
        }

        owner.loginView.getmShowMessageText().setText("");
        // Shown only after validation passes, so an invalid form never opens the dialog.
        LoadingDialog.showHandLoading(owner.activity);
        String phone = owner.phoneInput.getText().toString();

        owner.userName = owner.loginView.getEnteredUserName().toLowerCase();
        owner.saveUserName(owner.userName);

        // The number is formatted for both paths, but only sendSignUpCode receives the result.
        String formattedPhone = PhoneFormatter.format(phone);
        // The region check uses the phone number as entered
        if (TextUtils.isEmpty(phone) || !phone.startsWith("+86")) {
            owner.sendSignUpCode(owner.userName, formattedPhone);
        } else {
            owner.signUpChina();
        }
    }
}
