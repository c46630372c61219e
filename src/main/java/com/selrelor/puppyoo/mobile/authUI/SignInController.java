/*
 * Posts the login-done event on the EventBus so other parts of the app react to a completed
 * sign-in, and holds the options the screen was shown with.
 */
package com.selrelor.puppyoo.mobile.authUI;

import android.app.Activity;

import com.selrelor.puppyoo.model.EventBean;

import de.greenrobot.event.EventBus;

/** Shows the sign-in screen with its options and tells the app when the user signed in. */
class SignInController {
    static final String TAG = "SignInController";
    SignInOptions signInOptions;

    /** The user signed in: event 8107 (login done) takes the app to its main screen. */
    void notifySignIn(Activity activity, SignInOptions options) {
        EventBus.getDefault().post(new EventBean(8107));
    }
}
