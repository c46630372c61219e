/*
 * Shows a message in a banner that slides down and fades in, with the behavior chosen by type. A
 * timed message disappears after 1.5 seconds, a persistent one stays until dismissed, and a
 * dismiss hides a persistent one. All hiding goes through one HideRunnable posted on the handler,
 * which resets animating. While a persistent message is up, timed messages are dropped.
 */
package com.selrelor.puppyoo.activity.simple.visual;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class HintBanner {
    public static final int TYPE_TIMED = 1;
    public static final int TYPE_PERSISTENT = 2;
    public static final int TYPE_DISMISS = 3;

    private Handler handler = new Handler();

    View view;
    private TextView textView;

    private boolean persistent = false;
    boolean animating = false;

    private Runnable hideTask = new HideRunnable(this);

    public HintBanner(View v, TextView tv) {
        view = v;
        textView = tv;
    }

    public void show(int type, String message) {
        switch (type) {
            case TYPE_TIMED:
                if (persistent) {
                    return;
                }
                handler.removeCallbacks(hideTask);
                // While the banner is still shown from an earlier timed message, the text is not
                // replaced; only the hide deadline moves to 1500 ms from now.
                if (!animating) {
                    textView.setText(message);
                    animateIn();
                }
                handler.postDelayed(hideTask, 1500);
                break;
            case TYPE_PERSISTENT:
                if (persistent) {
                    return;
                }

                persistent = true;
                handler.removeCallbacks(hideTask);

                textView.setText(message);

                if (!animating) {
                    animateIn();
                }
                break;
            case TYPE_DISMISS:
                if (persistent) {
                    handler.removeCallbacks(hideTask);
                    persistent = false;
                    // Posting, rather than running directly, keeps the hide on the handler's
                    // thread. A dismiss with nothing persistent showing does nothing.
                    handler.post(hideTask);
                }
                break;
        }
    }

    private void animateIn() {
        animating = true;
        view.setVisibility(View.VISIBLE);
        view.startAnimation(createAnimation(view.getHeight()));
    }

    protected Animation createAnimation(int height) {
        TranslateAnimation translation =
                new TranslateAnimation(0, 0, -height, 0);
        translation.setDuration(300);

        AlphaAnimation transparency =
                new AlphaAnimation(0.0f, 1.0f);
        transparency.setDuration(300);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translation);
        animationSet.addAnimation(transparency);

        return animationSet;
    }

}
