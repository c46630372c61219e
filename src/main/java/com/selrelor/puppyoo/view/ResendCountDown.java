/*
 * start resets the count and runs at once; each run shows the seconds left and posts itself a
 * second later on the main looper until the count is spent.
 */
package com.selrelor.puppyoo.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selrelor.puppyoo.R;

/**
 * Counts down the seconds until a code may be sent again, showing them in the text view; at the
 * end the text offers a resend and the resend area is enabled again.
 */
public class ResendCountDown implements Runnable {
    private final Activity activity;
    private final TextView textView;
    private final int seconds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View resendArea;
    private int left;

    public ResendCountDown(Activity activity, TextView textView, int seconds) {
        this.activity = activity;
        this.textView = textView;
        this.seconds = seconds;
    }

    /** Starts counting; the resend area is enabled during the count only when asked. */
    public void start(boolean enabledWhileCounting, View resendArea) {
        this.resendArea = resendArea;
        resendArea.setEnabled(enabledWhileCounting);
        left = seconds;
        handler.removeCallbacks(this);
        run();
    }

    @Override
    public void run() {
        if (left > 0) {
            // Post-decrement shows the current value, then lowers it: with 60 seconds the text
            // goes 60, 59 … 1, and the run after 1 shows the resend text.
            textView.setText(activity.getString(R.string.resend_code_in, left--));
            handler.postDelayed(this, 1000);
        } else {
            textView.setText(R.string.resend_code);
            // The area is enabled here whatever start was told.
            resendArea.setEnabled(true);
        }
    }

    public void cancel() {
        // Stops the next tick; the text and the area stay as they were.
        handler.removeCallbacks(this);
    }
}
