package com.selrelor.puppyoo.activity.simple.visual;

import android.view.animation.Animation;

/**
 * animatingIn is true only while the animation runs; at the end it is cleared together with the
 * animation.
 */
class LaserHintAnimationListener implements Animation.AnimationListener {
    final LaserHintView view;

    LaserHintAnimationListener(LaserHintView hintView) {
        this.view = hintView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.animatingIn = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        view.animatingIn = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
