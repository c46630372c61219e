package app.core.base.auth.identity.signin;

import app.core.base.auth.identity.AuthUser;

/** Hears a provider's sign-in results; onLoginSuccess/onLoginFailure are the provider's names. */
public interface SignInCallback {
    void onUserSignedIn(AuthUser user);

    void onUserSignedOut(AuthUser user);

    void onSignInError(AuthUser user, Exception ex);

    default void onLoginSuccess(AuthUser user) {
        onUserSignedIn(user);
    }

    default void onLoginFailure(AuthUser user, Exception ex) {
        onSignInError(user, ex);
    }
}
