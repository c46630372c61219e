package com.selrelor.puppyoo.mobile.userpools;

import android.text.TextUtils;
import android.view.View;

/**
 * Initiate the sign up process for the email or phone input given by user.
 */
class SendCodeClickListener implements View.OnClickListener {
    // Keep reference to parent fragment/controller
    final SignUpController owner;

    SendCodeClickListener(SignUpController controller) {
        owner = controller;
    }

    @Override
    public void onClick(View v) {

        if (owner.isInputValid()) {
            owner.loginView.getMessageText().setText("");
            // Save the username and password
            owner.userName = owner.loginView.getEnteredUserName().toLowerCase();
            owner.password = owner.loginView.getEnteredPassword();
            String placeNum = owner.placeNumInput.getText().toString();
            owner.saveUserName(owner.userName);
            // Only numbers typed with the +86 prefix take the China path. An empty or other number
            // goes through userPool with sendCodeHandler.
            if (TextUtils.isEmpty(placeNum) || !placeNum.startsWith("+86")) {
                // Initiate the sign up confirmation process
                // after displaying the form prep for confirmation
                owner.userPool.getUser(owner.userName).forgotPasswordInBackground(owner.sendCodeHandler);
            } else {
                owner.sendChinaCode();
            }
        }
    }
}
