/*
 * Answers the user pool's callbacks while a session is refreshed in the background. A password
 * request gets the saved password and the flow goes on; code and challenge requests get no answer;
 * success and failure are only logged.
 */
package robot.cloud;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;

import app.common.Logger;
import app.common.PlaceManager;

/**
 * Refreshes the user pool session without the user: a session that needs the password again
 * gets the saved one; one that needs a code the user must type is left to the next sign-in.
 */
class SessionAuthHandler implements AuthenticationHandler {
    private static final String TAG = "SessionAuthHandler";

    @Override
    public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
        Logger.d(TAG, "Session refreshed.");
    }

    @Override
    public void getAuthenticationDetails(AuthenticationContinuation continuation, String userId) {
        // The user id comes from the callback and the password from PlaceManager. The null third
        // argument passes no validation data.
        continuation.setAuthenticationDetails(new AuthenticationDetails(userId, PlaceManager.getPassword(), null));
        // The details take effect only when the flow resumes here. Without continueTask, sign-in
        // would stay at this step.
        continuation.continueTask();
    }

    /**
     * The continuation is never continued, so a refresh that asks for a code stops at this point.
     */
    @Override
    public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
    }

    @Override
    public void authenticationChallenge(ChallengeContinuation continuation) {
    }

    @Override
    public void onFailure(Exception exception) {
        // Nothing here retries or clears the session.
        Logger.e(TAG, "Session refresh failed.", exception);
    }
}
