/*
 * Sign-in handler that writes a debug log line and starts a new cloud session on each successful
 * sign-in. It always permits manual sign-in, unlike SignInSuccessCallback, which refuses it.
 */
package com.selrelor.puppyoo.mobile.authUI;

import android.app.Activity;

import app.common.lib.ui.auth.IdentityProvider;
import app.common.lib.ui.auth.SignInHandler;
import app.common.Logger;
import app.core.base.util.aws.CloudSessionStarter;

class ManualSignInCallback extends SignInHandler {

    final MySignInActivity activity;

    ManualSignInCallback(MySignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignInSuccess(final Activity callerActivity, final IdentityProvider provider) {
        Logger.logDebug("手动登录成功：", "--------------------");
        // A new CloudSessionStarter is created on every success; callerActivity and provider are
        // not used.
        new CloudSessionStarter().start();
    }

    @Override
    public boolean allowsManualSignIn(final Activity callerActivity) {
        return true;
    }
}
