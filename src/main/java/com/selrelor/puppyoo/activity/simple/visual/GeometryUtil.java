package com.selrelor.puppyoo.activity.simple.visual;

import android.graphics.Point;
import android.graphics.Rect;

import app.data.bytes.util.ByteArrayUtil;

import java.util.List;

public class GeometryUtil {

    public static byte[] toByteArray(List<Byte> metaArr) {
        return ByteArrayUtil.toByteArray(metaArr);
    }

    /**
     * True if (x, y) lies within the 14-unit band on either side of any segment, checking the
     * newest shape first. A null or empty list gives false.
     */
    public static boolean isPointOnAnyLine(float x, float y, List<StraightLine> shapes) {
        boolean isPointOnLine = false;
        if (shapes != null && shapes.size() >= 1) {
            for (int i = shapes.size() - 1; i >= 0; i--) {
                StraightLine shape = shapes.get(i);
                if (isPointNearThickLine(shape.getStartX(), shape.getStartY(), shape.getEndX(),
                        shape.getEndY(), 14, x, y)) {
                    return true;
                }
            }
        }
        return isPointOnLine;
    }

    /**
     * Gives left <= right and top <= bottom whatever the drawing direction. Example: start (50,
     * 10), end (20, 40) gives Rect(20, 10, 50, 40). Null in gives null out.
     */
    public static Rect toRect(StraightLine shape) {
        if (shape == null) {
            return null;
        }

        int left = shape.getStartX() < shape.getEndX() ? shape.getStartX() : shape.getEndX();
        int right = shape.getStartX() < shape.getEndX() ? shape.getEndX() : shape.getStartX();

        int top = shape.getStartY() < shape.getEndY() ? shape.getStartY() : shape.getEndY();
        int bottom = shape.getStartY() < shape.getEndY() ? shape.getEndY() : shape.getStartY();

        return new Rect(left, top, right, bottom);
    }

    /**
     * Relabels the corners so that C is opposite A and B and D lie on either side of AC. A never
     * moves. If any corner is null, the shape is returned unchanged. Otherwise the same object is
     * mutated and returned.
     */
    public static StraightLine orderCorners(StraightLine shape) {
        Point a = shape.getPointA();
        Point b = shape.getPointB();
        Point c = shape.getPointC();
        Point d = shape.getPointD();

        if (a == null || b == null || c == null || d == null) return shape;

        double ab = distance(a.x, a.y, b.x, b.y);
        double ac = distance(a.x, a.y, c.x, c.y);
        double ad = distance(a.x, a.y, d.x, d.y);

        int originX = a.x;
        int originY = a.y;

        int beforeX = b.x;
        int beforeY = b.y;

        int diagX = c.x;
        int diagY = c.y;

        int afterX = d.x;
        int afterY = d.y;

        // The corner farthest from A becomes C; the other two are placed by the side of AC they lie on
        if (ab > ac && ab > ad) {
            diagX = b.x;
            diagY = b.y;
            if (isOnLeftSide(a, b, c)) {
                afterX = c.x;
                afterY = c.y;
                beforeX = d.x;
                beforeY = d.y;
            } else {
                beforeX = c.x;
                beforeY = c.y;
                afterX = d.x;
                afterY = d.y;
            }
        } else if (ad > ab && ad > ac) {
            diagX = d.x;
            diagY = d.y;
            if (isOnLeftSide(a, d, b)) {
                afterX = b.x;
                afterY = b.y;
                beforeX = c.x;
                beforeY = c.y;
            } else {
                beforeX = b.x;
                beforeY = b.y;
                afterX = c.x;
                afterY = c.y;
            }
        }
        // When AC is already the longest distance, or the longest distances tie, the corners keep
        // their order but are replaced by new Point objects.
        return shape.setPointA(new Point(originX, originY))
                .setPointB(new Point(beforeX, beforeY))
                .setPointC(new Point(diagX, diagY))
                .setPointD(new Point(afterX, afterY));
    }

    /**
     * Builds a rectangle of half-width halfWidth around the segment and tests (x, y) by summing
     * its distances to the four edge lines. Example: segment (0,0)-(10,0) with halfWidth 14 gives
     * edges at y=14, x=10, y=-14 and x=0. Point (5,3) sums to 11+5+17+5=38, equal to 10+28, so it
     * is inside. Point (5,20) sums to 50, so it is outside. A zero-length segment gives NaN
     * offsets and always returns false.
     */
    public static boolean isPointNearThickLine(double sx, double sy, double ex, double ey, int halfWidth, float x, float y) {
        double dx = ex - sx;
        double dy = ey - sy;

        double length = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));

        double offsetX = (halfWidth * dy) / length;
        double offsetY = (halfWidth * dx) / length;

        double p1x = sx - offsetX;
        double p1y = sy + offsetY;

        double p2x = ex - offsetX;
        double p2y = ey + offsetY;

        double p3x = ex + offsetX;
        double p3y = ey - offsetY;

        double p4x = sx + offsetX;
        double p4y = sy - offsetY;

        double dist1 = distanceToLine(p1x, p1y, p2x, p2y, x, y);
        double dist2 = distanceToLine(p2x, p2y, p3x, p3y, x, y);
        double dist3 = distanceToLine(p3x, p3y, p4x, p4y, x, y);
        double dist4 = distanceToLine(p4x, p4y, p1x, p1y, x, y);

        // Rounding both sums to whole numbers absorbs floating-point error, so points slightly
        // outside the border can also match.
        double dist = Math.rint(dist1 + dist2 + dist3 + dist4);

        // To do it, we sum the distances between the point
        // and each edge. For points outside the quad, sum of
        // distances will be greater than the sum at points inside.
        double theSum = Math.rint(distance(p1x, p1y, p2x, p2y) + distance(p2x, p2y, p3x, p3y));

        return dist == theSum;
    }

    /**
     * Only the distance to each rectangle's top-right corner (right, top) is tested. The point
     * must be strictly closer than zone. Newest shape first.
     */
    public static boolean isNearAnyRect(float x, float y, List<StraightLine> shapes, int zone) {
        boolean isInArea = false;
        if (shapes != null && shapes.size() >= 1) {
            for (int i = shapes.size() - 1; i >= 0; i--) {
                StraightLine shape = shapes.get(i);
                Rect rect = GeometryUtil.toRect(shape);

                float a = Math.abs(rect.right - x);
                float b = Math.abs(rect.top - y);

                float distance = (float) (Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2)));

                if (distance < zone) {
                    return true;
                }
            }
        }
        return isInArea;
    }

    /**
     * The test is strict. Example: (3,4) is 5 from (0,0), so threshold 5 gives false and 6 gives
     * true.
     */
    public static boolean isWithinRadius(float x, float y, int centerX, int centerY, int threshold) {
        float a = Math.abs(centerX - x);
        float b = Math.abs(centerY - y);

        float distance = (float) (Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2)));

        return distance < threshold;
    }

    /**
     * Tests the 14-unit band around each of the rectangle's four edges. An edge of zero length,
     * from equal start and end on one axis, never matches.
     */
    public static boolean isNearAnyRectEdge(float x, float y, List<StraightLine> shapes) {
        boolean isInArea = false;
        if (shapes != null && shapes.size() >= 1) {
            for (int i = shapes.size() - 1; i >= 0; i--) {
                StraightLine shape = shapes.get(i);

                int sx = shape.getStartX();
                int sy = shape.getStartY();
                int ex = shape.getEndX();
                int ey = shape.getEndY();

                boolean atTopEdge, atRightEdge, atBottomEdge, atLeftEdge;

                atTopEdge = GeometryUtil.isPointNearThickLine(sx, sy, ex, sy, 14, x, y);

                atRightEdge = GeometryUtil.isPointNearThickLine(ex, sy, ex, ey, 14, x, y);

                atBottomEdge = GeometryUtil.isPointNearThickLine(ex, ey, sx, ey, 14, x, y);

                atLeftEdge = GeometryUtil.isPointNearThickLine(sx, ey, sx, sy, 14, x, y);

                if (atTopEdge || atRightEdge || atLeftEdge || atBottomEdge) {
                    return true;
                }
            }
        }
        return isInArea;
    }

    /**
     * Distance to the infinite line through the two points, not to the segment. Coincident points
     * divide by zero and give NaN.
     */
    private static double distanceToLine(double x1, double y1, double x2, double y2, float x, float y) {
        double a = y2 - y1;
        double b = x1 - x2;
        double c = x2 * y1 - x1 * y2;
        return Math.abs(a * x + b * y + c) / Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
    }

    /**
     * All four corners must be set. The target sum uses the lengths of sides AB and BC, so this
     * sum matches interior points only when A to D form a rectangle. The shape's corners are
     * reordered in place.
     */
    public static boolean isPointInQuad(StraightLine shape, float x, float y) {
        shape = orderCorners(shape);
        Point a = shape.getPointA();
        Point b = shape.getPointB();
        Point c = shape.getPointC();
        Point d = shape.getPointD();

        // Calculate the distance from each of the four edges to the point.
        // If the point is on the edge, the distance will be 0.
        double dist_p_ab = distanceToLine(a.x, a.y, b.x, b.y, x, y);
        double dist_p_bc = distanceToLine(b.x, b.y, c.x, c.y, x, y);
        double dist_p_cd = distanceToLine(c.x, c.y, d.x, d.y, x, y);
        double dist_p_da = distanceToLine(d.x, d.y, a.x, a.y, x, y);

        double dist = Math.rint(dist_p_ab + dist_p_bc + dist_p_cd + dist_p_da);

        // To do it, we sum the distances between the point
        // and each edge. For points outside the quad, sum of
        // distances will be greater than the sum at points inside.
        double theSum = Math.rint(distance(a.x, a.y, b.x, b.y) + distance(b.x, b.y, c.x, c.y));

        return dist == theSum;
    }


    /**
     * Searches newest first. The hit shape is moved to the end of the list so it is found first
     * next time, so the list must be non-null and modifiable.
     */
    public static StraightLine findShapeAt(List<StraightLine> shapes, float x, float y) {
        for (int i = shapes.size() - 1; i >= 0; i--) {
            StraightLine shape = shapes.get(i);
            if (GeometryUtil.isPointInQuad(shape, x, y)) {
                shapes.add(shapes.remove(i));
                return shape;
            }
        }
        return null;
    }

    /**
     * A point exactly on the line gives 0 and does not count as left.
     */
    private static boolean isOnLeftSide(Point a, Point b, Point c) {
        // the sign of the line equation through a and b tells on which side c lies
        double side = (double) (b.y - a.y) * c.x + (double) (a.x - b.x) * c.y + (b.x * a.y - a.x * b.y);
        return side < 0;
    }

    /**
     * The base cell spans the middle third of the width and the third fifth of the height. The
     * column offset n also shifts the rows. Example: vw 300, vh 500, margin 10, divide 4, index 5
     * gives m=10, n=10 and Rect(110, 220, 210, 320). divide must be nonzero.
     */
    public static Rect gridCellRect(int vw, int vh, int index, int margin, int divide) {
        if (vw == 0 || vh == 0) {
            return null;
        }

        int m = margin * (index / divide);
        int n = margin * (index % divide);

        int divideW = vw / 3;
        int divideH = vh / 5;
        Rect rect = new Rect();
            rect.left = divideW + n;
            rect.right = divideW * 2 + n;
            rect.top = divideH * 2 + n + m;
            rect.bottom = divideH * 3 + n + m;
        return rect;
    }
}
