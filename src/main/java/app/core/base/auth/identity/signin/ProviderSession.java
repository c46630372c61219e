package app.core.base.auth.identity.signin;

import app.core.base.auth.identity.AuthUser;

/** A provider's session could not be refreshed: the provider and the cause. */
public class ProviderSession extends Exception {
    private final AuthUser provider;

    public ProviderSession(AuthUser provider, Exception cause) {
        super(cause);
        this.provider = provider;
    }

    public AuthUser getProvider() {
        return provider;
    }
}
