/*
 * Wraps the default IdentityManager as the signed-in user's session. getInstance builds a new
 * wrapper on each call, or returns null when there is no manager or no current provider, so
 * callers check for null before calling clear.
 */
package app.common.lib.cloud.session;

import app.core.base.auth.identity.IdentityManager;

/** The signed-in user's session with the cloud (the identity manager's signed-in provider). */
public final class UserSession {
    private final IdentityManager manager;

    private UserSession(IdentityManager manager) {
        this.manager = manager;
    }

    /** The session of the signed-in user, or null when nobody is signed in. */
    public static UserSession getInstance() {
        IdentityManager manager = IdentityManager.getDefault();
        return manager == null || manager.getCurrentIdentityProvider() == null ? null : new UserSession(manager);
    }

    /** Signs the user out: the provider's session and the identity's credentials go. */
    public void clear() {
        // Signing out is left entirely to the manager.
        manager.signOut();
    }
}
