/*
 * Shows a text resource and hides itself again after two seconds through a posted runnable.
 */
package com.selrelor.puppyoo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A note at the bottom of a screen that shows a text for two seconds. */
public class BottomToastView extends TextView {
    private static final long SHOWN_MS = 2000;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public BottomToastView(Context context) {
        this(context, null);
    }

    public BottomToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(int textRes) {
        setText(textRes);
        setVisibility(VISIBLE);
        // Dropping the pending hide first gives a second show its full two seconds instead of
        // vanishing when the earlier timer fires.
        removeCallbacks(hide);
        postDelayed(hide, SHOWN_MS);
    }
}
