/*
 * Lets the user enter the verification code sent to their phone number during sign-up. initData
 * shows the number and starts the resend countdown. A CodeView listener submits the code once six
 * characters are typed. submitCode hands the code to the SignUpController; if that call throws,
 * the code goes back to the caller as an activity result instead. Bus events delivered to
 * onEventMainThread can close the page or show an error text.
 */
package com.selrelor.puppyoo.activity;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.mobile.userpools.SignUpController;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.view.CodeView;
import com.selrelor.puppyoo.view.MessageTextView;
import com.selrelor.puppyoo.view.ResendCountDown;

import app.common.Logger;
import app.common.PlaceManager;
import app.common.ToastUtils;
import app.core.base.service.api.impl.ServiceLocator;

public class ForgetPwdCodeActivity extends BaseActivity {

    private static final String TAG = "PwdCodeActivity";

    private MessageTextView errorMessageView;
    private TextView sendCodeText;
    private TextView resendText;
    private TextView phoneText;
    private View resetCodeLayout;
    /**
     * Code entry widget; its change listener in initListeners is what triggers submission.
     */
    CodeView codeView;
    /**
     * Countdown started in initData and cancelled in onDestroy; set to null afterwards so a second
     * onDestroy pass does nothing.
     */
    ResendCountDown countDownTimer;

    /**
     * 注册服务
     */
    SignUpController userPoolService;


    @Override
    protected int getLayoutId() {
        return R.layout.a_pwd_code;
    }

    @Override
    protected void initViews() {
        codeView = (CodeView) findViewById(R.id.pwdCode_codeView);
        sendCodeText = (TextView) findViewById(R.id.pwdCode_txt_send);
        phoneText = (TextView) findViewById(R.id.pwdCode_txt_phone);
        resendText = (TextView) findViewById(R.id.pwdCode_txt_reSend);
        resetCodeLayout = findViewById(R.id.reset_code);
        errorMessageView = (MessageTextView) findViewById(R.id.show_error_message);
    }

    @Override
    protected void initData() {
        // Both extras feed only the phone number line; a missing extra arrives here as null.
        String userName = getIntent().getStringExtra("display_user_name");
        String placeNum = getIntent().getStringExtra("place_num");
        titleBar.setLeftBtn(new App.OnLeftClickListener() {
            @Override
            public void onClick() {
                closePage();
            }
        });

        // The resource string holds HTML; one substring is replaced with another before
        // Html.fromHtml renders it into the "code sent" line.
        sendCodeText.setText(Html.fromHtml(getString(R.string.pwdComplete_verify_has_send).replace("17a1f0", "282828")));
        phoneText.setText(PlaceManager.joinIfDigits(placeNum, userName));

        // The countdown starts as soon as the page opens, with 60 passed in; it updates resendText
        // and is given resetCodeLayout through start.
        countDownTimer = new ResendCountDown(this, resendText, 60);
        countDownTimer.start(false, resetCodeLayout);
        // Looked up once here; submitCode calls confirmSignUp on it, so it must be set before a
        // full code can be entered.
        userPoolService = (SignUpController) ServiceLocator.getInstance().get(SignUpController.class);
    }

    @Override
    public void onPreparePage() {

    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops the countdown from updating resendText once the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void initListeners() {
        codeView.setOnPasChangeListener(new CodeView.OnPasChangeListener() {
            @Override
            public void onPasChanged(CharSequence s) {
                // Only a length of exactly 6 submits. Deleting back to 5 does nothing, and typing
                // back up to 6 submits again.
                if (s.length() == 6) {
                    //提交验证接口
                    submitCode(s.toString());
                }
            }
        });

        //重新获取验证码
        resetCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void onEventMainThread(EventBean bean) {
        //结束注册這個頁面
        if (bean.getWhat() == 9100) {
            Logger.d("结束pwdCodeActivity", "");
            finish();
        } else if (bean.getWhat() == 9101) {
            String errorMsg = (String) bean.getObj();
            errorMessageView.setText(errorMsg);
        }
    }

    //提交验证码
    private void submitCode(String code) {
        Log.d(TAG, "verificationCode = ***");

        // Input is closed before the call, so no further edits fire the listener while the code is
        // checked.
        codeView.finishInput();

        // If confirmSignUp returns normally the page stays open. If it throws, the code is passed
        // back to the calling activity with RESULT_OK under "verification_code", and this page
        // finishes.
        try {
            userPoolService.confirmSignUp(code);
            Logger.d("没有出现异常:", "在此界面注册");
        } catch (Exception e) {
            Logger.d("出现异常:", "关闭界面后注册");
            Intent intent = new Intent();
            intent.putExtra("verification_code", code);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    //验证错误
    private void showCodeError(String errorMessage) {
        ToastUtils.show(context, errorMessage, R.drawable.img_code_error);
        //验证失败：晃动
        Animation vf_shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        vf_shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The field is cleared only when the shake ends, so the wrong code stays visible
                // while the view shakes.
                codeView.setText("");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        codeView.startAnimation(vf_shake);
    }

}
