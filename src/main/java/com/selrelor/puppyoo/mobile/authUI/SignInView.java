/*
 * A vertical layout whose child views come from layout XML. The getters look up the account,
 * password and message views by id on every call and return their current content. ToastView shows
 * short toasts with this view's context.
 */
package com.selrelor.puppyoo.mobile.authUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelor.puppyoo.R;

import app.common.ToastUtils;

/** The account form of the sign-in screen: account and password fields and the message line. */
public class SignInView extends LinearLayout {
    private final ToastView toastView = new ToastView();

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public String getEnteredUserName() {
        // The text is returned untrimmed, exactly as typed; callers trim it where they need to.
        return ((TextView) findViewById(R.id.login_edit_phone)).getText().toString();
    }

    public String getEnteredPassword() {
        return ((TextView) findViewById(R.id.login_edit_password)).getText().toString();
    }

    public TextView getMessageText() {
        // Callers write validation and error texts into this line.
        return (TextView) findViewById(R.id.login_txt_message);
    }

    public ToastView getToastView() {
        return toastView;
    }

    /** Short notes over the form. */
    public class ToastView {
        public void show(int textRes) {
            ToastUtils.show(getContext(), textRes);
        }
    }
}
