/*
 * Sign-in handler that passes a successful sign-in on to SignInController.notifySignIn, together
 * with the controller's signInOptions. Whether manual sign-in is allowed is the flag given to the
 * constructor.
 */
package com.selrelor.puppyoo.mobile.authUI;

import android.app.Activity;
import android.util.Log;

import app.common.lib.ui.auth.IdentityProvider;
import app.common.lib.ui.auth.SignInHandler;

class SignInResultCallback extends SignInHandler {

    final SignInController controller;
    final boolean enabled;

    SignInResultCallback(SignInController controller, boolean enabled){
        this.controller = controller;
        this.enabled = enabled;
    }

    @Override
    public void onSignInSuccess(Activity callerActivity, IdentityProvider provider) {

        // With a null provider, both the log line and the notification are skipped, so a success
        // reports nothing to the controller.
        if (provider != null) {
            Log.d(SignInController.TAG, "Sign-in succeeded. The identity provider name is available here using: " + provider.getProviderName());
            controller.notifySignIn(callerActivity, controller.signInOptions);
        }
    }

    @Override
    public boolean allowsManualSignIn(final Activity callerActivity) {
        // Returns the enabled value that was fixed at construction.
        return enabled;
    }
}
