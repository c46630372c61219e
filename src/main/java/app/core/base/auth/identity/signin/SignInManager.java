/*
 * Singleton built from IdentityManager's default instance: setResultsHandler binds every provider
 * to the screen through a callback that first records the session, and handleActivityResult routes
 * screen results to the provider that owns the request code.
 */
package app.core.base.auth.identity.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.common.lib.ui.auth.SignInHandler;
import app.core.base.auth.identity.SignInProvider;
import app.core.base.auth.identity.IdentityManager;

/** Joins the sign-in screen to the default identity manager's providers. */
public class SignInManager {
    private static SignInManager instance;

    private final IdentityManager identityManager;

    private SignInManager(IdentityManager identityManager) {
        this.identityManager = identityManager;
    }

    public static synchronized SignInManager getInstance(Context context) {
        // Stays null until IdentityManager.setDefault has run; once built, it keeps that manager
        // until clearInstance, even if the default changes later.
        if (instance == null && IdentityManager.getDefault() != null) {
            instance = new SignInManager(IdentityManager.getDefault());
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    /**
     * Binds the providers to the screen. A provider's sign-in first becomes the identity's
     * session, then the callback hears it.
     */
    public void setResultsHandler(Activity activity, final SignInCallback callback) {
        SignInCallback adapter = new SignInCallback() {
            @Override
            public void onUserSignedIn(SignInProvider user) {
                // The session is saved before the screen's callback runs, so the callback can rely
                // on the token already being with the credentials provider.
                identityManager.onSignedIn(user);
                callback.onUserSignedIn(user);
            }

            @Override
            public void onUserSignedOut(SignInProvider user) {
                callback.onUserSignedOut(user);
            }

            @Override
            public void onSignInError(SignInProvider user, Exception ex) {
                callback.onSignInError(user, ex);
            }
        };
        // All providers share the one adapter.
        for (SignInProvider provider : identityManager.getProviders()) {
            provider.initializeSignInButton(activity, adapter);
        }
    }

    /**
     * The handler last given to resumeSession or retrySignIn, or null if neither ran.
     */
    public SignInHandler getResultHandler() {
        return identityManager.getResultHandler();
    }

    /** Hands a screen result to the provider that asked for it. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first matching provider gets the result; false tells the caller that no
        // provider claimed it.
        for (SignInProvider provider : identityManager.getProviders()) {
            if (provider.isRequestCodeOurs(requestCode)) {
                provider.handleActivityResult(requestCode, resultCode, data);
                return true;
            }
        }
        return false;
    }

    /** No provider asks for permissions. */
    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
