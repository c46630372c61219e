/*
 * On a double tap, centres the photo attacher on the mark view's first point, using the view's
 * side value.
 */
package com.selrelor.puppyoo.activity.simple;

import android.graphics.Point;

import com.github.chrisbanes.photoview.OnScaleChangedListener;

class FirstPointListener implements OnScaleChangedListener {
    final RobotCtrlActivity activity;

    FirstPointListener(RobotCtrlActivity robotCtrlActivity) {
        this.activity = robotCtrlActivity;
    }

    @Override
    public void onDoubleTap() {
        Point point = this.activity.gyroMarkView.getFirstPoint();

        // A coordinate of zero on either axis counts as unset, so a point such as (0, 40) is
        // skipped too.
        if (point.x != 0 && point.y != 0) {
            this.activity.photoAttacher.centerOn(point, this.activity.gyroMarkView.getSide());
        }
    }
}
