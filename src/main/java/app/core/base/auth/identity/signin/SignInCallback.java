/*
 * Implementers write only the three abstract methods; the two default ones forward to them, so a
 * provider reporting under either name reaches the same handler.
 */
package app.core.base.auth.identity.signin;

import app.core.base.auth.identity.SignInProvider;

/** Hears a provider's sign-in results; onLoginSuccess/onLoginFailure are the provider's names. */
public interface SignInCallback {
    void onUserSignedIn(SignInProvider user);

    void onUserSignedOut(SignInProvider user);

    void onSignInError(SignInProvider user, Exception ex);

    default void onLoginSuccess(SignInProvider user) {
        onUserSignedIn(user);
    }

    default void onLoginFailure(SignInProvider user, Exception ex) {
        onSignInError(user, ex);
    }
}
