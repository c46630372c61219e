/*
 * Exposes only the provider's name to the sign-in result handlers.
 */
package app.common.lib.ui.auth;

/** A sign-in provider as the sign-in result handlers see it. */
public interface IdentityProvider {
    String getProviderName();
}
