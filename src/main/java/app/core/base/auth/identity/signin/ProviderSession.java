/*
 * Checked exception pairing a provider with the runtime error its session refresh threw;
 * IdentityManager stores it in ProviderStatus rather than throwing it.
 */
package app.core.base.auth.identity.signin;

import app.core.base.auth.identity.SignInProvider;

/** A provider's session could not be refreshed: the provider and the cause. */
public class ProviderSession extends Exception {
    private final SignInProvider provider;

    public ProviderSession(SignInProvider provider, Exception cause) {
        super(cause);
        this.provider = provider;
    }

    public SignInProvider getProvider() {
        return provider;
    }
}
