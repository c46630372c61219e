/*
 * Turns touch events on a VisualGraphicsView into drag state. A press records the start point in
 * the view's fields, each move records the end point and redraws, and a release hands over to
 * finishDrawing. The listener keeps no state of its own: startX, endX, drawEnabled and the shape
 * lists all live on the view.
 */
package com.selrelor.puppyoo.activity.simple.visual;

import android.view.MotionEvent;
import android.view.View;

class GraphicsTouchListener implements View.OnTouchListener {
    final VisualGraphicsView view;

    GraphicsTouchListener(VisualGraphicsView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (view.mapTouchListener != null) {
                    view.mapTouchListener.onAction();
                }

                if (view.operatingMode == VisualConstants.MODE_NONE) {
                    // Returning false on a press means the later move and up events of this
                    // gesture are not delivered here, so nothing is drawn.
                    return false;
                }

                view.drawEnabled = false;
                view.startX = (int) Math.rint(event.getX());
                view.startY = (int) Math.rint(event.getY());
                view.normalizeStart();

                // in mode 3 only touches on a rectangle's corner or on a line are handled
                if (view.operatingMode == 3) {
                    // The zone is the cross bitmap's width, measured from each rectangle's
                    // top-right corner.
                    boolean isNearRect = GeometryUtil.isNearAnyRect(view.startX, view.startY, view.rects, view.crossBitmap.getWidth());
                    boolean isPointOnLine = GeometryUtil.isPointOnAnyLine(view.startX, view.startY, view.lines);
                    if (!isNearRect && !isPointOnLine) {
                        // A press away from both is declined, so the whole gesture is ignored.
                        return false;
                    }
                }

                break;

            case MotionEvent.ACTION_MOVE:
                view.endX = (int) Math.rint(event.getX());
                view.endY = (int) Math.rint(event.getY());
                view.drawEnabled = true;
                view.normalizeEnd();
                view.invalidate();
                break;

            case MotionEvent.ACTION_UP:
                view.finishDrawing();

                view.drawEnabled = false;
                break;
        }
        return true;
    }
}
