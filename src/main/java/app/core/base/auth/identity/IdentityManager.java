/*
 * Keeps the app's sign-in state: providers created by class in addSignInProvider, the one
 * currently signed in, and a Cognito credentials provider that receives its token through
 * saveSession. Sessions resume on a background task and report back on the main thread; setDefault
 * publishes one instance that SignInManager later picks up. Providers must be added before
 * resumeSession, and a provider must be current before saveSession.
 */
package app.core.base.auth.identity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.selrelor.puppyoo.configs.Endpoints;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.lib.ui.auth.SignInHandler;
import app.core.base.auth.identity.signin.ProviderSession;
import app.task.TaskExecutor;

/**
 * The signed-in identity: the sign-in providers (created by class), the one that signed in, and
 * the Cognito identity credentials provider that gets the user's identity id with its token.
 */
public class IdentityManager {
    /**
     * Shared instance; null until setDefault is called.
     */
    private static IdentityManager defaultManager;

    private final Context context;
    private final AWSConfiguration configuration;
    private final CognitoCachingCredentialsProvider credentialsProvider;
    private final List<SignInProvider> providers = new ArrayList<>();
    /**
     * Hands background results back to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SignInProvider currentProvider;
    private SignInHandler resultHandler;

    public IdentityManager(Context context, AWSConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
        // Reads CredentialsProvider, then CognitoIdentity, then the entry named by
        // getConfiguration(), taking Region and PoolId from it.
        JSONObject pool = configuration.optJsonObject("CredentialsProvider").optJSONObject("CognitoIdentity")
                .optJSONObject(configuration.getConfiguration());
        // The identity client itself uses anonymous credentials; the user's token is passed later
        // through setLogins.
        AmazonCognitoIdentityClient client = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), new ClientConfiguration());
        client.setRegion(Region.getRegion(Regions.fromName(pool.optString("Region"))));
        credentialsProvider = new CognitoCachingCredentialsProvider(context, null, pool.optString("PoolId"), null, null, client, null);
        // The override is set on the same client object the credentials provider already holds, so
        // it applies to the calls made through it.
        if (Endpoints.getLocalBase() != null) {
            client.setEndpoint(Endpoints.getLocalBase());
        }
    }

    public static IdentityManager getDefault() {
        return defaultManager;
    }

    public static void setDefault(IdentityManager manager) {
        defaultManager = manager;
    }

    public AWSConfiguration getConfiguration() {
        return configuration;
    }

    public CognitoCachingCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    public List<SignInProvider> getProviders() {
        // Read-only view of the live list, so later additions show through it.
        return Collections.unmodifiableList(providers);
    }

    /** The provider the user signed in with, or null. */
    public SignInProvider getCurrentIdentityProvider() {
        return currentProvider;
    }

    public SignInHandler getResultHandler() {
        return resultHandler;
    }

    /** Creates the provider and sets it up with this manager's configuration. */
    public void addSignInProvider(Class<? extends SignInProvider> providerClass) {
        try {
            // Needs a public no-argument constructor; the adding order is the order in which
            // resumeSession and SignInManager try providers.
            SignInProvider provider = providerClass.newInstance();
            provider.initialize(context, configuration);
            providers.add(provider);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot create " + providerClass, e);
        }
    }

    /** Looks (in the background) for a provider whose saved session is still valid. */
    public void resumeSession(Activity activity, final SignInListener listener) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProviderSession error = null;
                boolean signedIn = false;
                // The first provider whose saved session is still valid becomes current and the
                // loop stops there.
                for (SignInProvider provider : providers) {
                    try {
                        if (provider.refreshUserSignInState()) {
                            currentProvider = provider;
                            signedIn = true;
                            break;
                        }
                    } catch (RuntimeException e) {
                        // Only the last failing provider is kept; a later provider can still sign
                        // in, giving a signed-in result that also carries an error.
                        error = new ProviderSession(provider, e);
                    }
                }
                final SignInResult result = new SignInResult(IdentityManager.this, signedIn, new ProviderStatus(error));
                // The listener always runs on the main thread, whether or not sign-in succeeded.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSignInResult(result);
                    }
                });
            }
        });
    }

    /** Resumes the saved session; the handler hears this and every later sign-in. */
    public void resumeSession(final Activity activity, final SignInHandler handler) {
        // Stored for getResultHandler; when no session resumes, this handler is not called here.
        resultHandler = handler;
        resumeSession(activity, new SignInListener() {
            @Override
            public void onSignInResult(SignInResult result) {
                if (result.isSignedIn()) {
                    // The token goes to the credentials provider before the handler runs, so the
                    // handler sees a ready identity.
                    saveSession();
                    handler.onSuccess(activity, currentProvider);
                }
            }

            @Override
            public void onSignOut() {
            }

            @Override
            public void onSignInCancelled() {
            }
        });
    }

    /** Signs in again with the saved account; the handler hears the result. */
    public void retrySignIn(Activity activity, SignInHandler handler) {
        resultHandler = handler;
        // Every provider is asked, not only the one last used.
        for (SignInProvider provider : providers) {
            provider.signInAgain();
        }
    }

    /** A provider signed in: its session becomes the identity's. */
    public void onSignedIn(SignInProvider provider) {
        currentProvider = provider;
        saveSession();
    }

    /** Hands the signed-in provider's token to the credentials provider. */
    public void saveSession() {
        // Replaces any earlier logins with one entry keyed by the current provider;
        // currentProvider must already be set.
        credentialsProvider.setLogins(Collections.singletonMap(currentProvider.getCognitoLoginKey(), currentProvider.getToken()));
    }

    public void signOut() {
        // Cached credentials are cleared even when no provider is signed in.
        credentialsProvider.clear();
        if (currentProvider != null) {
            currentProvider.signOut();
            currentProvider = null;
        }
    }
}
