/*
 * Turns touches on a LaserGraphicsView into its edit steps. A press records the rounded touch
 * point and maps it to map coordinates, each move records the new point, maps it and redraws, and
 * a release applies the edit and resets both edit states to Normal. The listener writes the view's
 * fields before calling the view's mapping and edit methods that read them.
 */
package com.selrelor.puppyoo.activity.simple.visual;

import android.view.MotionEvent;
import android.view.View;

class LaserGraphicsTouchListener implements View.OnTouchListener {
    final LaserGraphicsView view;

    LaserGraphicsTouchListener(LaserGraphicsView laserGraphicsView) {
        view = laserGraphicsView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.view.mapTouchListener != null) {
                    this.view.mapTouchListener.onAction();
                }
                // Even in MODE_NONE, the press has already gone to mapTouchListener; returning
                // false leaves the event to the view's own touch handling.
                if (this.view.operatingMode == VisualConstants.MODE_NONE) {
                    return false;
                }
                // editEnabled stays false until the first MOVE, so a press and release with no
                // drag leaves it false.
                this.view.editEnabled = false;
                this.view.downX = (int) Math.rint(motionEvent.getX());
                this.view.downY = (int) Math.rint(motionEvent.getY());
                this.view.toMapDownPoint();
                // When selectOnPress returns true, the press is passed on instead of being
                // consumed.
                if (this.view.selectOnPress()) {
                    return false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The edit is applied first; the flag and edit states are reset only after it.
                this.view.applyEditOnRelease();
                this.view.editEnabled = false;
                this.view.forbiddenZoneEditState = LaserGraphicsView.EditState.Normal;
                this.view.rectEditState = LaserGraphicsView.EditState.Normal;
                return true;
            case MotionEvent.ACTION_MOVE:
                this.view.curX = (int) Math.rint(motionEvent.getX());
                this.view.curY = (int) Math.rint(motionEvent.getY());
                this.view.editEnabled = true;
                this.view.toMapCurrentPoint();
                this.view.invalidate();
                return true;
            default:
                return true;
        }
    }
}
