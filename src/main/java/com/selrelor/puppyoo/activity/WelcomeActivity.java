/*
 * Splash screen. It runs full screen, posts a delayed message to WelcomeHandler, and proceed opens
 * sign-in with the open animation and closes the splash so back does not return to it.
 */
package com.selrelor.puppyoo.activity;

import android.content.Intent;

import com.selrelor.puppyoo.R;

/** The splash screen: shows for a moment, then opens sign-in (page type 1, with auto sign-in). */
public class WelcomeActivity extends BaseActivity {
    /**
     * Two seconds, in milliseconds, before the delayed message is handled.
     */
    static final long SPLASH_MILLIS = 2000;
    private WelcomeHandler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.a_welcome;
    }

    @Override
    protected boolean useFullScreen() {
        return true;
    }

    @Override
    protected void initData() {
        handler = new WelcomeHandler(this);
        // Posts message 0 to WelcomeHandler for handling after SPLASH_MILLIS.
        handler.sendEmptyMessageDelayed(0, SPLASH_MILLIS);
    }

    void proceed() {
        Intent intent = new Intent();
        // Sign-in is named by its class name string, with page type 1.
        intent.setClassName(this, "com.selrelor.puppyoo.mobile.authUI.MySignInActivity");
        intent.putExtra("intent_page_type", 1);
        startActivity(intent);
        finish();
        // Set right after finish, so the animation applies to this switch of screens.
        overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending message, so it is never handled once the splash is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
