/*
 * Immutable outcome of IdentityManager.resumeSession, created only in this package: whether a
 * provider's saved session was valid, plus any refresh failure; a result can be signed in and
 * still carry an error.
 */
package app.core.base.auth.identity;

/** The result of resuming the saved session. */
public class SignInResult {
    private final IdentityManager identityManager;
    private final boolean signedIn;
    private final ProviderStatus providerStatus;

    SignInResult(IdentityManager identityManager, boolean signedIn, ProviderStatus providerStatus) {
        this.identityManager = identityManager;
        this.signedIn = signedIn;
        this.providerStatus = providerStatus;
    }

    public IdentityManager getIdentityManager() {
        return identityManager;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public ProviderStatus getProviderStatus() {
        return providerStatus;
    }
}
