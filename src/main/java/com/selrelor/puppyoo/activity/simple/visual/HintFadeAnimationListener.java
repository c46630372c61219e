/*
 * Ends the hint's fade: once the animation set started by LaserHintFadeRunnable finishes, it
 * removes the hint view from layout with GONE, clears its fading flag and then calls the view's
 * animationEndListener if one is set.
 */
package com.selrelor.puppyoo.activity.simple.visual;

import android.view.View;
import android.view.animation.Animation;

class HintFadeAnimationListener implements Animation.AnimationListener {
    final LaserHintFadeRunnable runnable;

    HintFadeAnimationListener(LaserHintFadeRunnable fadeRunnable) {
        this.runnable = fadeRunnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // fading marks the fade as running.
        runnable.view.fading = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is already GONE and no longer fading when the end listener runs.
        runnable.view.setVisibility(View.GONE);
        runnable.view.fading = false;
        if (runnable.view.animationEndListener != null) {
            runnable.view.animationEndListener.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
