/*
 * Static helpers that scale a map coordinate into view coordinates and write the result into the
 * caller's dst.
 */
package com.selrelor.puppyoo.activity.simple.gyro;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Maps a point of a width x height map to the view, through the rectangle the map is displayed
 * in; the offsets (0.5: a cell's centre) are added in map units.
 */
public final class CoordinateMapper {
    private CoordinateMapper() {
    }

    public static void mapPoint(RectF display, int width, int height, PointF src, PointF dst, float offsetX, float offsetY) {
        // Example: display left 0 and width 1000, map width 100, src.x 10 and offsetX 0.5 give 0 +
        // 10.5 * 1000 / 100 = 105.
        dst.set(display.left + (src.x + offsetX) * display.width() / width,
                display.top + (src.y + offsetY) * display.height() / height);
    }

    public static void mapPoint(RectF display, int width, int height, Point src, PointF dst, float offsetX, float offsetY) {
        // An integer point is first converted to a new PointF on each call, then goes through the
        // float overload.
        mapPoint(display, width, height, new PointF(src), dst, offsetX, offsetY);
    }
}
