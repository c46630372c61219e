package com.selrelor.puppyoo.activity.simple;

import android.graphics.Point;

import com.github.chrisbanes.photoview.d_2;

class FirstPointListener implements d_2 {
    final RobotCtrlActivity activity;

    FirstPointListener(RobotCtrlActivity robotCtrlActivity) {
        this.activity = robotCtrlActivity;
    }

    @Override
    public void a() {
        Point point = this.activity.gyroMarkView.getFirstPoint();

        // A point with either coordinate at 0 counts as unset and is skipped.
        if (point.x != 0 && point.y != 0) {
            this.activity.photoAttacher.b(point, this.activity.gyroMarkView.getSide());
        }
    }
}
