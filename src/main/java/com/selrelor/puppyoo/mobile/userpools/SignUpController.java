/*
 * Offers two back ends behind one set of screens. When the place number starts with +86, sign-up,
 * code and login steps go through RequestManager handlers to the vendor's API; otherwise they go
 * through the Cognito user pool. initialize must run first to build the pool, then
 * initializeSignInButton binds the activity, its views and three click listeners. The handler
 * classes call back into the package-private fields (userName, password, the continuations) and
 * methods. codeRequest, set when a code page opens or its result returns, decides whether
 * confirmSignUp completes a sign-up or a password reset.
 */
package com.selrelor.puppyoo.mobile.userpools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentityprovider.AmazonCognitoIdentityProviderClient;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.ForgetPwdCodeActivity;
import com.selrelor.puppyoo.configs.Endpoints;
import com.selrelor.puppyoo.mobile.authUI.LoginTokenRequest;
import com.selrelor.puppyoo.mobile.authUI.MySignInActivity;
import com.selrelor.puppyoo.mobile.authUI.SignInView;
import com.selrelor.puppyoo.model.EventBean;

import org.json.JSONObject;

import java.util.TimerTask;

import app.common.LoadingDialog;
import app.common.PlaceManager;
import app.common.ToastUtils;
import app.core.base.auth.identity.SignInProvider;
import app.core.base.auth.identity.signin.SignInCallback;
import app.core.base.service.api.impl.ServiceLocator;
import app.core.base.util.api.ApiClient;
import app.net.RequestManager;
import de.greenrobot.event.EventBus;

/**
 * The Cognito user-pool sign-in provider of the sign-in screen. It binds the screen's login,
 * send-code and register buttons, and signs in, signs up, confirms codes and resets passwords
 * through the user pool; accounts of a +86 place go through the vendor's account API instead.
 */
public class SignUpController implements SignInProvider {
    static final String TAG = "SignUpController";
    /**
     * isRequestCodeOurs uses this set to decide which activity results this provider claims.
     */
    private static final ErrorCodeSet REQUEST_CODES = new ErrorCodeSet();
    /**
     * These distinct request codes let handleActivityResult tell the MFA page apart from the two
     * code pages.
     */
    static final int FORGOT_PASSWORD_REQUEST = 10650;
    static final int MFA_REQUEST = 10652;
    static final int VERIFICATION_REQUEST = 10653;

    /**
     * Static and set from the sign-in activity's intent, so they outlive this object and reflect
     * the last screen that was bound.
     */
    private static String fontName;
    private static boolean fullScreenBackgroundColor;
    private static int backgroundColor = Color.DKGRAY;

    Activity activity;
    Context appContext;
    Context context;
    SignInView view;
    /**
     * Points to the same form as view; isInputValid reads through this field.
     */
    SignInView loginView;
    TextView placeNumInput;
    private TextView placeNameInput;

    /**
     * The handler classes read and write these fields; after signInAgain, userName holds the saved
     * login name in lower case.
     */
    String userName;
    String password;
    String email;
    String phone;
    String clientId;
    String clientSecret;
    String changePasswordUrl;
    String registerUrl;
    String loginUrl;

    CognitoUserPool userPool;
    CognitoUserSession userSession;
    /**
     * Package-private so other classes of the package can store them; handleActivityResult and
     * confirmSignUp require them to be set before an MFA or reset code comes back.
     */
    MultiFactorAuthenticationContinuation mfaContinuation;
    ForgotPasswordContinuation forgotPasswordContinuation;
    /**
     * Each is created once per controller and reused for every sign-in and send-code attempt.
     */
    final AuthenticationHandler loginHandler = new LoginAuthHandler(this);
    final ForgotPasswordHandler sendCodeHandler = new ForgotPasswordCallback(this);
    SignInCallback listener;
    TimerTask pendingRequest;
    /** The code page's request: a sign-up code or a password reset code. */
    private int codeRequest;
    private String poolId;
    private String region;

    static String getFontName() {
        return fontName;
    }

    static boolean isFullScreenBackgroundColor() {
        return fullScreenBackgroundColor;
    }

    static int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void initialize(Context context, AWSConfiguration configuration) {
        // optString yields an empty string for any missing key.
        JSONObject pool = configuration.optJsonObject("CognitoUserPool");
        poolId = pool.optString("PoolId");
        clientId = pool.optString("AppClientId");
        clientSecret = pool.optString("AppClientSecret");
        region = pool.optString("Region");
        appContext = context.getApplicationContext();
        // The client starts with anonymous credentials; the pool itself carries the app client id
        // and secret.
        AmazonCognitoIdentityProviderClient client = new AmazonCognitoIdentityProviderClient(new AnonymousAWSCredentials(), new ClientConfiguration());
        client.setRegion(Region.getRegion(Regions.fromName(region)));
        // When Endpoints has a local base, it replaces the regional endpoint.
        if (Endpoints.getLocalBase() != null) {
            client.setEndpoint(Endpoints.getLocalBase());
        }
        userPool = new CognitoUserPool(appContext, poolId, clientId, clientSecret, client);
        // Registered so other code can look this provider up by its class.
        ServiceLocator.getInstance().register(SignUpController.class, this);
    }

    @Override
    public void initializeSignInButton(Activity activity, SignInCallback resultsHandler) {
        this.activity = activity;
        this.context = activity;
        this.listener = resultsHandler;
        view = (SignInView) activity.findViewById(R.id.sign_in_view);
        loginView = view;
        placeNumInput = (TextView) activity.findViewById(R.id.login_txt_placeNum);
        placeNameInput = (TextView) activity.findViewById(R.id.login_txt_place);
        Intent intent = activity.getIntent();
        // The styling extras are copied into the statics each time the screen binds; missing
        // extras fall back to dark gray, a null font and false.
        backgroundColor = intent.getIntExtra("signInBackgroundColor", Color.DKGRAY);
        fontName = intent.getStringExtra("fontFamily");
        fullScreenBackgroundColor = intent.getBooleanExtra("fullScreenBackgroundColor", false);
        // Each listener gets this controller, so the three buttons all work on its shared fields.
        activity.findViewById(R.id.login_txt_login).setOnClickListener(new LoginClickListener(this));
        activity.findViewById(R.id.get_verity_code_btn).setOnClickListener(new SendCodeClickListener(this));
        activity.findViewById(R.id.register_new_account).setOnClickListener(new SignUpClickListener(this));
    }

    @Override
    public String getProviderName() {
        return "Cognito User Pool";
    }

    @Override
    public boolean isRequestCodeOurs(int requestCode) {
        return REQUEST_CODES.contains(requestCode);
    }

    /** Results of the code and MFA pages (the code comes back when the page could not submit it). */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled page or a result without data changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String code = data.getStringExtra("verification_code");
        if (requestCode == MFA_REQUEST) {
            // The MFA code goes back into the paused sign-in, which then continues and reports to
            // loginHandler.
            mfaContinuation.setMfaCode(code);
            mfaContinuation.continueTask();
        } else if (requestCode == FORGOT_PASSWORD_REQUEST || requestCode == VERIFICATION_REQUEST) {
            // Taken from the result so that confirmSignUp follows the path of the page that
            // returned.
            codeRequest = requestCode;
            confirmSignUp(code);
        }
    }

    @Override
    public boolean refreshUserSignInState() {
        CognitoUser user = userPool.getCurrentUser();
        // With no remembered user there is no session to refresh.
        if (user.getUserId() == null) {
            return false;
        }
        // Cleared first so a session left over from before cannot be reported as the current one.
        userSession = null;
        // getSession calls the handler before it returns, so userSession is settled by the time
        // the last line checks it.
        user.getSession(new AuthenticationHandler() {
            @Override
            public void onSuccess(CognitoUserSession session, CognitoDevice device) {
                userSession = session;
            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation continuation, String userId) {
                // No saved session: the user signs in anew.
            }

            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
            }

            @Override
            public void authenticationChallenge(ChallengeContinuation continuation) {
            }

            @Override
            public void onFailure(Exception exception) {
                // A failure surfaces as an IllegalStateException thrown out of
                // refreshUserSignInState itself.
                throw new IllegalStateException(exception);
            }
        });
        return userSession != null && userSession.isValid();
    }

    @Override
    public void signInAgain() {
        // The saved login name is lowercased before the lookup; the saved password is loaded so
        // that onLoginComplete stores it again.
        userName = PlaceManager.getLoginName().toLowerCase();
        password = PlaceManager.getPassword();
        // Runs in the background, and loginHandler receives the outcome.
        userPool.getUser(userName).getSessionInBackground(loginHandler);
    }

    @Override
    public void signOut() {
        userPool.getCurrentUser().signOut();
        userSession = null;
    }

    @Override
    public String getCognitoLoginKey() {
        // For example, region us-east-1 with pool id P gives
        // cognito-idp.us-east-1.amazonaws.com/P.
        return "cognito-idp." + region + ".amazonaws.com/" + poolId;
    }

    /** The user pool this provider signs in to (its current user is the signed-in one). */
    public CognitoUserPool getUserPool() {
        return userPool;
    }

    @Override
    public String getToken() {
        // Requires a session from refreshUserSignInState; while userSession is null this throws a
        // NullPointerException.
        return userSession.getIdToken().getJWTToken();
    }

    private boolean isChina() {
        // The decision is made on the dial-code field's text: +86 counts, while +1 or an empty
        // field does not.
        return placeNumInput.getText().toString().startsWith("+86");
    }

    /** Reads the password and checks the form; the first fault is shown in the message line. */
    boolean isInputValid() {
        // password is stored before the checks, so it holds the typed value even when validation
        // fails.
        password = loginView.getEnteredPassword();
        if (loginView.getEnteredUserName().trim().isEmpty()) {
            loginView.getMessageText().setText(R.string.login_by_phone_or_emil);
            return false;
        }
        // Only length is checked: 7 characters fail and 8 pass.
        if (password.length() < 8) {
            loginView.getMessageText().setText(R.string.password_length_validation_failed);
            return false;
        }
        return true;
    }

    /** Keeps the account (with its place) the user signs in, signs up or resets a password with. */
    void saveUserName(String name) {
        // The place name and dial code are read from the screen's fields at the moment of the
        // call.
        PlaceManager.saveAccount(placeNameInput.getText().toString(), placeNumInput.getText().toString(), name);
    }

    /** Signs the user up; the place's dial code makes a phone number of a non-mail account. */
    void sendSignUpCode(String name, String areaCode) {
        CognitoUserAttributes attributes = new CognitoUserAttributes();
        if (name.contains("@")) {
            attributes.addAttribute("email", name);
        } else {
            attributes.addAttribute("phone_number", areaCode + name);
        }
        // Uses the password set by isInputValid; SignUpCallback receives the result.
        userPool.signUpInBackground(name, password, attributes, null, new SignUpCallback(this));
    }

    void signUpChina() {
        // Exactly one of the two is filled: email when userName contains @, otherwise phone with
        // PlaceManager's full account.
        email = userName.contains("@") ? userName : "";
        phone = userName.contains("@") ? "" : PlaceManager.getFullAccount();
        RequestManager.submit(new RegisterVerificationHandler(this));
    }

    void sendChinaCode() {
        RequestManager.submit(new ChangePasswordVerifyHandler(this));
    }

    void loginChina() {
        RequestManager.submit(new LoginResponseHandler(this));
    }

    /** Signs in at the vendor's login URL, then asks for the user's identity. */
    void openLoginUrl(String url) {
        // Signs in with PlaceManager's full account rather than userName; once a token arrives,
        // IdentityHandler continues with userName.
        RequestManager.submit(new LoginTokenRequest(activity, url, PlaceManager.getFullAccount(), password) {
            @Override
            protected void onToken(String token) {
                RequestManager.submit(new IdentityHandler(SignUpController.this, userName));
            }

            @Override
            protected void onError(String message) {
                // A failed sign-in shows its error in the form's message line.
                view.getMessageText().setText(message);
            }
        });
    }

    void showSignUpConfirmPage() {
        showCodePage(VERIFICATION_REQUEST);
    }

    void showChangePasswordPage() {
        showCodePage(FORGOT_PASSWORD_REQUEST);
    }

    private void showCodePage(int requestCode) {
        // Remembered before the page opens, so any confirmSignUp call reaches the matching path.
        codeRequest = requestCode;
        Intent intent = new Intent(activity, ForgetPwdCodeActivity.class);
        intent.putExtra("display_user_name", userName);
        intent.putExtra("place_num", placeNumInput.getText().toString());
        activity.startActivityForResult(intent, requestCode);
        // The transition animation must be set right after the start call to apply to this page
        // change.
        activity.overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
    }

    /**
     * Submits the code typed on the code page: with the new password for a pending password
     * reset, else to confirm the sign-up.
     */
    public void confirmSignUp(String code) {
        // The loading dialog is shown before any path starts; this method never dismisses it.
        LoadingDialog.showHandLoading(activity);
        if (codeRequest == FORGOT_PASSWORD_REQUEST) {
            if (isChina()) {
                // The same password is passed both as the new password and as its confirmation.
                RequestManager.submit(new ChangePasswordHandler(this, code, password, password));
            } else {
                // Requires forgotPasswordContinuation to be set by the send-code step before the
                // code arrives.
                forgotPasswordContinuation.setPassword(password);
                forgotPasswordContinuation.setVerificationCode(code);
                forgotPasswordContinuation.continueTask();
            }
        } else if (isChina()) {
            // The code is set on ApiClient first, and only then is the registration submitted.
            ApiClient.setVerifyCode(code);
            RequestManager.submit(new RegisterRequestCallback(this));
        } else {
            // The true argument is the SDK's forcedAliasCreation flag; SignUpConfirmHandler
            // receives the result.
            userPool.getUser(userName).confirmSignUpInBackground(code, true, new SignUpConfirmHandler(this));
        }
    }

    /** Signed up: the code page closes and the new account signs in. */
    void onSignUpComplete() {
        // Event 9100 is posted first here, as in onPasswordChanged.
        EventBus.getDefault().post(new EventBean(9100));
        if (isChina()) {
            // loginUrl must already have been set by a China handler; the password is the one
            // typed at sign-up.
            openLoginUrl(loginUrl);
        } else {
            // A Cognito sign-up signs in at once with the same loginHandler that the login button
            // uses.
            userPool.getUser(userName).getSessionInBackground(loginHandler);
        }
    }

    /** The password was reset: it is kept, the code page closes and the login page opens. */
    void onPasswordChanged() {
        PlaceManager.savePassword(password);
        ToastUtils.show(activity, R.string.password_change_success);
        EventBus.getDefault().post(new EventBean(9100));
        // Page type 1 is passed to the sign-in activity, and the current activity finishes so back
        // does not return to it.
        activity.startActivity(new Intent(activity, MySignInActivity.class).putExtra("intent_page_type", 1));
        activity.finish();
    }

    /** Signed in: the password is kept for the next start's automatic sign-in. */
    void onLoginComplete() {
        PlaceManager.savePassword(password);
    }

    void onLoginSucceeded() {
        onLoginComplete();
    }

    void onUsernameChecked(String name) {
        // The checked name is stored together with the place fields currently on the screen.
        saveUserName(name);
    }
}
