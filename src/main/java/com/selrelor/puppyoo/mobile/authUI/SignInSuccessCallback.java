/*
 * Sign-in handler that writes an info log line and starts a new cloud session on each successful
 * sign-in, while refusing manual sign-in.
 */
package com.selrelor.puppyoo.mobile.authUI;

import android.app.Activity;

import app.common.lib.ui.auth.IdentityProvider;
import app.common.lib.ui.auth.SignInHandler;
import app.common.Logger;
import app.core.base.util.aws.CloudSessionStarter;

class SignInSuccessCallback extends SignInHandler {
    final MySignInActivity activity;

    SignInSuccessCallback(MySignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignInSuccess(Activity callerActivity, IdentityProvider provider) {
        Logger.logInfo("NotError", "User signed in");

        // Neither callerActivity nor provider is read, and a new CloudSessionStarter is created on
        // every call.
        new CloudSessionStarter().start();
    }

    @Override
    public boolean allowsManualSignIn(Activity callerActivity) {
        return false;
    }
}
