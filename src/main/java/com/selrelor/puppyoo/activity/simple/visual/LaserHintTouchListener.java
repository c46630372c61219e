/*
 * Consumes every touch on the hint view. A release whose x lies strictly between crossView's left
 * and right edges removes any pending hideRunnable from the handler and posts it again, so it runs
 * once.
 */
package com.selrelor.puppyoo.activity.simple.visual;

import android.view.MotionEvent;
import android.view.View;

class LaserHintTouchListener implements View.OnTouchListener {
    final LaserHintView view;

    LaserHintTouchListener(LaserHintView hintView) {
        this.view = hintView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP &&
                event.getX() > view.crossView.getLeft() &&
                event.getX() < view.crossView.getRight()) {
            view.handler.removeCallbacks(view.hideRunnable);
            view.handler.post(view.hideRunnable);
        }
        return true;
    }
}
