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

        owner.loginView.getMessageText().setText("");
        // Shown only after validation passes, so an invalid form never opens the dialog.
        LoadingDialog.showHandLoading(owner.activity);
        String placeNum = owner.placeNumInput.getText().toString();

        owner.userName = owner.loginView.getEnteredUserName().toLowerCase();
        owner.saveUserName(owner.userName);

        // The number is formatted for both paths, but only sendSignUpCode receives the result.
        String areaCode = PhoneFormatter.format(placeNum);
        // The region check uses the place number as entered
        if (TextUtils.isEmpty(placeNum) || !placeNum.startsWith("+86")) {
            owner.sendSignUpCode(owner.userName, areaCode);
        } else {
            owner.signUpChina();
        }
    }
}
