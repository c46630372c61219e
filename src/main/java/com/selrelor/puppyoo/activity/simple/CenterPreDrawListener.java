package com.selrelor.puppyoo.activity.simple;

import android.view.ViewTreeObserver;

class CenterPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final RobotCtrlActivity activity;

    CenterPreDrawListener(RobotCtrlActivity robotCtrlActivity) {
        this.activity = robotCtrlActivity;
    }

    @Override
    public boolean onPreDraw() {
        // Rescale around the centre once the view is laid out, then stop listening
        this.activity.photoAttacher.setScale(this.activity.photoAttacher.getMinimumScale(), 0.5F, 0.5F);
        // The listener removes itself so this runs on the first pre-draw only.
        this.activity.gyroView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this frame's drawing pass.
        return false;
    }
}
