/*
 * Contract each sign-in provider fulfils so IdentityManager can create it by class and
 * SignInManager can route screens and results to it: it is initialized first, then bound to the
 * sign-in screen, then hands back results and its token.
 */
package app.core.base.auth.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amazonaws.mobile.config.AWSConfiguration;

import app.common.lib.ui.auth.IdentityProvider;
import app.core.base.auth.identity.signin.SignInCallback;

/**
 * A sign-in provider (such as the Cognito user pool) that the identity manager creates by class:
 * it binds the sign-in screen, signs the user in and hands its token to the credentials provider.
 */
public interface SignInProvider extends IdentityProvider {
    void initialize(Context context, AWSConfiguration configuration);

    /** Binds the provider to the sign-in screen; sign-in results go to resultsHandler. */
    void initializeSignInButton(Activity activity, SignInCallback resultsHandler);

    /**
     * SignInManager gives an activity result to the first provider that claims its request code.
     */
    boolean isRequestCodeOurs(int requestCode);

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    /** Whether a session kept from an earlier sign-in is still valid (may use the network). */
    boolean refreshUserSignInState();

    /** Signs in again with the account and password the app saved. */
    void signInAgain();

    void signOut();

    /** The key of this provider's token in the Cognito identity logins. */
    String getCognitoLoginKey();

    String getToken();

    /**
     * Falls back to the name from IdentityProvider when a provider has no separate display name.
     */
    default String getDisplayName() {
        return getProviderName();
    }
}
