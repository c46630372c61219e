/*
 * Handler that calls WelcomeActivity.proceed() for every message it receives, whatever its what
 * value, on the looper of the thread that created it.
 */
package com.selrelor.puppyoo.activity;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.proceed();
        super.handleMessage(msg);
    }
}
