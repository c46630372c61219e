/*
 * Fades the hint view out: run builds a 400 ms alpha animation from opaque to transparent inside
 * an AnimationSet, starts it on the view and attaches a HintFadeAnimationListener that hides the
 * view when the fade ends.
 */
package com.selrelor.puppyoo.activity.simple.visual;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

class LaserHintFadeRunnable implements Runnable {
    final LaserHintView view;

    LaserHintFadeRunnable(LaserHintView hintView) {
        this.view = hintView;
    }

    @Override
    public void run() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(400L);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new HintFadeAnimationListener(this));
    }
}
