/*
 * Sign-in screen that shows a login, forgot-password or register layout chosen by the intent's
 * page type, fills the place and account fields from the intent or saved data, and builds a
 * default IdentityManager from the AWS configuration matching the place number's region.
 * initSignIn runs handleIntent first. It then either signs in automatically, through a login-URL
 * request for +86 or a session resume otherwise, or resumes with a manual callback, and installs a
 * result handler on the SignInManager. A successful result saves the session and starts a cloud
 * session, and a failed one retries. EventBean codes open the main screen or close this page.
 */
package com.selrelor.puppyoo.mobile.authUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.activity.MainActivity;
import com.selrelor.puppyoo.activity.login.SelectPlaceActivity;
import com.selrelor.puppyoo.activity.mine.ProtocolActivity;
import com.selrelor.puppyoo.mobile.userpools.SignUpController;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.PlaceBean;
import com.selrelor.puppyoo.view.dialog.ChangeAccountDialog;

import app.core.base.auth.identity.SignInProvider;
import app.core.base.auth.identity.IdentityManager;
import app.core.base.auth.identity.ProviderStatus;
import app.core.base.auth.identity.SignInListener;
import app.core.base.auth.identity.SignInResult;
import app.core.base.auth.identity.signin.ProviderSession;
import app.core.base.auth.identity.signin.SignInCallback;
import app.core.base.auth.identity.signin.SignInManager;
import app.core.base.auth.region.RegionHelper;
import app.net.RequestManager;
import app.common.LoadingDialog;
import app.common.lib.ui.dialog.MessageDialog;
import app.common.Logger;
import app.common.PlaceManager;
import app.core.base.util.aws.CloudSessionStarter;

public class MySignInActivity extends BaseActivity implements SignInListener, View.OnClickListener {
    private static final String TAG = "MySignInActivity";

    private TextView placeNumTxt;
    private TextView loginTxt;
    private TextView forgetPasswordTxt;
    private TextView placeTxt;
    private View forgetPasswordView;
    private View registerView, choosePlaceView;
    private TextView verifyCodeBtn, nextPageTxt;
    private TextView phoneEdit, passwordEdit;
    private SignInManager signInManager;
    private AWSConfiguration awsConfiguration;
    /**
     * Overwritten in handleIntent, where a missing extra gives 0: 2 selects the login layout, 3
     * the forgot-password layout, and any other value the register layout, which also restores the
     * saved account when the value is not 0.
     */
    private int pageType = 1;
    /**
     * Both are set only by restorePlace, which runs inside handleIntent, so they are settled
     * before initSignIn reads autoSignIn.
     */
    private boolean autoSignIn = false, hasSavedPlace = false;
    /**
     * Built on the first next-page click that finds a saved place, then reused for later clicks.
     */
    private ChangeAccountDialog changeDialog;
    /**
     * Shared by both text fields, each of which places it ahead of its own length cap.
     */
    private InputFilter inputFilter = new SpaceBlockingFilter(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected boolean useFullScreen() {
        return true;
    }

    /**
     * Chooses the bundled configuration by the region of the displayed place number:
     * ap-southeast-1 and eu-central-1 get their own files, and any other region falls back to the
     * east file. handleIntent calls this only after filling placeNumTxt, so the intent or the
     * saved place decides the region.
     */
    private void configureAws() {
        String region = RegionHelper.getRegion(placeNumTxt.getText().toString());
        Logger.d("需要登录的区域：", region);
        if (region.equalsIgnoreCase("ap-southeast-1")) {
            awsConfiguration = new AWSConfiguration(this, R.raw.awsconfiguration_southeast);
        } else if (region.equalsIgnoreCase("eu-central-1")) {
            awsConfiguration = new AWSConfiguration(this, R.raw.awsconfiguration_central);
        } else {
            awsConfiguration = new AWSConfiguration(this, R.raw.awsconfiguration_east);
        }
        // The previous default is signed out before it is replaced, so its session does not carry
        // over to the new region's manager.
        if (IdentityManager.getDefault() != null) {
            IdentityManager.getDefault().signOut();
        }
        IdentityManager.setDefault(new IdentityManager(this.getApplicationContext(), awsConfiguration));
        // This registers on the new default, so it must come after setDefault.
        IdentityManager.getDefault().addSignInProvider(SignUpController.class);
    }

    private void handleIntent() {
        // A bean in the intent sets the place shown; without one, restorePlace may load the saved
        // place instead.
        PlaceBean bean = getIntent().getParcelableExtra("intent_bean");
        pageType = getIntent().getIntExtra("intent_page_type", 0);
        if (bean != null) {
            placeNumTxt.setText(bean.getPlace_num());
            placeTxt.setText(bean.getPlace_name());
        }
        if (pageType == 2) {
            showLoginLayout();
        } else if (pageType == 3) {
            showForgetPasswordLayout();
        } else {
            showRegisterLayout();
            if (pageType != 0) {
                restorePlace(bean);
            }
        }
        configureAws();
        // This happens after the new IdentityManager is set and before the getInstance calls in
        // initSignIn.
        SignInManager.clearInstance();
    }

    private void signInByRegion() {
        RequestManager.submit(new LoginUrlRequest(this));
    }

    private void showForgetPasswordLayout() {
        forgetPasswordView.setVisibility(View.VISIBLE);
        forgetPasswordTxt.setVisibility(View.GONE);
        loginTxt.setVisibility(View.GONE);
        registerView.setVisibility(View.GONE);
        nextPageTxt.setVisibility(View.INVISIBLE);
    }

    private void showRegisterLayout() {
        forgetPasswordView.setVisibility(View.GONE);
        registerView.setVisibility(View.GONE);
        loginTxt.setVisibility(View.VISIBLE);
        forgetPasswordTxt.setVisibility(View.VISIBLE);
        nextPageTxt.setText(R.string.splash_str_register);
    }

    private void showLoginLayout() {
        registerView.setVisibility(View.VISIBLE);
        forgetPasswordView.setVisibility(View.GONE);
        forgetPasswordTxt.setVisibility(View.GONE);
        loginTxt.setVisibility(View.GONE);
        nextPageTxt.setText(R.string.splash_str_login);
    }

    @Override
    protected void bindViews() {
        placeNumTxt = (TextView) findViewById(R.id.login_txt_placeNum);
        placeTxt = (TextView) findViewById(R.id.login_txt_place);
        verifyCodeBtn = (TextView) findViewById(R.id.get_verity_code_btn);
        loginTxt = (TextView) findViewById(R.id.login_txt_login);
        forgetPasswordTxt = (TextView) findViewById(R.id.login_txt_forgetPas);
        phoneEdit = (TextView) findViewById(R.id.login_edit_phone);
        passwordEdit = (TextView) findViewById(R.id.login_edit_password);
        // setFilters replaces any filters from the layout. Input is capped at 16 characters for
        // the password and 63 for the phone or account field.
        passwordEdit.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(16)});
        phoneEdit.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(63)});
        registerView = findViewById(R.id.register_new_account);
        choosePlaceView = findViewById(R.id.login_rl_choose_place);
        forgetPasswordView = findViewById(R.id.forget_password_view);
        nextPageTxt = (TextView) findViewById(R.id.btn_next_page_txt);
    }

    @Override
    protected void initSignIn() {
        // This must run first, because restorePlace inside it sets autoSignIn and the place number
        // that the branch below checks.
        handleIntent();
        if (autoSignIn) {
            // 开启自动登录
            IdentityManager identityManager = IdentityManager.getDefault();
            Logger.d("自动登陆：", "-----");
            // The place number is trimmed and compared without case. Only +86 goes through the
            // login-URL request; other places resume the session with this activity as the
            // listener.
            if (placeNumTxt.getText().toString().trim().equalsIgnoreCase("+86")) {
                signInByRegion();
            } else {
                identityManager.resumeSession(this, this);
            }
            // In both branches the manager is fetched after sign-in has been started.
            this.signInManager = SignInManager.getInstance(this);
        } else {
            IdentityManager.getDefault().resumeSession(this, new ManualSignInCallback(this));
            this.signInManager = SignInManager.getInstance(this);
        }
        if (signInManager == null) {
            Logger.d("登陆管理器为null", "");
            Logger.log(TAG, "Invoke SignInActivity.startSignInActivity() method to create the SignInManager.");
        } else {
            // SignInCallbackAdapter routes each manager callback to the manager's own result
            // handler.
            signInManager.setResultsHandler(this, new SignInCallbackAdapter());
        }
    }

    @Override
    protected void bindListeners() {
        choosePlaceView.setOnClickListener(this);
        forgetPasswordTxt.setOnClickListener(this);
        nextPageTxt.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results, like permission results below, are passed on to the sign-in manager
        // after the base class handles them.
        signInManager.handleActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // finish runs on every back press. super.onBackPressed and clearing the manager happen
        // only when a result handler exists and its handleBackPressed returns true.
        if (signInManager != null) {
            if (signInManager.getResultHandler() != null) {
                if (signInManager.getResultHandler().handleBackPressed(this)) {
                    super.onBackPressed();
                    SignInManager.clearInstance();
                }
            }
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_next_page_txt:
                // From the login layout, next page reopens this screen with page type 1, which is
                // the register layout with saved-account restore. Otherwise, a saved place shows
                // the change-account dialog, and no saved place goes to the protocol screen.
                if (pageType == 2) {
                    intent = new Intent(context, MySignInActivity.class);
                    intent.putExtra("intent_page_type", 1);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
                } else {
                    if (hasSavedPlace) {
                        // The dialog gets this activity as its click listener; bindListeners
                        // registers none of the moreSelect ids handled below.
                        if (changeDialog == null)
                            changeDialog = new ChangeAccountDialog(context, getString(R.string.commLogin_txt_change), getString(R.string.splash_str_register), this);
                        changeDialog.show();
                    } else {
                        intent = new Intent(context, ProtocolActivity.class);
                        intent.putExtra("need_back", true);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
                    }
                }
                break;
            case R.id.moreSelect_txt_first:
                // Page type 0 gives the register layout without restoring the saved account, and
                // this page stays open underneath.
                intent = new Intent(this, MySignInActivity.class);
                intent.putExtra("intent_page_type", 0);
                startActivity(intent);
                break;
            case R.id.moreSelect_txt_second:
                // 跳转到协议界面
                intent = new Intent(context, ProtocolActivity.class);
                intent.putExtra("need_back", true);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
                break;
            case R.id.login_rl_choose_place:
                // 选择地点界面
                Logger.d("开启选择界面：", "");
                // This cannot be reached while a saved place is shown, since restorePlace disables
                // choosePlaceView and a disabled view gets no clicks; the current page type is
                // passed along.
                intent = new Intent(this, SelectPlaceActivity.class);
                intent.putExtra("intent_page_type", pageType);
                startActivity(intent);
                break;
            case R.id.login_txt_forgetPas:
                // 前往忘记密码界面
                intent = new Intent(this, MySignInActivity.class);
                // Page type 3 opens the forgot-password layout, and this page is finished so back
                // does not return to it.
                intent.putExtra("intent_page_type", 3);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("示例,销毁此页:", MySignInActivity.class.getSimpleName());
    }

    public void onEventMainThread(EventBean bean) {
        // Codes other than the two below are ignored.
        if (bean.getWhat() == 8107) {
            // 跳转主页
            Logger.d("跳转界面：", "");
            // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing MainActivity in the task
            // instead of stacking another on top.
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
        } else if (bean.getWhat() == 8122) {
            // 结束登陆页
            Logger.d("结束MySignInActivity", "");
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        signInManager.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSignInResult(SignInResult result) {
        final IdentityManager identityManager = result.getIdentityManager();

        // On success the session is saved before the cloud session is started.
        if (result.isSignedIn()) {
            identityManager.saveSession();
            Logger.log("登陆","onComplete");
            new CloudSessionStarter().start();
        } else {
            // When not signed in, a failed credential refresh is logged with the provider's
            // display name, and sign-in is retried either way.
            final ProviderStatus status = result.getProviderStatus();
            if (status.hasRefreshError()) {
                final ProviderSession session = status.getRefreshException();
                Logger.e(TAG, String.format("Credentials for Previously signed-in provider %s could not be refreshed.",
                        session.getProvider().getDisplayName()
                ), session);
            }
            // 刷新登陆
            refreshSignIn(identityManager);
        }
    }

    private void refreshSignIn(final IdentityManager identityManager) {
        // A new SignInSuccessCallback bound to this activity receives the outcome of the retry.
        identityManager.retrySignIn(this, new SignInSuccessCallback(this));
    }

    private void restorePlace(PlaceBean bean) {
        // This acts only when the intent carried no place bean. The saved place and credentials
        // fill the fields; when place name, number and login are all non-empty, the account is
        // locked in and next page becomes a more-options button. Example: a saved place and login
        // with an empty password locks the fields but leaves autoSignIn false, so initSignIn takes
        // the manual resume path.
        if (bean == null) {
            PlaceBean currentPlace = PlaceManager.getCurrentPlace(this);
            String placeName = currentPlace.getPlace_name();
            String placeNum = currentPlace.getPlace_num();
            String loginName = PlaceManager.getLoginName();
            String psw = PlaceManager.getPassword();
            placeNumTxt.setText(placeNum);
            placeTxt.setText(placeName);
            phoneEdit.setText(loginName);
            passwordEdit.setText(psw);
            if (!TextUtils.isEmpty(placeName) && !TextUtils.isEmpty(placeNum) && !TextUtils.isEmpty(loginName)) {
                hasSavedPlace = true;
                phoneEdit.setEnabled(false);
                choosePlaceView.setEnabled(false);
                nextPageTxt.setText(R.string.commLogin_txt_more);
                if (!TextUtils.isEmpty(psw)) {
                    autoSignIn = true;
                    // The loading dialog goes up before initSignIn starts the automatic sign-in.
                    LoadingDialog.showHandLoading(this);
                }
            }
        }
    }

    public static void startSignIn(Context context, SignInOptions options) {
        try {
            // No page type extra is set, so the opened page treats it as 0: the register layout
            // without saved-account restore. Dark gray is the fallback background color, and a
            // failure to start is logged, not thrown.
            final Intent intent = new Intent(context, MySignInActivity.class);
            intent.putExtra("com.amazonaws.mobile.auth.ui.configurationkey", options);
            intent.putExtra("signInBackgroundColor",
                    options.getSignInBackgroundColor(Color.DKGRAY));
            intent.putExtra("fontFamily", options.getFontFamily());
            intent.putExtra("fullScreenBackgroundColor", options.isFullScreenBackgroundColor());
            context.startActivity(intent);
        } catch (final Exception e) {
            Logger.log(TAG, "Cannot start the SignInActivity. Check the context and the configuration object " +
                    "passed in.", e);
        }
    }

    /**
     * Launches the SignInActivity.
     *
     * @param context The context to use to launch the SignInActivity.
     */
    public static void launch(final Context context) {
        try {
            // This carries no extras either, so page type is 0 here as well.
            context.startActivity(new Intent(context, MySignInActivity.class));
        } catch (final Exception e) {
            Logger.log(TAG, "Cannot start the SignInActivity. Check the context passed in.", e);
        }
    }

    /** Signs in at the vendor's login URL with the saved account, then asks for the identity. */
    static void openLoginUrl(final MySignInActivity activity, String url) {
        // Sends the saved full account and password, not the text fields. A token continues to
        // requestIdentity on the given activity, and an error message is shown in a dialog.
        RequestManager.submit(new LoginTokenRequest(activity, url, PlaceManager.getFullAccount(), PlaceManager.getPassword()) {
            @Override
            protected void onToken(String token) {
                activity.requestIdentity(token);
            }

            @Override
            protected void onError(String message) {
                MessageDialog.show(activity, null, message);
            }
        });
    }

    private void requestIdentity(String token) {
        // Submits the token as an IdentityRequest bound to this activity.
        RequestManager.submit(new IdentityRequest(this, token));
    }

    @Override
    public void onSignOut() {

    }

    @Override
    public void onSignInCancelled() {
        // 取消时不做任何处理
    }

    /**
     * Relays each SignInCallback to the manager's current result handler: signed in goes to
     * onSuccess, signed out to onCancel and errors to onError, passing this activity each time.
     */
    private class SignInCallbackAdapter implements SignInCallback {
        @Override
        public void onUserSignedIn(final SignInProvider signInUser) {
            signInManager.getResultHandler().onSuccess(MySignInActivity.this, signInUser);
        }

        @Override
        public void onUserSignedOut(final SignInProvider signInUser) {
            signInManager.getResultHandler().onCancel(MySignInActivity.this, signInUser);
        }

        @Override
        public void onSignInError(final SignInProvider signInUser, final Exception ex) {
            signInManager.getResultHandler().onError(MySignInActivity.this, signInUser, ex);
        }
    }
}
