/*
 * On a double tap, centres the photo attacher on markView's first point, using markView's side
 * value.
 */
package com.selrelor.puppyoo.activity.simple;

import android.graphics.Point;

import com.github.chrisbanes.photoview.OnScaleChangedListener;

class OldFirstPointListener implements OnScaleChangedListener {
    final RobotCtrlOldActivity activity;

    OldFirstPointListener(RobotCtrlOldActivity robotCtrlOldActivity) {
        this.activity = robotCtrlOldActivity;
    }

    @Override
    public void onDoubleTap() {
        Point point = this.activity.markView.getFirstPoint();

        // A zero on either coordinate counts as no point yet, so no centring happens.
        if (point.x != 0 && point.y != 0)
            this.activity.photoAttacher.centerOn(point, this.activity.markView.getSide());
    }
}
