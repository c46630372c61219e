/*
 * Wraps the nullable refresh failure from resumeSession; hasRefreshError is true exactly when a
 * provider threw while its saved session was being refreshed.
 */
package app.core.base.auth.identity;

import app.core.base.auth.identity.signin.ProviderSession;

/** Whether refreshing a provider's saved session failed, and why. */
public class ProviderStatus {
    private final ProviderSession refreshException;

    ProviderStatus(ProviderSession refreshException) {
        this.refreshException = refreshException;
    }

    public boolean hasRefreshError() {
        return refreshException != null;
    }

    public ProviderSession getRefreshException() {
        return refreshException;
    }
}
