/*
 * Base for what happens after sign-in. Subclasses implement onSignInSuccess and
 * allowsManualSignIn, and onSuccess and handleBackPressed forward to them. Cancel and error are
 * only logged unless a subclass overrides them.
 */
package app.common.lib.ui.auth;

import android.app.Activity;

import app.common.Logger;
import app.core.base.auth.identity.SignInProvider;

/** What the app does once the user is signed in, and whether back may leave the sign-in screen. */
public abstract class SignInHandler {
    private static final String TAG = "SignInHandler";

    public abstract void onSignInSuccess(Activity callerActivity, IdentityProvider provider);

    public abstract boolean allowsManualSignIn(Activity callerActivity);

    public void onSuccess(Activity activity, SignInProvider user) {
        // Passing the SignInProvider as an IdentityProvider compiles only because SignInProvider
        // is one.
        onSignInSuccess(activity, user);
    }

    public boolean handleBackPressed(Activity activity) {
        // A true result means back may leave the sign-in screen.
        return allowsManualSignIn(activity);
    }

    public void onCancel(Activity activity, SignInProvider user) {
        Logger.log(TAG, "Sign-in with " + user.getDisplayName() + " was cancelled.");
    }

    public void onError(Activity activity, SignInProvider user, Exception ex) {
        Logger.e(TAG, "Sign-in with " + user.getDisplayName() + " failed.", ex);
    }
}
