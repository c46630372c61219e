/*
 * Callbacks for resumeSession; IdentityManager's resume calls only onSignInResult.
 */
package app.core.base.auth.identity;

/** Hears how resuming the saved session ended. */
public interface SignInListener {
    void onSignInResult(SignInResult result);

    void onSignOut();

    void onSignInCancelled();
}
